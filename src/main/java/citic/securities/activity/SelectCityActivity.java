/*
 * Second step of the area picker: lists the cities of the province named in the intent extras and
 * returns the chosen one to the caller. onCreate reads the extras, binds views on the shared
 * select_area layout, sets the title to the province name and loads the cities for the province id
 * from Location. Tapping a city sets RESULT_OK with an "area_city" extra and finishes. Back
 * finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package citic.securities.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import citic.securities.adapter.CityAdapter;
import citic.securities.bean.City;
import citic.securities.bean.Location;

import java.util.ArrayList;

public class SelectCityActivity extends BaseBgActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Button backButton;
	private TextView titleText;
	private ListView cityList;
	private String provinceId;
	private String provinceName;
	private ArrayList<City> cities = new ArrayList<City>();
	private CityAdapter cityAdapter;

	public void readExtras() {
		// Both values come from SelectAreaActivity's extras and are null if started without them.
		this.provinceId = getIntent().getStringExtra("provinceId");
		this.provinceName = getIntent().getStringExtra("provinceName");
	}

	public void initViews() {
		this.backButton = (Button) this.findViewById(R.id.btn_back);
		this.backButton.setOnClickListener(this);
		this.titleText = (TextView) this.findViewById(R.id.title_tv);
		this.cityList = (ListView) this.findViewById(R.id.area_lv);
		this.cityList.setOnItemClickListener(this);
	}

	public void loadCities() {
		this.titleText.setText(this.provinceName);
		// readExtras must run first, or the lookup is made with a null province id.
		this.cities = Location.getInstance(this).getCityList(this.provinceId);
		this.cityAdapter = new CityAdapter(this.cities, this, null);
		this.cityList.setAdapter(this.cityAdapter);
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
		// The layout is the same one SelectAreaActivity uses, so both screens use the same view
		// ids.
		this.setContentView(R.layout.select_area);
		this.readExtras();
		this.initViews();
		this.loadCities();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Province and city names are joined with no separator: "Guangdong" and "Shenzhen" give
		// "GuangdongShenzhen".
		intent.putExtra("area_city", this.provinceName + this.cities.get(position).get_name());
		setResult(RESULT_OK, intent);
		finish();
	}
}
