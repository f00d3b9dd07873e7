/*
 * TextView that renders chat HTML through Html.fromHtml, handing image tags to an HtmlImageGetter
 * bound to this view. setData must run first: it stores the message, then the sizing flag, then
 * the content. That order matters because loading images reads both msg and pictureSizeSet. Each
 * image URL in pendingUrls becomes a cache path under the SD card and goes to ImageCache with a
 * listener bound to this view.
 */
package citic.securities.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import citic.securities.activity.CiticApplication;
import citic.securities.activity.R;
import citic.securities.bean.ChatMsgInfo;
import citic.securities.cache.ImageCache;
import citic.securities.utils.HttpLog;
import citic.securities.utils.SdCardUtils;

import java.util.HashSet;
import java.util.Set;

public class HtmlTextView extends TextView {
    
    String content;
    Set<String> pendingUrls = new HashSet<String>();
    
    boolean pictureSizeSet;
    
    int picWidth;
    int picHeight;
    
    Html.ImageGetter imageGetter = new HtmlImageGetter(this);

    public HtmlTextView(Context context) {
        super(context);
    }
     
    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public HtmlTextView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }
    
    private ChatMsgInfo msg;

    private static int count = 0;

    private void loadPendingImages() {
    	
    	// pendingUrls is cleared when new content is set, so each call loads the URLs of the current content.
    	for (String url : pendingUrls)
    	{
    	    loadImage(url);
    	}
    }

    /**
     * 设置内容
     * @param content
     */
    private void setHtmlContent(String content) {
        this.content = content;
        pendingUrls.clear();
        if (this.content != null) {
            // fromHtml runs twice, once for the log and once for display, so the image getter is
            // invoked twice per image.
            HttpLog.logInfo("ab.getContent()", Html.fromHtml(this.content, imageGetter, null).toString());
            setText(Html.fromHtml(this.content, imageGetter, null));
            // Images are fetched only when sizing was enabled by setData.
            if (pictureSizeSet) {
                loadPendingImages();
            }
        }
        else {
            setText("");
        }
    }
    
    /**
     * 设置图片尺寸
     * @param enabled
     */
    private void setSizeEnabled(boolean enabled) {
        // Pixel sizes are read only when enabled; when disabled, picWidth and picHeight keep their
        // earlier values.
        this.pictureSizeSet = enabled;
        
        if (pictureSizeSet) {
            this.picWidth = getResources().getDimensionPixelSize(R.dimen.pic_width);
            this.picHeight = getResources().getDimensionPixelSize(R.dimen.pic_height);
        }
    }
    
    /**
     * 加载图片
     * @param url
     */
    private void loadImage(final String url){
    	ImageCache.getInstance(this.getContext()).loadBitmap(buildCachePath(url), new HtmlImageLoadListener(this));
    }
    
	/**
	 * Uses the text after the first colon as the file name, so cid:3 gives
	 * root/citic/staffId/msgId_3. A url with no colon makes index 1 throw, and anything after a
	 * second colon is dropped.
	 */
	final String buildCachePath(String url) {
		String staffId = CiticApplication.getCurrentUser().getStaffid();

		String name = url.split(":")[1];

		StringBuilder sb = new StringBuilder();
		sb.append(SdCardUtils.getSdCardRoot());

		sb.append("/");
		sb.append("citic");
		sb.append("/");
		sb.append(staffId);
		sb.append("/");
		sb.append(msg.getMsg_id());
		sb.append("_");
		sb.append(name);
		
		return sb.toString();

		
	}

    
    /**
     * msg and the sizing flag are set before the content because setHtmlContent may load images at
     * once.
     */
    public void setData(String content, boolean enabled, ChatMsgInfo msg) {
    	this.msg =  msg;
    	this.setSizeEnabled(enabled);
    	this.setHtmlContent(content);
    }
}
