/*
 * Wraps a response code, a message and two lists of ProductDirectoryBean, firstmenulist and
 * secondmenulist, all supplied together to the constructor.
 */
package citic.securities.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetProductDirectoryBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String code;
	
	private String msg;
	
	/**
	 * These initial empty lists are replaced by the constructor arguments, so a null passed there
	 * leaves the field null.
	 */
	private ArrayList<ProductDirectoryBean> firstmenulist = new ArrayList<ProductDirectoryBean>();
	
	private ArrayList<ProductDirectoryBean> secondmenulist = new ArrayList<ProductDirectoryBean>();

	public GetProductDirectoryBean(String code, String msg,
			ArrayList<ProductDirectoryBean> firstmenulist,
			ArrayList<ProductDirectoryBean> secondmenulist) {
		super();
		this.code = code;
		this.msg = msg;
		this.firstmenulist = firstmenulist;
		this.secondmenulist = secondmenulist;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Returns the stored list itself, so additions or removals by the caller change this bean. The
	 * same holds for the list object given to the constructor or setter.
	 */
	public ArrayList<ProductDirectoryBean> getFirstmenulist() {
		return firstmenulist;
	}

	public String getMsg() {
		return msg;
	}

	public ArrayList<ProductDirectoryBean> getSecondmenulist() {
		return secondmenulist;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setFirstmenulist(ArrayList<ProductDirectoryBean> firstmenulist) {
		this.firstmenulist = firstmenulist;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSecondmenulist(ArrayList<ProductDirectoryBean> secondmenulist) {
		this.secondmenulist = secondmenulist;
	}
	
	
	
}
