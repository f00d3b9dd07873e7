package citic.securities.activity;

import android.os.Handler;
import android.os.Message;

//下载处理

/**
 * 下载处理
 */
class DownloadHandler extends Handler {
    final YuangongketangDownloadActivity activity;

    DownloadHandler(YuangongketangDownloadActivity activity) {
        this.activity = activity;
    }

    /**
     * 由于不是每个Activity都能处理的消息,就要传给父类来处理
     */
    @Override
    public void handleMessage(Message msg) {
        // The base handler runs first. Then 1317 carries an Integer index in obj for toggleCheck.
        super.handleMessage(msg);

        switch (msg.what) {
            case 1317: {
                int i = ((Integer) msg.obj);
                activity.toggleCheck(i);
            }
            break;
            default:
                break;
        }
    }
}
