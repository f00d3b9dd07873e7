/*
 * Shows each status string from the codec's StatusListener in the given TextView, replacing the
 * previous text; the activity reference is held but not used.
 */
package citic.securities.activity;

import android.widget.TextView;

import com.icss.avcodec.StatusListener;

//显示状态信息回调
class StatusTextCallback implements StatusListener
{
    final VideoCallActivity activity;

    private final TextView textView;

    StatusTextCallback(VideoCallActivity activity, TextView textView)
    {
        this.activity = activity;
        this.textView = textView;
    }

    public void showText(String text)
    {
        this.textView.setText(text);
    }
}
