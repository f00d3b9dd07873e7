/*
 * Holds a customer's name, iconPath, fundid and optional phone, set through one of two
 * constructors and accessed through plain getters and setters.
 */
package citic.securities.bean;

import java.io.Serializable;

public class CustomerBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String iconPath;
	private String fundid;
	private String phone;
	
	/**
	 * Leaves phone null; the four-argument constructor or setPhone supplies it.
	 */
	public CustomerBean(String name, String iconPath, String fundid) {
		super();
		this.name = name;
		this.iconPath = iconPath;
		this.fundid = fundid;
	}
	
	/**
	 * All four arguments are Strings in the order name, iconPath, fundid, phone, so the compiler
	 * cannot catch a swapped pair.
	 */
	public CustomerBean(String name, String iconPath, String fundid,
			String phone) {
		super();
		this.name = name;
		this.iconPath = iconPath;
		this.fundid = fundid;
		this.phone = phone;
	}

	public String getFundid() {
		return fundid;
	}
	public String getIconPath() {
		return iconPath;
	}
	public String getName() {
		return name;
	}
	public String getPhone() {
		return phone;
	}
	public void setFundid(String fundid) {
		this.fundid = fundid;
	}
	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}

}
