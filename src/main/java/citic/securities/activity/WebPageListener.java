/*
 * Keeps link navigation inside the activity's WebView: each URL is loaded into the same view and
 * reported as handled.
 */
package citic.securities.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页跳转监听：页面内的链接仍在本WebView中打开
 */
class WebPageListener extends WebViewClient
{
    final WebViewActivity activity;

    WebPageListener(WebViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        view.loadUrl(url);
        return true;
    }
}
