package citic.securities.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached image and text views of one SubItemAdapter row.
 */
class SubItemViewHolder {
    ImageView imageView;
    TextView textView;
    final SubItemAdapter adapter;

    SubItemViewHolder(SubItemAdapter subItemAdapter) {
        this.adapter = subItemAdapter;
    }
}
