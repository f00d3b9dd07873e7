/*
 * Groups the icon, time, content, status, file icon and file status views of one chat row.
 */
package citic.securities.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ChatExtraViewHolder {
    ImageView iconView;
    TextView timeView;
    TextView contentView;
    TextView statusView;
    ImageView fileIconView;
    ImageView fileStatusView;
}
