/*
 * Applies the user's chosen background on each resume: it fetches the current drawable and the
 * saved bg_id, sets the drawable on the view with id layout when it exists, then calls the
 * onBackgroundApplied hook before the normal resume.
 */
package citic.securities.activity;

import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import citic.securities.api.SystemHelper;
import citic.securities.cache.UserPrefs;

public class BaseBgActivity extends BaseActivity {

	/** 用户偏好缓存 */
	private UserPrefs prefsCache;

	public Drawable backgroundDrawable;
	public int backgroundId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888); 
		prefsCache = UserPrefs.getInstance(this);
	}

	@Override
	protected void onResume() {
		backgroundDrawable = SystemHelper.getCurrentBgDrawable(this);
		backgroundId = prefsCache.getInt("bg_id");
		// This runs in onResume, after the subclass's onCreate has called setContentView, so the
		// view can be found; screens without it keep their own background.
		View root = findViewById(R.id.layout);
		if(root != null){
			root.setBackgroundDrawable(backgroundDrawable);
		}
		onBackgroundApplied();
		super.onResume();
	}

	protected void onBackgroundApplied(){}
}
