/*
 * Pairs two int values, imgSource and tvSource, with an activityName string. All three are set
 * together in the constructor and exposed through plain getters and setters without validation.
 */
package citic.securities.bean;

import java.io.Serializable;

public class FunctionBlockBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private int imgSource;

	 private int tvSource;
	 
	 /**
	  * Stored as a plain String; the class does not check what it names.
	  */
	 private String activityName;

	public FunctionBlockBean(int imgSource, int tvSource, String activityName) {
		super();
		this.imgSource = imgSource;
		this.tvSource = tvSource;
		this.activityName = activityName;
	}

	public String getActivityName() {
		return activityName;
	}

	public int getImgSource() {
		return imgSource;
	}

	public int getTvSource() {
		return tvSource;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setImgSource(int imgSource) {
		this.imgSource = imgSource;
	}

	public void setTvSource(int tvSource) {
		this.tvSource = tvSource;
	}
	 
	 
}
