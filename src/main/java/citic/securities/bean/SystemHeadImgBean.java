/*
 * Holds one built-in avatar: an id, a resource id and a name, set in the constructor. The name has
 * no getter.
 */
package citic.securities.bean;

/**
 * 系统头像
 */
public class SystemHeadImgBean {
	private int id;
	private int resourceId;
	private String name;

	public SystemHeadImgBean(int id, int resourceId, String name) {
		this.id = id;
		this.resourceId = resourceId;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public int getResourceId() {
		return resourceId;
	}
}
