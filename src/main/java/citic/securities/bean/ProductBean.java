/*
 * Describes one product as a listing entry: names, category, yield range, term, ranking, risk and
 * status values, all kept as strings exactly as given, plus three int flags and a time string for
 * local state. It is Serializable and mutable; one constructor fills everything, while a
 * four-argument one sets only the local values and leaves every product string null.
 */
package citic.securities.bean;

import java.io.Serializable;

/**
 * 产品实体类
 * 
 */
public class ProductBean implements Serializable {
	/**
	 * Fixed so instances serialized earlier still load after compatible field changes; changing a
	 * field's type would still break them.
	 */
	private static final long serialVersionUID = 1L;
	// 产品全称
	private String allName;
	// 产品类别
	private String typeDetail;
	// 最高收益
	private String maxYield;
	// 存续时间
	private String lifeTime;
	// 产品首推排序标志
	private String sortFlg;
	// 产品投资标准
	private String investThreshold;
	// 最低收益
	private String minYield;
	// 产品编号
	private String productId;
	// 产品类型
	private String productType;
	// 产品属性
	private String productProperty;
	// 产品风险等级
	private String riskRank;
	// 产品状态
	private String productStatus;
	/**
	 * Set only through the full constructor or setDelFlg and returned unchanged; nothing here
	 * reads it.
	 */
	private String delFlg;
	// 产品存续标志
	private String lifeTimeFlg;
	// 产品简称
	private String shortName;
	// 是否是收藏品
	private int isStore = 0;
	// 收藏时间
	private String storeTime;
	// 是否已下载
	private int isDownload = 0;
	// 是否是新产品
	private int isNew = 0;

	/**
	 * Sets only isStore, storeTime, isDownload and isNew; allName, productId and the other product
	 * strings stay null, so callers reading them must check for null.
	 */
	public ProductBean(int isStore, String storeTime, int isDownload, int isNew) {
		super();
		this.isStore = isStore;
		this.storeTime = storeTime;
		this.isDownload = isDownload;
		this.isNew = isNew;
	}

	/**
	 * Takes all nineteen values in field declaration order: fifteen product strings, then isStore,
	 * storeTime, isDownload and isNew, overriding the zero defaults. Because the first fifteen are
	 * all Strings, swapping neighbours such as maxYield (third) and minYield (seventh) compiles
	 * without complaint.
	 */
	public ProductBean(String allName, String typeDetail, String maxYield,
			String lifeTime, String sortFlg, String investThreshold,
			String minYield, String productId, String productType,
			String productProperty, String riskRank, String productStatus,
			String delFlg, String lifeTimeFlg, String shortName, int isStore,
			String storeTime, int isDownload, int isNew) {
		this.allName = allName;
		this.typeDetail = typeDetail;
		this.maxYield = maxYield;
		this.lifeTime = lifeTime;
		this.sortFlg = sortFlg;
		this.investThreshold = investThreshold;
		this.minYield = minYield;
		this.productId = productId;
		this.productType = productType;
		this.productProperty = productProperty;
		this.riskRank = riskRank;
		this.productStatus = productStatus;
		this.delFlg = delFlg;
		this.lifeTimeFlg = lifeTimeFlg;
		this.shortName = shortName;
		this.isStore = isStore;
		this.storeTime = storeTime;
		this.isDownload = isDownload;
		this.isNew = isNew;
	}

	public String getAllName() {
		return allName;
	}

	public String getDelFlg() {
		return delFlg;
	}

	public String getInvestThreshold() {
		return investThreshold;
	}

	/**
	 * The three flags are plain ints; nothing here limits them to particular values.
	 */
	public int getIsDownload() {
		return isDownload;
	}

	public int getIsNew() {
		return isNew;
	}

	public int getIsStore() {
		return isStore;
	}

	public String getLifeTime() {
		return lifeTime;
	}

	public String getLifeTimeFlg() {
		return lifeTimeFlg;
	}

	/**
	 * Returned as stored text, not a number; sorting by yield must parse it first, since a string
	 * comparison ranks "10" before "9".
	 */
	public String getMaxYield() {
		return maxYield;
	}

	public String getMinYield() {
		return minYield;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductProperty() {
		return productProperty;
	}

	public String getProductStatus() {
		return productStatus;
	}

	public String getProductType() {
		return productType;
	}

	public String getRiskRank() {
		return riskRank;
	}

	public String getShortName() {
		return shortName;
	}

	public String getSortFlg() {
		return sortFlg;
	}

	/**
	 * Kept in whatever form the caller supplied; no parsing or formatting happens here.
	 */
	public String getStoreTime() {
		return storeTime;
	}

	public String getTypeDetail() {
		return typeDetail;
	}

	public void setAllName(String allName) {
		this.allName = allName;
	}

	public void setDelFlg(String delFlg) {
		this.delFlg = delFlg;
	}

	public void setInvestThreshold(String investThreshold) {
		this.investThreshold = investThreshold;
	}

	public void setIsDownload(int isDownload) {
		this.isDownload = isDownload;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public void setIsStore(int isStore) {
		this.isStore = isStore;
	}

	public void setLifeTime(String lifeTime) {
		this.lifeTime = lifeTime;
	}

	public void setLifeTimeFlg(String lifeTimeFlg) {
		this.lifeTimeFlg = lifeTimeFlg;
	}

	public void setMaxYield(String maxYield) {
		this.maxYield = maxYield;
	}

	public void setMinYield(String minYield) {
		this.minYield = minYield;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductProperty(String productProperty) {
		this.productProperty = productProperty;
	}

	public void setProductStatus(String productStatus) {
		this.productStatus = productStatus;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public void setRiskRank(String riskRank) {
		this.riskRank = riskRank;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public void setSortFlg(String sortFlg) {
		this.sortFlg = sortFlg;
	}

	public void setStoreTime(String storeTime) {
		this.storeTime = storeTime;
	}

	public void setTypeDetail(String typeDetail) {
		this.typeDetail = typeDetail;
	}

}
