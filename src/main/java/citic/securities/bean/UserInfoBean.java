/*
 * Holds one staff member's contact and identity details as plain strings in a serializable object.
 * Values go in through the eight-argument constructor or the setters and come back through the
 * matching getters, with no checking or conversion in between.
 */
package citic.securities.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

	/**
	 * A fixed stream identifier, so serialized copies stay readable after recompiling as long as
	 * the field set stays compatible.
	 */
	private static final long serialVersionUID = 4910879519810901435L;

	private String staffNo;//员工号
	private String staffName;//员工姓名
	private String mobilePhone;//移动电话
	private String cscPhone;//分机
	private String eMail;//电子邮件
	private String sex;//性别
	private String certName;//证件名称
	private String certNo;//证件号码
	/**
	 * Leaves every field null; callers fill it through the setters.
	 */
	public UserInfoBean() {
		super();
	}
	public UserInfoBean(String staffNo, String staffName, String mobilePhone,
			String cscPhone, String eMail, String sex, String certName,String certNo) {
		super();
		this.staffNo = staffNo;
		this.staffName = staffName;
		this.mobilePhone = mobilePhone;
		this.cscPhone = cscPhone;
		this.eMail = eMail;
		this.sex = sex;
		this.certName = certName;
		this.certNo = certNo;
	}
	public String getCertName() {
		return certName;
	}
	public String getCertNo() {
		return certNo;
	}
	public String getCscPhone() {
		return cscPhone;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public String getSex() {
		return sex;
	}
	public String getStaffName() {
		return staffName;
	}
	public String getStaffNo() {
		return staffNo;
	}
	/**
	 * The accessors are named geteMail and seteMail, so bean introspection reports the property as
	 * eMail, which matches the field.
	 */
	public String geteMail() {
		return eMail;
	}
	public void setCertName(String certName) {
		this.certName = certName;
	}
	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}
	public void setCscPhone(String cscPhone) {
		this.cscPhone = cscPhone;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}
	public void setStaffNo(String staffNo) {
		this.staffNo = staffNo;
	}
	public void seteMail(String eMail) {
		this.eMail = eMail;
	}
}
