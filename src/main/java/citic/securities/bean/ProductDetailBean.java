/*
 * Holds the full detail record of one product: descriptive text, dates, contacts, scale and yield
 * ranges, flags and a list of attachments, nearly all as strings. One constructor takes every
 * value and copies the attachment list into a new list it owns; setters replace values afterwards.
 * Two getters rewrite blank values on the way out: getDeclareDate turns empty text or the text
 * null into an empty string, and getLifeTimeFlg turns them into a placeholder. The other getters
 * return fields unchanged.
 */
package citic.securities.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 产品详情
 */
public class ProductDetailBean implements Serializable {

	/**
	 * Fixed so instances serialized earlier still load after compatible changes; the attachment
	 * list is written with the bean, so its elements must be serializable too.
	 */
	private static final long serialVersionUID = 1L;
	// 规模
	private String scale;
	// 详细产品类别
	private String typeDetail;
	// 备注
	private String memo;
	// 联系人电话
	private String tel;
	// 最近维护时间
	private String updDate;
	// 产品投资标准
	private String investThreshold;
	// 建立时间
	private String creDate;
	// 预约结束时间
	private String orderEndDate;
	// 产品针对客户
	private String aimCustomer;
	// 产品类别
	private String productType;
	// 产品联系人
	private String contacts;
	// 实际投资人数
	private String effecNumber;
	// 风险等级
	private String riskRank;
	// 产品来源
	private String productSource;
	// 维护人代理人员码
	private String updUserid;
	// 产品状态
	private String productStatus;
	// 发售、开放、公告时间
	private String declareDate;
	// 产品发行方
	private String productIssuer;
	/**
	 * Returned and set unchanged; unlike lifeTimeFlg, no getter rewrites it.
	 */
	private String delFlg;
	// 产品存续标志
	private String lifeTimeFlg;
	// 产品附件
	private ArrayList<ProductAttachBean> attatch;
	// 最大规模
	private String maxScale;
	// 产品发行日期
	private String createDate;
	// 产品开放日期
	private String openDate;
	// 产品名称的拼写
	private String spell;
	/**
	 * Returned as given; unlike declareDate, an empty or "null" value is not normalized.
	 */
	private String breakDate;
	// 产品全称
	private String allName;
	// 最高利率
	private String maxYield;
	// 产品期限
	private String lifeTime;
	// 产品首推排序标志
	private String sortFlg;
	// 最低利率
	private String minYield;
	// 产品属性
	private String productProperty;
	// 产品id
	private String productId;
	// 广告位控制标志
	private String advertiseFlg;
	// 产品详细描述
	private String productDesc;
	// 最小规模
	private String minScale;
	// 产品的预约开始时间
	private String orderBegin_date;
	// 产品归属的部门代码
	private String departCode;
	// 产品订购标志
	private String orderFlg;
	// 建立人
	private String creUserid;
	// 产品简称
	private String shortName;
	// 产品预约认购金额
	private String productPrice;

