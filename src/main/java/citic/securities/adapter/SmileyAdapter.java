/*
 * Shows a grid of emoji drawables from an array of resource ids, one cell per array slot, each
 * inflated from smiley_grid_item_s. getCount treats a null array as empty.
 */
package citic.securities.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import citic.securities.activity.R;

public class SmileyAdapter  extends BaseAdapter {

	private Context context;
	private int[] emojiIds;

	public SmileyAdapter(Context context, int[] emojiIds) {
		this.context = context;
		this.emojiIds = emojiIds;
	}

	@Override
	public int getCount() {
		return emojiIds != null ? emojiIds.length : 0;
	}

	@Override
	public Object getItem(int position) {
		// Boxes the resource id at that slot; a null array gives null.
		return emojiIds != null ? Integer.valueOf(emojiIds[position]) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SmileyViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.smiley_grid_item_s, null);
			viewHolder = new SmileyViewHolder(this);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.art_emoji_icon_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SmileyViewHolder) convertView.getTag();
		}
		
		// -1 marks a slot with no drawable. Such a cell's icon is cleared.
		if(emojiIds[position] != -1) {
			// The drawable is loaded on every bind. Resources.getDrawable throws NotFoundException
			// if the id is not a drawable resource.
			Drawable image = context.getResources().getDrawable(emojiIds[position]);
			viewHolder.iconView.setImageDrawable(image);
		} else {
			// The clear matters because the cell may be a recycled one still showing an earlier
			// emoji.
			viewHolder.iconView.setImageDrawable(null);
		}

		return convertView;
	}

}
