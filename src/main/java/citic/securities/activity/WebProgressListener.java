/*
 * Removes the web view screen's loading dialog 262 once the page reports 100 percent progress;
 * smaller progress values are ignored.
 */
package citic.securities.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页加载进度监听
 */
class WebProgressListener extends WebChromeClient
{
    final WebViewActivity activity;

    WebProgressListener(WebViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        if(newProgress == 100)
        { //加载完毕
            activity.removeDialog(262);
        }
    }
}