	/**
	 * Takes forty-two values in field declaration order, with the attachment list in the attatch
	 * position; the other forty-one are all Strings, so swapped neighbours such as minYield and
	 * productProperty compile silently.
	 */
	public ProductDetailBean(String scale, String typeDetail, String memo,
			String tel, String updDate, String investThreshold,
			String creDate, String orderEndDate, String aimCustomer,
			String productType, String contacts, String effecNumber,
			String riskRank, String productSource, String updUserid,
			String productStatus, String declareDate, String productIssuer,
			String delFlg, String lifeTimeFlg,
			ArrayList<ProductAttachBean> list, String maxScale,
			String createDate, String openDate, String spell,
			String breakDate, String allName, String maxYield,
			String lifeTime, String sortFlg, String minYield,
			String productProperty, String productId, String advertiseFlg,
			String productDesc, String minScale, String orderBegin_date,
			String departCode, String orderFlg, String creUserid,
			String shortName, String productPrice) {
		super();
		this.scale = scale;
		this.typeDetail = typeDetail;
		this.memo = memo;
		this.tel = tel;
		this.updDate = updDate;
		this.investThreshold = investThreshold;
		this.creDate = creDate;
		this.orderEndDate = orderEndDate;
		this.aimCustomer = aimCustomer;
		this.productType = productType;
		this.contacts = contacts;
		this.effecNumber = effecNumber;
		this.riskRank = riskRank;
		this.productSource = productSource;
		this.updUserid = updUserid;
		this.productStatus = productStatus;
		this.declareDate = declareDate;
		this.productIssuer = productIssuer;
		this.delFlg = delFlg;
		this.lifeTimeFlg = lifeTimeFlg;
		this.maxScale = maxScale;
		this.createDate = createDate;
		this.openDate = openDate;
		this.spell = spell;
		this.breakDate = breakDate;
		this.allName = allName;
		this.maxYield = maxYield;
		this.lifeTime = lifeTime;
		this.sortFlg = sortFlg;
		this.minYield = minYield;
		this.productProperty = productProperty;
		this.productId = productId;
		this.advertiseFlg = advertiseFlg;
		this.productDesc = productDesc;
		this.minScale = minScale;
		this.orderBegin_date = orderBegin_date;
		this.departCode = departCode;
		this.orderFlg = orderFlg;
		this.creUserid = creUserid;
		this.shortName = shortName;
		this.productPrice = productPrice;
		// A new list is made and filled from list, so later adds or removals on the caller's list
		// do not reach this bean, though the attachment objects themselves are shared. A null list
		// throws NullPointerException in the loop below; an empty list yields an empty attatch.
		attatch = new ArrayList<ProductAttachBean>();
		for (ProductAttachBean b : list) {
			this.attatch.add(b);
		}
	}

	public String getAdvertiseFlg() {
		return advertiseFlg;
	}

	public String getAimCustomer() {
		return aimCustomer;
	}

	public String getAllName() {
		return allName;
	}

	/**
	 * Returns the bean's own list, not a copy, so changes made through it alter the bean.
	 */
	public ArrayList<ProductAttachBean> getAttatch() {
		return attatch;
	}

	public String getBreakDate() {
		return breakDate;
	}

	public String getContacts() {
		return contacts;
	}

	public String getCreDate() {
		return creDate;
	}

