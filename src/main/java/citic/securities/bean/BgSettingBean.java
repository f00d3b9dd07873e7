/*
 * Holds one background choice: an id, a resource id and a display name, all set once in the
 * constructor and exposed through getters.
 */
package citic.securities.bean;

/**
 * 背景图片
 */
public class BgSettingBean {
	private int id;
	private int resourceId;
	private String name;

	public BgSettingBean(int id, int resourceId, String name) {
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

	public String getName() {
		return name;
	}
}
