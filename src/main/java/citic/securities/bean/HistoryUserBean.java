/*
 * Holds one stored user entry: an int _id plus account, icon and staffid strings. All are set by
 * the single constructor and exposed through plain getters and setters.
 */
package citic.securities.bean;

import java.io.Serializable;

public class HistoryUserBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private int _id;
	private String account;
	private String icon;
	private String staffid;
	
	public HistoryUserBean(int _id, String account, String icon, String staffid) {
		super();
		this._id = _id;
		this.account = account;
		this.icon = icon;
		this.staffid = staffid;
	}
	public String getAccount() {
		return account;
	}
	public String getIcon() {
		return icon;
	}
	public String getStaffid() {
		return staffid;
	}
	/**
	 * The getter and setter keep the field's leading underscore, giving get_id and set_id.
	 */
	public int get_id() {
		return _id;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setStaffid(String staffid) {
		this.staffid = staffid;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	
	
}
