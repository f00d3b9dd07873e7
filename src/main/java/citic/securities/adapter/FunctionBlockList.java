/*
 * Builds the full ordered list of eleven home-grid blocks. Each block has an image selector, a
 * title drawable and a third string that is either an activity class name or a Chinese label.
 * FunctionBlockAdapter removes entries by index, so those indices refer to the order of these add
 * calls. Inserting or reordering an entry shifts every removal after it.
 */
package citic.securities.adapter;

import citic.securities.bean.FunctionBlockBean;
import citic.securities.activity.R;

import java.util.ArrayList;

@SuppressWarnings("serial")
class FunctionBlockList extends ArrayList<FunctionBlockBean> {
	/**
	 * Stored but not read here.
	 */
	final FunctionBlockAdapter owner;

	FunctionBlockList(FunctionBlockAdapter owner) {
		super();
		this.owner = owner;
		add(new FunctionBlockBean(R.drawable.btn_contact_selector, R.drawable.iv_index_contact_title, "citic.securities.activity.ContactsActivity"));
		add(new FunctionBlockBean(R.drawable.btn_customer_selector, R.drawable.iv_index_customer_title, "citic.securities.activity.CustomerTabActivity"));
		add(new FunctionBlockBean(R.drawable.btn_product_selector,R.drawable.iv_index_product_title, "citic.securities.activity.ProductCenterActivity"));
		add(new FunctionBlockBean(R.drawable.btn_classroom_selector, R.drawable.iv_index_classroom_title, "citic.securities.activity.YuangongketangActivity"));
		add(new FunctionBlockBean(R.drawable.btn_outlets_selector, R.drawable.iv_index_outlets_title, "citic.securities.activity.OutletsActivity"));
		
		// This entry and the ones at 9 and 10 share the news drawables; only the third argument
		// tells them apart.
		add(new FunctionBlockBean(R.drawable.btn_news_selector, R.drawable.iv_index_news_title, "面见人开户"));
		add(new FunctionBlockBean(R.drawable.btn_meeting_selector, R.drawable.iv_index_meeting_title, "citic.securities.activity.ConferenceActivity"));
		add(new FunctionBlockBean(R.drawable.btn_media_selector, R.drawable.iv_index_media_title, "媒体资讯"));
		add(new FunctionBlockBean(R.drawable.btn_reporting_selector, R.drawable.iv_index_reporting_title, "财经播报"));
		
		add(new FunctionBlockBean(R.drawable.btn_news_selector, R.drawable.iv_index_news_title, "咨询要闻"));
		add(new FunctionBlockBean(R.drawable.btn_news_selector, R.drawable.iv_index_news_title, "移动商城"));
	}
	
}
