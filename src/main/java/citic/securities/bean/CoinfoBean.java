/*
 * Holds one company record as string fields plus a list of BranchCityBean entries, all supplied
 * through the single constructor and readable or replaceable through getters and setters. Each
 * getter returns its field unchanged except getBrunchcity, which edits the stored list before
 * returning it, so reading the city list has a side effect. The list is kept by reference, so the
 * code that passed it in and this bean see the same edits.
 */
package citic.securities.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CoinfoBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps the serialization id stable instead of letting the JVM
	 * compute it from the class structure.
	 */
	private static final long serialVersionUID = 1L;

	private ArrayList<BranchCityBean> brunchcity = new ArrayList<BranchCityBean>();

	private String cochname;
	
	private String coyybdm;
	
	private String coaddress;
	
	private String code;
	
	private String coshort;
	
	private String msg;
	
	private String cotel;
	
	private String coposition_y;
	
	private String coposition_x;
	
	private String coenname;
	
	private String cozip;
	
	private String cowebsite;
	
	public CoinfoBean(String cochname, String coyybdm, String coaddress,
			String code, String coshort, String msg, String cotel,
			String coposition_y, String coposition_x, String coenname,
			String cozip, String cowebsite,
			ArrayList<BranchCityBean> brunchcity) {
		super();
		this.cochname = cochname;
		this.coyybdm = coyybdm;
		this.coaddress = coaddress;
		this.code = code;
		this.coshort = coshort;
		this.msg = msg;
		this.cotel = cotel;
		this.coposition_y = coposition_y;
		this.coposition_x = coposition_x;
		this.coenname = coenname;
		this.cozip = cozip;
		this.cowebsite = cowebsite;
		this.brunchcity = brunchcity;
	}

	/** 返回城市列表，并从中移除第一个“青海” */
	public ArrayList<BranchCityBean> getBrunchcity() {
		// Each call removes at most one matching entry, so repeated calls keep editing the list:
		// for [A, 青海, 青海] the first call returns [A, 青海] and the second returns [A]. A null list
		// makes size() throw NullPointerException.
		for(int i=0;i<brunchcity.size();i++){
			// Calling equals on the literal makes an entry whose city name is null compare as
			// false instead of throwing.
			if(("青海").equals(brunchcity.get(i).getCityname())){
				brunchcity.remove(i);
				// Stopping here matters because remove shifts later entries down one index, and
				// continuing with i++ would step past the element that moved into slot i.
				break;
			}
		}
		return brunchcity;
	}

	public String getCoaddress() {
		return coaddress;
	}

	public String getCochname() {
		return cochname;
	}

	public String getCode() {
		return code;
	}

	public String getCoenname() {
		return coenname;
	}

	public String getCoposition_x() {
		return coposition_x;
	}

	public String getCoposition_y() {
		return coposition_y;
	}

	public String getCoshort() {
		return coshort;
	}

	public String getCotel() {
		return cotel;
	}

	public String getCowebsite() {
		return cowebsite;
	}

	public String getCoyybdm() {
		return coyybdm;
	}

	public String getCozip() {
		return cozip;
	}

	public String getMsg() {
		return msg;
	}

	public void setBrunchcity(ArrayList<BranchCityBean> brunchcity) {
		this.brunchcity = brunchcity;
	}

	public void setCoaddress(String coaddress) {
		this.coaddress = coaddress;
	}

	public void setCochname(String cochname) {
		this.cochname = cochname;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCoenname(String coenname) {
		this.coenname = coenname;
	}

	public void setCoposition_x(String coposition_x) {
		this.coposition_x = coposition_x;
	}

	public void setCoposition_y(String coposition_y) {
		this.coposition_y = coposition_y;
	}

	public void setCoshort(String coshort) {
		this.coshort = coshort;
	}

	public void setCotel(String cotel) {
		this.cotel = cotel;
	}

	public void setCowebsite(String cowebsite) {
		this.cowebsite = cowebsite;
	}

	public void setCoyybdm(String coyybdm) {
		this.coyybdm = coyybdm;
	}

	public void setCozip(String cozip) {
		this.cozip = cozip;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
	
}
