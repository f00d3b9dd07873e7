/*
 * Caches a grid cell's single emoji ImageView for reuse across binds.
 */
package citic.securities.adapter;

import android.widget.ImageView;

/**
 * 表情网格中的单个表情，只包含图标。
 */
class SmileyViewHolder {
	final SmileyAdapter adapter;

	SmileyViewHolder(final SmileyAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView iconView;
}
