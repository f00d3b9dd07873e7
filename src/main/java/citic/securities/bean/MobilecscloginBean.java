/*
 * Carries the result of a staff sign-in: a success flag, staff id and name, a CRM permission flag,
 * and optionally the advisor, department and branch details. It is a mutable Serializable object
 * filled by one of two constructors or by setters, and its toString prints every field on its own
 * line.
 */
package citic.securities.bean;

import java.io.Serializable;

public class MobilecscloginBean implements Serializable {

	/**
	 * Kept fixed so instances serialized earlier still load after compatible changes to the
	 * fields.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Kept as an int rather than a boolean; no value is checked or converted here, and the same
	 * holds for iscrmuser.
	 */
	private int issuccessful;// 是否成功
	private String staffid;
	private String staffname;
	private int iscrmuser;// 是否有crm权限
	private String depart_code; // 部门代码
	private String staff_no; // 理财师工号
	private String staff_name; // 理财师姓名
	private String mobile_phone; // 理财师联系电话
	private String yybdm; // 营销部代码

	/**
	 * @param issuccessful
	 *            是否成功
	 * @param staffid
	 *            员工代码
	 * @param staffname
	 *            员工名字
	 * @param iscrmuser
	 *            是否有crm权限
	 */
	public MobilecscloginBean(int issuccessful, String staffid,
			String staffname, int iscrmuser) {

		// This shorter form leaves staff_no, staff_name, mobile_phone, depart_code and yybdm null
		// until their setters are called.
		this.issuccessful = issuccessful;
		this.staffid = staffid;
		this.staffname = staffname;
		this.iscrmuser = iscrmuser;
	}

	/**
	 * The arguments come in a different order from the field declarations: staff_no, staff_name
	 * and mobile_phone precede depart_code and yybdm, and all five are Strings, so swapped
	 * arguments compile silently.
	 */
	public MobilecscloginBean(int issuccessful, String staffid,
			String staffname, int iscrmuser, String staff_no,
			String staff_name, String mobile_phone, String depart_code,
			String yybdm) {
		this.issuccessful = issuccessful;
		this.staffid = staffid;
		this.staffname = staffname;
		this.iscrmuser = iscrmuser;
		this.staff_no = staff_no;
		this.staff_name = staff_name;
		this.mobile_phone = mobile_phone;
		this.depart_code = depart_code;
		this.yybdm = yybdm;
	}

	public String getDepart_code() {
		return depart_code;
	}

	public int getIscrmuser() {
		return iscrmuser;
	}

	public int getIssuccessful() {
		return issuccessful;
	}

	public String getMobile_phone() {
		return mobile_phone;
	}

	public String getStaff_name() {
		return staff_name;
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

	public void setDepart_code(String depart_code) {
		this.depart_code = depart_code;
	}

	public void setIscrmuser(int iscrmuser) {
		this.iscrmuser = iscrmuser;
	}

	public void setIssuccessful(int issuccessful) {
		this.issuccessful = issuccessful;
	}

	public void setMobile_phone(String mobile_phone) {
		this.mobile_phone = mobile_phone;
	}

	public void setStaff_name(String staff_name) {
		this.staff_name = staff_name;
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

	@Override
	public String toString() {
		// Null fields print as the text null, so a bean from the four-argument constructor shows
		// null for the five later fields.
		return "MobilecscloginBean [\nissuccessful=" + issuccessful
				+ ", \nstaffid=" + staffid + ", \nstaffname=" + staffname
				+ ", \niscrmuser=" + iscrmuser + ", \n\t staff_no=" + staff_no
				+ ", \n\t staff_name=" + staff_name + ", \n\t mobile_phone="
				+ mobile_phone + ", \n\t depart_code=" + depart_code
				+ ", \n\t yybdm=" + yybdm + "\n]";
	}

}
