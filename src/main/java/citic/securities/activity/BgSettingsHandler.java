/*
 * Passes every message straight to the base Handler and acts on no code itself, so the settings
 * screen reacts to none of them.
 */
package citic.securities.activity;

import android.os.Handler;
import android.os.Message;

class BgSettingsHandler extends Handler {

    final BgSettingsActivity activity;

    BgSettingsHandler(BgSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * 由于不是每个Activity都能处理的消息,就要传给父类来处理
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

    }
}
