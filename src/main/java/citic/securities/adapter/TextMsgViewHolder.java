/*
 * Caches one text message row's views; sent rows fill statusView, received rows fill iconView.
 */
package citic.securities.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TextMsgViewHolder {
    public TextView timeView;
    public TextView contentView;
    public TextView statusView;
    public ImageView iconView;
}
