/*
 * First step of a two-level area picker: lists provinces, and a tap opens SelectCityActivity for
 * that province and waits for its result. When the city screen returns RESULT_OK, its result
 * intent is passed unchanged to this activity's caller and this screen closes, so the caller gets
 * the chosen area in one result. The back button only finishes.
 */
package citic.securities.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import citic.securities.adapter.ProvinceAdapter;
import citic.securities.bean.Location;
import citic.securities.bean.Province;

import java.util.ArrayList;

public class SelectAreaActivity extends BaseBgActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Button backButton;
	private ListView areaList;
	private ArrayList<Province> provinces = new ArrayList<Province>();
	private ProvinceAdapter provinceAdapter;

	public void initData() {

	}

	public void initViews() {
		this.backButton = (Button) this.findViewById(R.id.btn_back);
		this.backButton.setOnClickListener(this);
		this.areaList = (ListView) this.findViewById(R.id.area_lv);
		this.areaList.setOnItemClickListener(this);
	}

	public void loadProvinces() {
		// Provinces come from the Location singleton, and areaList must already be set by
		// initViews before the adapter is attached.
		this.provinces = Location.getInstance(this).getProvinceList();
		this.provinceAdapter = new ProvinceAdapter(this.provinces, this, null, 0);
		this.areaList.setAdapter(this.provinceAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any OK result is forwarded. A cancelled result keeps
		// this screen open so another province can be chosen.
		if (resultCode == RESULT_OK) {
			this.setResult(RESULT_OK, data);
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == this.backButton) {
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.select_area);
		this.initData();
		this.initViews();
		// initViews must run before loadProvinces, which attaches the adapter to areaList.
		this.loadProvinces();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(SelectAreaActivity.this, SelectCityActivity.class);
		// SelectCityActivity reads only provinceId and provinceName; the level extra is not read
		// there.
		intent.putExtra("level", 1);
		intent.putExtra("provinceId", this.provinces.get(position).get_id());
		intent.putExtra("provinceName", this.provinces.get(position).get_name());
		// The list position indexes provinces directly, which holds because the adapter was built
		// from this same list.
		this.startActivityForResult(intent, 1322);
	}
}
