/*
 * Holds one province's id and name as strings; Location creates one for each run of rows sharing a
 * province id.
 */
package citic.securities.bean;

/**
 * 省份类
 * 
 */
public class Province {
	private String _id;
	private String _name;

	public Province(String id, String name) {
		this._id = id;
		this._name = name;
	}

	public String get_id() {
		return _id;
	}

	public String get_name() {
		return _name;
	}

	public void set_id(String id) {
		this._id = id;
	}

	public void set_name(String name) {
		this._name = name;
	}

}
