/*
 * Bundles an image id, a title id, an activity name and a status into one serializable value. The
 * constructor sets all four, and the setters can change them.
 */
package citic.securities.bean;

import java.io.Serializable;

public class WitnessBlockBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Three states. A nested enum is implicitly static, and enum constants serialize by name, so
	 * renaming a constant breaks previously serialized copies.
	 */
	public static enum Status {
		NOT_FINISHED,FINISHED,LOCKED;
	};
	
	private int imageResource;
	private int titleResource;
	private String activityName;
	private Status status;

	/**
	 * This is the only constructor. Status may be passed as null, and nothing checks the two int
	 * ids.
	 */
	public WitnessBlockBean(int imageResource, int titleResource,
			String activityName, Status status) {
		super();
		this.imageResource = imageResource;
		this.titleResource = titleResource;
		this.activityName = activityName;
		this.status = status;
	}

	
	public String getActivityName() {
		return activityName;
	}


	public int getImageResource() {
		return imageResource;
	}


	public Status getStatus() {
		return status;
	}


	public int getTitleResource() {
		return titleResource;
	}


	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}


	public void setImageResource(int imageResource) {
		this.imageResource = imageResource;
	}


	public void setStatus(Status status) {
		this.status = status;
	}


	public void setTitleResource(int titleResource) {
		this.titleResource = titleResource;
	}
}
