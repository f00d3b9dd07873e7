/*
 * Click listener that ends the call by finishing the video call screen; the clicked view is
 * ignored.
 */
package citic.securities.activity;

import android.view.View;

//结束通话
class VideoCallFinishListener implements View.OnClickListener
{
    final VideoCallActivity activity;

    VideoCallFinishListener(VideoCallActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        this.activity.finish();
    }
}
