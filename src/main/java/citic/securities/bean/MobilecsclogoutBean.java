/*
 * Holds a staff sign-out request and its outcome: user id, password, staff id, two authentication
 * flags and an int success flag. All are set together by a single constructor and can be changed
 * through setters; the class is Serializable and defines no toString.
 */
package citic.securities.bean;

import java.io.Serializable;

public class MobilecsclogoutBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userid;
	private String password;
	private String staffid;
	private boolean authldap;
	private boolean authcrm;
	
	private int issuccessful;
	
	
	/**
	 * Every field, including issuccessful, must be supplied here; there is no shorter constructor,
	 * so values not yet known have to be passed explicitly.
	 */
	public MobilecsclogoutBean(String userid, String password, String staffid,
			boolean authldap, boolean authcrm, int issuccessful) {
		
		this.userid = userid;
		this.password = password;
		this.staffid = staffid;
		this.authldap = authldap;
		this.authcrm = authcrm;
		this.issuccessful = issuccessful;
	}


	public int getIssuccessful() {
		return issuccessful;
	}


	public String getPassword() {
		return password;
	}


	public String getStaffid() {
		return staffid;
	}


	public String getUserid() {
		return userid;
	}


	public boolean isAuthcrm() {
		return authcrm;
	}


	public boolean isAuthldap() {
		return authldap;
	}


	public void setAuthcrm(boolean authcrm) {
		this.authcrm = authcrm;
	}


	public void setAuthldap(boolean authldap) {
		this.authldap = authldap;
	}


	public void setIssuccessful(int issuccessful) {
		this.issuccessful = issuccessful;
	}


	public void setPassword(String password) {
		this.password = password;
	}


	public void setStaffid(String staffid) {
		this.staffid = staffid;
	}


	public void setUserid(String userid) {
		this.userid = userid;
	}

	
	
}
