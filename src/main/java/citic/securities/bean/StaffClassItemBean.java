/*
 * Describes one item as eleven string fields: a code and message, a title and document id, isnum
 * and maxPage values, an attached file and an attached image each given as an id plus a title, and
 * a directory flag. Every field is text, so callers must parse maxPage or isnum themselves. The
 * constructor sets all fields, and the setters replace them one at a time.
 */
package citic.securities.bean;

import java.io.Serializable;

public class StaffClassItemBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String code;
	private String msg;
	private String title;
	private String docid;
	private String isnum;
	private String maxPage;
	private String attachFileId;
	private String attachFileTitle;
	private String attachImgId;
	private String attachImgTitle;
	private String isdirectory;
	
	
	/**
	 * Takes eleven positional String parameters in the order code, msg, title, docid, isnum,
	 * maxPage, attachFileId, attachFileTitle, attachImgId, attachImgTitle, isdirectory; a swapped
	 * pair compiles without error, so call sites must match this order.
	 */
	public StaffClassItemBean(String code, String msg,
			String title, String docid, String isnum, String maxPage,
			String attachFileId, String attachFileTitle, String attachImgId,
			String attachImgTitle, String isdirectory) {
		
		this.code = code;
		this.msg = msg;
		this.title = title;
		this.docid = docid;
		this.isnum = isnum;
		this.maxPage = maxPage;
		this.attachFileId = attachFileId;
		this.attachFileTitle = attachFileTitle;
		this.attachImgId = attachImgId;
		this.attachImgTitle = attachImgTitle;
		this.isdirectory = isdirectory;
	}
	public String getAttachFileId() {
		return attachFileId;
	}
	public String getAttachFileTitle() {
		return attachFileTitle;
	}
	public String getAttachImgId() {
		return attachImgId;
	}
	public String getAttachImgTitle() {
		return attachImgTitle;
	}
	public String getCode() {
		return code;
	}
	public String getDocid() {
		return docid;
	}
	public String getIsdirectory() {
		return isdirectory;
	}
	public String getIsnum() {
		return isnum;
	}
	/**
	 * Returns the page count as text, possibly null, so a caller converting it with
	 * Integer.parseInt must handle a missing or non-numeric value.
	 */
	public String getMaxPage() {
		return maxPage;
	}
	public String getMsg() {
		return msg;
	}
	public String getTitle() {
		return title;
	}
	public void setAttachFileId(String attachFileId) {
		this.attachFileId = attachFileId;
	}
	public void setAttachFileTitle(String attachFileTitle) {
		this.attachFileTitle = attachFileTitle;
	}
	public void setAttachImgId(String attachImgId) {
		this.attachImgId = attachImgId;
	}
	public void setAttachImgTitle(String attachImgTitle) {
		this.attachImgTitle = attachImgTitle;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setDocid(String docid) {
		this.docid = docid;
	}
	public void setIsdirectory(String isdirectory) {
		this.isdirectory = isdirectory;
	}
	public void setIsnum(String isnum) {
		this.isnum = isnum;
	}
	public void setMaxPage(String maxPage) {
		this.maxPage = maxPage;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
