/*
 * Shows a grid of account-opening sections, each a WitnessBlockBean holding two drawables, an
 * activity class name and a status. loadSections fills the list, initViews attaches it to the grid
 * through sectionAdapter and hands taps to WitnessItemClickListener, and bindListeners wires the
 * return button.
 */
package citic.securities.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import citic.securities.adapter.WitnessBlockAdapter;
import citic.securities.bean.WitnessBlockBean;

import java.util.ArrayList;

public class OpenAccountActivity extends BaseBgActivity implements View.OnClickListener{
	// Views
	private ImageView backButton;
	private GridView sectionGrid;
	private TextView clientNameView, clientStatusView;

	//Data
	private ArrayList<WitnessBlockBean> sections = new ArrayList<WitnessBlockBean>();
	/**
	 * Built in a field initializer around sections, before loadSections adds the five entries in
	 * onCreate.
	 */
	private WitnessBlockAdapter<WitnessBlockBean> sectionAdapter = new WitnessBlockAdapter<WitnessBlockBean>(this, sections);
	private AdapterView.OnItemClickListener itemClickListener = new WitnessItemClickListener(this);

	// Methods for initialize
	private void loadSections(){
		// All five entries use the same images and target activity and differ only in status: not
		// finished, finished, not finished, finished, locked.
		sections.add(new WitnessBlockBean(R.drawable.btn_contact_selector, R.drawable.iv_index_contact_title, "citic.securities.activity.UserInfoSupplementActivity", WitnessBlockBean.Status.NOT_FINISHED));
		sections.add(new WitnessBlockBean(R.drawable.btn_contact_selector, R.drawable.iv_index_contact_title, "citic.securities.activity.UserInfoSupplementActivity", WitnessBlockBean.Status.FINISHED));
		sections.add(new WitnessBlockBean(R.drawable.btn_contact_selector, R.drawable.iv_index_contact_title, "citic.securities.activity.UserInfoSupplementActivity", WitnessBlockBean.Status.NOT_FINISHED));
		sections.add(new WitnessBlockBean(R.drawable.btn_contact_selector, R.drawable.iv_index_contact_title, "citic.securities.activity.UserInfoSupplementActivity", WitnessBlockBean.Status.FINISHED));
		sections.add(new WitnessBlockBean(R.drawable.btn_contact_selector, R.drawable.iv_index_contact_title, "citic.securities.activity.UserInfoSupplementActivity", WitnessBlockBean.Status.LOCKED));
	}
	
	
	private void initViews(){
		backButton = (ImageView)findViewById(R.id.btn_return);
		sectionGrid = (GridView)findViewById(R.id.gv_sections);
		clientNameView = (TextView)findViewById(R.id.tv_client_name);
		clientStatusView = (TextView)findViewById(R.id.tv_client_status);
		
		sectionGrid.setAdapter(sectionAdapter);
		sectionGrid.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * Must run after initViews, because backButton is only looked up there.
	 */
	private void bindListeners(){
		backButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Only the return button is handled, and it closes the screen.
		switch(v.getId()){
		case R.id.btn_return:
			this.finish();
			break;
		}
	}
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_account);
		loadSections();
		initViews();
		bindListeners();
	}
}
