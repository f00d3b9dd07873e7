/*
 * Carries a staff user's account, password, staff identifiers, phone, department and business-unit
 * codes, CRM flag and local database id. String fields start as empty strings and iscrmuser starts
 * at 0, so any field a constructor does not set reads as empty rather than null. Three
 * constructors cover a login record, a short staff profile and a full profile. toString prints
 * every field except the password.
 */
package citic.securities.bean;

import java.io.Serializable;

/**
 * 用户信息实体
 */
public class UserBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * 用户名
	 */
	private String account="";
	
	/**
	 * 密码
	 */
	private String password="";
	
	/**
	 * 用户id
	 */
	private String staffid="";
	
	/**
	 * 客户经理名
	 */
	private String staffname="";
	
	/**
	 * 员工号 
	 */
	private String staff_no="";
	
	/**
	 * 手机号
	 */
	private String mobile_phone="";
	
	/**
	 * 所属部门 
	 */
	private String depart_code="";
	
	/**
	 * 营业部代码
	 */
	private String yybdm="";
	
	/**
	 * CRM用户标识 
	 */
	private int iscrmuser=0;
	
	/**
	 * 数据库内Id
	 */
	private int _id;
	
	
	
	

	/**
	 * Login-record form: sets _id, account, password and staffid, while staffname and the other
	 * profile fields remain empty strings.
	 */
	public UserBean(int _id, String account, String password, String staffid) {
		this._id = _id;
		this.account = account;
		this.staffid = staffid;
		this.password = password;
	}

	/**
	 * Short profile without account, password or _id; _id stays 0.
	 */
	public UserBean(String staffid, String staffname,
			int iscrmuser) {
		this.staffid = staffid;
		this.staffname = staffname;
		this.iscrmuser = iscrmuser;
	}

	/**
	 * Full profile form; it leaves account and password as empty strings and _id at 0.
	 */
	public UserBean(String staffid, String staffname, String staff_no,
			String mobile_phone, String depart_code, String yybdm,
			int iscrmuser) {
		this.staffid = staffid;
		this.staffname = staffname;
		this.staff_no = staff_no;
		this.mobile_phone = mobile_phone;
		this.depart_code = depart_code;
		this.yybdm = yybdm;
		this.iscrmuser = iscrmuser;
	}

	public UserBean(){
		
	}
	

	public String getAccount() {
		return account;
	}


	public String getDepart_code() {
		return depart_code;
	}


	public int getIscrmuser() {
		return iscrmuser;
	}


	public String getMobile_phone() {
		return mobile_phone;
	}


	public String getPassword() {
		return password;
	}


	public String getStaff_no() {
		return staff_no;
	}


	public String getStaffid() {
		return staffid;
	}


	public String getStaffname() {
		return staffname;
	}


	public String getYybdm() {
		return yybdm;
	}


	public int get_id() {
		return _id;
	}


	public void setAccount(String account) {
		this.account = account;
	}


	public void setDepart_code(String depart_code) {
		this.depart_code = depart_code;
	}


	public void setIscrmuser(int iscrmuser) {
		this.iscrmuser = iscrmuser;
	}


	public void setMobile_phone(String mobile_phone) {
		this.mobile_phone = mobile_phone;
	}


	public void setPassword(String password) {
		this.password = password;
	}


	public void setStaff_no(String staff_no) {
		this.staff_no = staff_no;
	}


	public void setStaffid(String staffid) {
		this.staffid = staffid;
	}


	public void setStaffname(String staffname) {
		this.staffname = staffname;
	}


	public void setYybdm(String yybdm) {
		this.yybdm = yybdm;
	}


	public void set_id(int _id) {
		this._id = _id;
	}


	@Override
	public String toString() {
		// Prints a fixed ****** in place of the password value and puts each field on its own line
		// through embedded newlines.
		return "UserBean [\n_id=" + _id + ", \naccount=" + account + ", \npassword=******" + ", \nstaffid="
				+ staffid + ", \nstaffname=" + staffname + ", \nstaff_no=" + staff_no + ", \nmobile_phone="
				+ mobile_phone + ", \ndepart_code=" + depart_code + ", \nyybdm=" + yybdm + ", \niscrmuser=" + iscrmuser
				+ "\n]";
	}

	
}
