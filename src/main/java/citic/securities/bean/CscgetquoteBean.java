/*
 * Stores one quote result as an int success flag and six String values, all fixed at construction
 * and changeable through setters.
 */
package citic.securities.bean;

import java.io.Serializable;

/**
 * There is no no-argument constructor, so every instance is built with all seven values in
 * constructor order.
 */
public class CscgetquoteBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Kept as an int, and the class attaches no meaning to any particular value; callers compare
	 * it against the codes the producer uses.
	 */
	private int issuccessful;
	private String zqdaima;
	/**
	 * These values are kept as String with no parsing or validation, so a null or empty value
	 * passes through unchanged.
	 */
	private String zongjine;
	private String xianjia;
	private String zuojia;
	private String mingcheng;
	private String daima;
	public CscgetquoteBean(int issuccessful, String zqdaima, String zongjine,
			String xianjia, String zuojia, String mingcheng, String daima) {
		super();
		this.issuccessful = issuccessful;
		this.zqdaima = zqdaima;
		this.zongjine = zongjine;
		this.xianjia = xianjia;
		this.zuojia = zuojia;
		this.mingcheng = mingcheng;
		this.daima = daima;
	}
	public String getDaima() {
		return daima;
	}
	public int getIssuccessful() {
		return issuccessful;
	}
	public String getMingcheng() {
		return mingcheng;
	}
	public String getXianjia() {
		return xianjia;
	}
	public String getZongjine() {
		return zongjine;
	}
	public String getZqdaima() {
		return zqdaima;
	}
	public String getZuojia() {
		return zuojia;
	}
	public void setDaima(String daima) {
		this.daima = daima;
	}
	public void setIssuccessful(int issuccessful) {
		this.issuccessful = issuccessful;
	}
	public void setMingcheng(String mingcheng) {
		this.mingcheng = mingcheng;
	}
	public void setXianjia(String xianjia) {
		this.xianjia = xianjia;
	}
	public void setZongjine(String zongjine) {
		this.zongjine = zongjine;
	}
	public void setZqdaima(String zqdaima) {
		this.zqdaima = zqdaima;
	}
	public void setZuojia(String zuojia) {
		this.zuojia = zuojia;
	}
}
