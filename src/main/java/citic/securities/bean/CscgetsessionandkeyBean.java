/*
 * Bundles an int success flag, a sessionid string and an int randkey from one response. The
 * constructor sets all three, and each field has a plain getter and setter with no checks.
 */
package citic.securities.bean;

import java.io.Serializable;

public class CscgetsessionandkeyBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private int issuccessful;
	private String sessionid;
	private int randkey;
	public CscgetsessionandkeyBean(int issuccessful, String sessionid,
			int randkey) {
		super();
		this.issuccessful = issuccessful;
		this.sessionid = sessionid;
		this.randkey = randkey;
	}
	public int getIssuccessful() {
		return issuccessful;
	}
	public int getRandkey() {
		return randkey;
	}
	public String getSessionid() {
		return sessionid;
	}
	public void setIssuccessful(int issuccessful) {
		this.issuccessful = issuccessful;
	}
	public void setRandkey(int randkey) {
		this.randkey = randkey;
	}
	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}
	
	
}
