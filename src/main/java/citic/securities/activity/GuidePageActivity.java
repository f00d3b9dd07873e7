/*
 * Shows a five-page guide in a ViewPager, built from one page layout: four image backgrounds and a
 * blank white fifth page, supplied by GuidePagerAdapter. Every exit goes through enterMain: the
 * back key, the startbutton handler, a click on the fourth page, or GuidePageChangeListener when
 * the last page is reached. enterMain opens IndexActivity unless the launching intent set "main"
 * to true, and finishes in both cases.
 */
package citic.securities.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;

/**
 * desc: 引导页界面
 */

public class GuidePageActivity extends BaseActivity {

	private ViewPager guidePager;   //引导页控件
	/**
	 * This holds five pages, the last one blank. The change listener treats index pages.size()-1 as the end of the
	 * guide.
	 */
	ArrayList<View> pages = new ArrayList<View>(); //页集合界面
	
	public GuidePageActivity() {
		
	}

	/**
	 * Example: "main" = true only finishes this activity. When the extra is missing or false,
	 * IndexActivity is started first.
	 */
	final void enterMain() {
		Intent intent = getIntent();
		boolean flag = intent.getBooleanExtra("main", false);
		if(!flag){
			Intent mainIntent = new Intent(this, IndexActivity.class);
			startActivity(mainIntent);
		}
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.guide_page);
		
		//控件初始化
		guidePager = (ViewPager) findViewById(R.id.guide_viewpager);
		
		//初始化每页界面
		LayoutInflater inflater = LayoutInflater.from(this);

		View page1 = inflater.inflate(R.layout.page, null);
		View page2 = inflater.inflate(R.layout.page, null);
		View page3 = inflater.inflate(R.layout.page, null);
		View page4 = inflater.inflate(R.layout.page, null);
		View page5 = inflater.inflate(R.layout.page, null);
		page1.setBackgroundResource(R.drawable.guide1);
		page2.setBackgroundResource(R.drawable.guide2);
		page3.setBackgroundResource(R.drawable.guide3);
		page4.setBackgroundResource(R.drawable.guide4);
		page5.setBackgroundColor(getResources().getColor(R.color.white));
		// Only the fourth page has a click listener; clicking it leaves the guide.
		page4.setOnClickListener(new GuidePageClickListener(this));
		
		pages.add(page1);
		pages.add(page2);
		pages.add(page3);
		pages.add(page4);
		pages.add(page5);
		
		 //数据适配器
        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(this); 
        
        //绑定适配器和值
        guidePager.setAdapter(pagerAdapter);
        guidePager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 重写返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				System.out.println("onKeyDown");
				enterMain();
		}
		return super.onKeyDown(keyCode, event);
	}	
	
	/**
	 * 启动时点击按钮开始体验
	 * @param v
	 */
	public void startbutton(View v){
		enterMain();
	}
	
}
