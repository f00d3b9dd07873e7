/*
 * Caches the checkable text view of one AudioListAdapter row, so a recycled row skips the view
 * lookup.
 */
package citic.securities.adapter;

import android.widget.CheckedTextView;

public final class AudioViewHolder {
	final AudioListAdapter adapter;
	public CheckedTextView checkedText;
	public AudioViewHolder(AudioListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	
}