	public String getCreUserid() {
		return creUserid;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getDeclareDate() {
		// equals is called on the field, so a null declareDate throws NullPointerException. Only
		// the exact texts "" and "null" are blanked: "null" returns "", while "NULL" or " null"
		// come back unchanged.
		if (declareDate.equals("") || declareDate.equals("null")) {
			return "";
		}
		return declareDate;
	}

	public String getDelFlg() {
		return delFlg;
	}

	public String getDepartCode() {
		return departCode;
	}

	public String getEffecNumber() {
		return effecNumber;
	}

	public String getInvestThreshold() {
		return investThreshold;
	}

	public String getLifeTime() {
		return lifeTime;
	}

	public String getLifeTimeFlg() {
		// Same check as getDeclareDate, but blanks become the placeholder 无 rather than an empty
		// string; a null field likewise throws NullPointerException.
		if (lifeTimeFlg.equals("") || lifeTimeFlg.equals("null")) {
			return "无";
		}
		return lifeTimeFlg;
	}

	public String getMaxScale() {
		return maxScale;
	}

	/**
	 * Yields and scales are strings; numeric use needs parsing, and string comparison puts "10"
	 * before "9".
	 */
	public String getMaxYield() {
		return maxYield;
	}

	public String getMemo() {
		return memo;
	}

	public String getMinScale() {
		return minScale;
	}

	public String getMinYield() {
		return minYield;
	}

	public String getOpenDate() {
		return openDate;
	}

	public String getOrderBegin_date() {
		return orderBegin_date;
	}

	public String getOrderEndDate() {
		return orderEndDate;
	}

	public String getOrderFlg() {
		return orderFlg;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductIssuer() {
		return productIssuer;
	}

	/**
	 * Kept as text like the other amounts; nothing here validates or formats it.
	 */
	public String getProductPrice() {
		return productPrice;
	}

	public String getProductProperty() {
		return productProperty;
	}

	public String getProductSource() {
		return productSource;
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

	public String getScale() {
		return scale;
	}

	public String getShortName() {
		return shortName;
	}

	public String getSortFlg() {
		return sortFlg;
	}

	public String getSpell() {
		return spell;
	}

	public String getTel() {
		return tel;
	}

	public String getTypeDetail() {
		return typeDetail;
	}

	public String getUpdDate() {
		return updDate;
	}

	public String getUpdUserid() {
		return updUserid;
	}

	public void setAdvertiseFlg(String advertiseFlg) {
		this.advertiseFlg = advertiseFlg;
	}

	public void setAimCustomer(String aimCustomer) {
		this.aimCustomer = aimCustomer;
	}

	public void setAllName(String allName) {
		this.allName = allName;
	}

	/**
	 * Stores the given reference directly, unlike the constructor's copy, so caller and bean then
	 * share one list; passing null makes getAttatch return null.
	 */
	public void setAttatch(ArrayList<ProductAttachBean> attatch) {
		this.attatch = attatch;
	}

	public void setBreakDate(String breakDate) {
		this.breakDate = breakDate;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public void setCreDate(String creDate) {
		this.creDate = creDate;
	}

	public void setCreUserid(String creUserid) {
		this.creUserid = creUserid;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**
	 * Stores the value unchecked; a null stored here makes getDeclareDate throw, while "" or
	 * "null" read back as an empty string.
	 */
	public void setDeclareDate(String declareDate) {
		this.declareDate = declareDate;
	}

	public void setDelFlg(String delFlg) {
		this.delFlg = delFlg;
	}

	public void setDepartCode(String departCode) {
		this.departCode = departCode;
	}

	public void setEffecNumber(String effecNumber) {
		this.effecNumber = effecNumber;
	}

	public void setInvestThreshold(String investThreshold) {
		this.investThreshold = investThreshold;
	}

	public void setLifeTime(String lifeTime) {
		this.lifeTime = lifeTime;
	}

	/**
	 * Stored unchecked; getLifeTimeFlg later maps "" and "null" to 无 and throws on null.
	 */
	public void setLifeTimeFlg(String lifeTimeFlg) {
		this.lifeTimeFlg = lifeTimeFlg;
	}

	public void setMaxScale(String maxScale) {
		this.maxScale = maxScale;
	}

	public void setMaxYield(String maxYield) {
		this.maxYield = maxYield;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setMinScale(String minScale) {
		this.minScale = minScale;
	}

	public void setMinYield(String minYield) {
		this.minYield = minYield;
	}

	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}

	public void setOrderBegin_date(String orderBegin_date) {
		this.orderBegin_date = orderBegin_date;
	}

	public void setOrderEndDate(String orderEndDate) {
		this.orderEndDate = orderEndDate;
	}

	public void setOrderFlg(String orderFlg) {
		this.orderFlg = orderFlg;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductIssuer(String productIssuer) {
		this.productIssuer = productIssuer;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public void setProductProperty(String productProperty) {
		this.productProperty = productProperty;
	}

	public void setProductSource(String productSource) {
		this.productSource = productSource;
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

	public void setScale(String scale) {
		this.scale = scale;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public void setSortFlg(String sortFlg) {
		this.sortFlg = sortFlg;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setTypeDetail(String typeDetail) {
		this.typeDetail = typeDetail;
	}

	public void setUpdDate(String updDate) {
		this.updDate = updDate;
	}

	public void setUpdUserid(String updUserid) {
		this.updUserid = updUserid;
	}

}
