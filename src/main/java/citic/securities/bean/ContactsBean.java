/*
 * Carries one staff contact as nine string fields. They are filled either all at once through the
 * full constructor or one by one through setters after the no-argument constructor, and the
 * getters return them with no checks or conversion.
 */
package citic.securities.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure, and
 * adding or changing members changes that id.
 */
public class ContactsBean implements Serializable{
	
	private String staff_no;
	private String staff_name;
	private String sex;
	private String mobile;
	private String office_tel;
	private String  staff_email;
	private String department_name;
	private String parent_department_name;
	/**
	 * Held as a String rather than a boolean, so its value is whatever text was supplied and any
	 * test must compare the exact string.
	 */
	private String isLocalContact;
	
	/**
	 * Leaves every field null until the matching setter is called.
	 */
	public ContactsBean(){
		
	}
	/**
	 * All nine arguments are positional Strings, so swapping two of them still compiles and stores
	 * the values in the wrong fields.
	 */
	public ContactsBean(String staff_no, String staff_name, String sex,
			String mobile, String office_tel, String staff_email,
			String department_name, String parent_department_name,
			String isLocalContact) {
		super();
		this.staff_no = staff_no;
		this.staff_name = staff_name;
		this.sex = sex;
		this.mobile = mobile;
		this.office_tel = office_tel;
		this.staff_email = staff_email;
		this.department_name = department_name;
		this.parent_department_name = parent_department_name;
		this.isLocalContact = isLocalContact;
	}
	public String getDepartment_name() {
		return department_name;
	}
	public String getIsLocalContact() {
		return isLocalContact;
	}
	public String getMobile() {
		return mobile;
	}
	public String getOffice_tel() {
		return office_tel;
	}
	public String getParent_department_name() {
		return parent_department_name;
	}
	public String getSex() {
		return sex;
	}
	public String getStaff_email() {
		return staff_email;
	}
	public String getStaff_name() {
		return staff_name;
	}
	public String getStaff_no() {
		return staff_no;
	}
	public void setDepartment_name(String department_name) {
		this.department_name = department_name;
	}
	public void setIsLocalContact(String isLocalContact) {
		this.isLocalContact = isLocalContact;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setOffice_tel(String office_tel) {
		this.office_tel = office_tel;
	}
	public void setParent_department_name(String parent_department_name) {
		this.parent_department_name = parent_department_name;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setStaff_email(String staff_email) {
		this.staff_email = staff_email;
	}
	public void setStaff_name(String staff_name) {
		this.staff_name = staff_name;
	}
	public void setStaff_no(String staff_no) {
		this.staff_no = staff_no;
	}
}
