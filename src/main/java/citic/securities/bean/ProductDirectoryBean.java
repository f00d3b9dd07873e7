/*
 * Describes one entry of a product menu tree: its id, name, parent id and an int directory flag,
 * set by the constructor and changeable through setters.
 */
package citic.securities.bean;

public class ProductDirectoryBean {
	// 父目录id
	private int parentmenuid;
	// 目录id
	private String menuid;
	// 目录名
	private String menuname;
	// 是否是目录标记
	private int isdirectory;
	
	/**
	 * parentmenuid is an int while menuid is a String, so matching a child to its parent needs a
	 * conversion on one side.
	 */
	public ProductDirectoryBean(int parentmenuid, String menuid, String menuname, int isdirectory) {
		this.parentmenuid = parentmenuid;
		this.menuid = menuid;
		this.menuname = menuname;
		this.isdirectory = isdirectory;
	}

	public int getIsdirectory() {
		return isdirectory;
	}

	public String getMenuid() {
		return menuid;
	}

	public String getMenuname() {
		return menuname;
	}

	public int getParentmenuid() {
		return parentmenuid;
	}

	public void setIsdirectory(int isdirectory) {
		this.isdirectory = isdirectory;
	}

	public void setMenuid(String menuid) {
		this.menuid = menuid;
	}

	public void setMenuname(String menuname) {
		this.menuname = menuname;
	}

	public void setParentmenuid(int parentmenuid) {
		this.parentmenuid = parentmenuid;
	}
}
