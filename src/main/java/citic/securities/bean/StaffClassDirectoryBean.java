/*
 * Holds one directory entry as six strings: a code and message alongside the entry's type, node
 * id, parent id and a directory flag. The constructor fills all six at once, and the setters
 * change them one at a time.
 */
package citic.securities.bean;

import java.io.Serializable;

public class StaffClassDirectoryBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String code;
	private String msg;
	private String type;
	private String nodeid;
	private String parentid;
	private String isdirectory;
	
	/**
	 * All parameters are Strings, so swapping two arguments still compiles; keep the order code,
	 * msg, type, nodeid, parentid, isdirectory.
	 */
	public StaffClassDirectoryBean(String code, String msg, String type, String nodeid, String parentid,
			String isdirectory) {
		this.code = code;
		this.msg = msg;
		this.type = type;
		this.nodeid = nodeid;
		this.parentid = parentid;
		this.isdirectory = isdirectory;
	}
	
	public String getCode() {
		return code;
	}
	public String getIsdirectory() {
		return isdirectory;
	}
	public String getMsg() {
		return msg;
	}
	public String getNodeid() {
		return nodeid;
	}
	public String getParentid() {
		return parentid;
	}
	public String getType() {
		return type;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setIsdirectory(String isdirectory) {
		this.isdirectory = isdirectory;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setNodeid(String nodeid) {
		this.nodeid = nodeid;
	}
	public void setParentid(String parentid) {
		this.parentid = parentid;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	
}
