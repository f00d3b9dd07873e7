package citic.securities.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached image and text views of one row.
 */
class SubItemViewHolder {
    ImageView imageView;
    TextView textView;
}
