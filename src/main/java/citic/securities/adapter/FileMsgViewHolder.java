/*
 * Caches one file message row's views; only received rows fill headIcon, and only sent rows fill
 * fileIcon and statusView.
 */
package citic.securities.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class FileMsgViewHolder {
    public TextView timeView;
    public TextView fileNameView;
    public TextView statusView;
    public ImageView statusIcon;
    public ImageView fileIcon;
    public ImageView headIcon;
    public ProgressBar progressBar;
}
