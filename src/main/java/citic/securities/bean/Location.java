/*
 * Builds a province and city lookup once from a raw JSON resource and holds it in a lazily created
 * singleton. The first getInstance call runs init, which turns a flat array of rows into a
 * province list and a map from province id to that province's cities.
 */
package citic.securities.bean;

import android.content.Context;

import citic.securities.activity.R;
import citic.securities.utils.CommonUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 省市类
 * 
 */
public class Location {
	// 省份列表
	private ArrayList<Province> provinceList;
	// 各省城市列表
	private HashMap<String, ArrayList<City>> cityMap;

	private static Location location;

	private Location() {

	}

	/**
	 * cx is read only on the first call; later calls return the existing instance and ignore it.
	 */
	public static Location getInstance(Context cx) {
		if (location == null) {
			location = new Location();
			init(cx);
		}
		return location;
	}

	private static void init(Context cx) {
		location.provinceList = new ArrayList<Province>();
		location.cityMap = new HashMap<String, ArrayList<City>>();
		InputStream in = cx.getResources().openRawResource(R.raw.location);// 获取省市配置文件
		String json;
		try {
			json = CommonUtils.readStream(in);
			JSONObject provinceJson = new JSONObject(json);
			JSONArray provinceArry = provinceJson.getJSONArray("dictsubitem");
			int count = provinceArry.length();
			// Makes the first row start a province; rows must be grouped by province id, because
			// an id seen again after another province adds a second Province and replaces its city
			// list in the map.
			String previousProvinceId = "-1";// 上次循环到的省份id
			ArrayList<City> cityList = null;
			for (int i = 0; i < count; i++) {
				JSONObject jsonObj = provinceArry.getJSONObject(i);
				String id = jsonObj.getString("subitem");// 省份id
				String name = jsonObj.getString("subitemname");// 省份name
				String cityid = jsonObj.getString("subitem2");// 城市id
				String cityname = jsonObj.getString("subitemname2");// 城市name
				if (!id.equals(previousProvinceId)) {// 某个省份的第一个城市
					Province pro = new Province(id, name);
					location.provinceList.add(pro);
					cityList = new ArrayList<City>();
					location.cityMap.put(id, cityList);
					previousProvinceId = id;
				}
				cityList.add(new City(cityid, cityname));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for a province id that was not in the file.
	 */
	public ArrayList<City> getCityList(String provinceId) {
		return cityMap.get(provinceId);
	}

	public ArrayList<Province> getProvinceList() {
		return provinceList;
	}

}
