/*
 * Holds one customer record that can describe either a person or a company, with personal,
 * corporate, contact and status fields side by side in one flat object. Four constructors fill
 * different subsets, from no fields at all to every field, and anything left unset stays null or 0
 * until a setter assigns it. Getters and setters read and write the fields directly, and toString
 * renders every field, including each portrait byte and the message list. No method checks that a
 * value matches the codes listed in the field comments.
 */
package citic.securities.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class IntentConsumerBean implements Serializable {
	
	/**
	 * Fixed so the serialization id does not change when members are added. Writing an instance
	 * whose message list is not empty succeeds only if MessageBean is also serializable.
	 */
	private static final long serialVersionUID = 1L;
/** 客户ID */
    private String custId;

    /** 公司ID */
    private String companyId;
    /** 客户类型 0 个人 1 企业 */
    private int ConsumerType = 0;

    /**
     * Set from the staffId argument of the full and seven-argument constructors. Its accessors are
     * spelled getStaffid and setStaffid, matching the field rather than the parameter.
     */
    private String Staffid;
    /** 头像 */
    private byte[] Portraits;

    /** 地区（个人客户：省，企业客户：市） */
    private String Region;

    /** 省 **/
    private String Province;

    /** 手机号码 */
    private String PhoneNum;

    /** 市 **/
    private String City;

    /** 个人客户：姓名，企业客户:负责人 */
    private String Name;

    /** 性别 */
    private int sex;

    /** 出生日期 */
    private String Birthday;

    /** 传真 */
    private String Fax;

    /** QQ号码 */
    private String qq;

    /** 证件类型 */
    private String CardType;

    /** 证件号码 */
    private String CradNumber;

    /** 年收入 */
    private String Income;
    /** 联系方式 1：手机通话 2：短信通知*/
    private int ContactWay;
    /** 联系相户经理 0:不通知,1:通知*/
    private int ContactGhz;

    /** 兴趣爱好 */
    private String Hobby;

    /** 公司名称 */
    private String CompanyName;

    /** 行业 1 多头证东单元 2 网金 3 多头非证单元 4 综合管理部 */
    private int BusinessType;

    /** 注册资本 **/
    private String RegisteredCapital;

    /** 总机(公司电话) **/
    private String CompanSwitchboard;

    /** 企业性质 **/
    private String State;

    /** 企业类别 **/
    private String Category;

    /** 地址 **/
    private String DetailAddress;

    /** 邮编 **/
    private String PostCode;

    /** 经营范围 **/
    private String businessScope;

    /** 工商注册号 **/
    private String RegisteredNo;

    /** 组织机构代码 **/
    private String OrganizationCode;

    /** 员工规模 **/
    private String EmployeeNumber;

    /** 法人代表 **/
    private String Corp;

    /** 公司邮箱 **/
    private String CompanyEmail;

    /** 公司网址 **/
    private String WebAaddress;

    /** 上市地点 **/
    private String ListingLocation;

    /** 证券代码 **/
    private String StockCode;

    /** 备注 **/
    private String Remark;


    /** 头像路径 */
    private String IconPath;
    /** 客户状态 1为未上传，2为正式，3为废弃 */
    private int Status;

    /** 营业部代码 */
    private int Branch;

    /** 创建时间 */
    private String CreateTime;

    /** 创建人ID */
    private String CreateUserId;
    
    /**
     * Has no initializer, so it stays null unless the full constructor or setMessages supplies a
     * list; code using getMessages has to handle null before iterating.
     */
    private ArrayList<MessageBean> messages;

	/**
	 * Leaves reference fields null and int fields 0. As a result, ConsumerType reads as 0, and
	 * Status, ContactWay and BusinessType hold 0, a value none of their listed codes include.
	 */
	public IntentConsumerBean() {
		super();
	}

	/**
	 * Takes forty-six positional arguments, and long runs of them are String, so an argument
	 * shifted by one place still compiles and is stored in a neighbouring field. The portrait
	 * array and the message list are stored as given, not copied.
	 */
	public IntentConsumerBean(String custId, String companyId, int consumerType,
			String staffId, byte[] portraits, String unknown, String region, String province,
			String phoneNum, String city, String name, int sex, String birthday,
			String fax, String qq, String cardType, String cradNumber,
			String income, int contactWay, int contactGhz, String hobby,
			String companyName, int businessType, String registeredCapital,
			String companSwitchboard, String state, String unknownX, String category,
			String detailAddress, String postCode, String businessScope,
			String registeredNo, String organizationCode, String employeeNumber,
			String corp, String companyEmail, String webAaddress,
			String listingLocation, String stockCode, String remark, String iconPath, int status, int branch,String createTime, String createUserId, ArrayList<MessageBean> messages) {
		super();
		this.custId = custId;
		this.companyId = companyId;
		// Replaces the field's initial 0 with the caller's value. The other constructors never
		// assign it, so objects they build always read as type 0.
		this.ConsumerType = consumerType;
		this.Staffid = staffId;
		this.Portraits = portraits;
		this.Region = region;
		this.Province = province;
		this.PhoneNum = phoneNum;
		this.City = city;
		this.Name = name;
		this.sex = sex;
		this.Birthday = birthday;
		this.Fax = fax;
		this.qq = qq;
		this.CardType = cardType;
		this.CradNumber = cradNumber;
		this.Income = income;
		this.ContactWay = contactWay;
		this.ContactGhz = contactGhz;
		this.Hobby = hobby;
		this.CompanyName = companyName;
		this.BusinessType = businessType;
		this.RegisteredCapital = registeredCapital;
		this.CompanSwitchboard = companSwitchboard;
		this.State = state;
		this.Category = category;
		this.DetailAddress = detailAddress;
		this.PostCode = postCode;
		this.businessScope = businessScope;
		this.RegisteredNo = registeredNo;
		this.OrganizationCode = organizationCode;
		this.EmployeeNumber = employeeNumber;
		this.Corp = corp;
		this.CompanyEmail = companyEmail;
		this.WebAaddress = webAaddress;
		this.ListingLocation = listingLocation;
		this.StockCode = stockCode;
		this.Remark = remark;
		this.IconPath = iconPath;
		this.Status = status;
		this.Branch = branch;
		this.CreateTime = createTime;
		this.CreateUserId = createUserId;
		this.messages = messages;
	}
	
	

	/**
	 * ConsumerType is not derived from companyName: it stays 0 here even when a company name is
	 * given, until setConsumerType changes it. The portrait array is kept by reference.
	 */
	public IntentConsumerBean(byte[] portraits, String region, String name,
			String companyName, int businessType) {
		super();
		this.Portraits = portraits;
		this.Region = region;
		this.Name = name;
		this.CompanyName = companyName;
		this.BusinessType = businessType;
	}

	/**
	 * The three String arguments come in the order phoneNum, name, iconPath, unlike the
	 * seven-argument constructor where name comes first; mixing up the two orders compiles without
	 * warning.
	 */
	public IntentConsumerBean(String phoneNum, String name, String iconPath) {
		super();
		this.PhoneNum = phoneNum;
		this.Name = name;
		this.IconPath = iconPath;
	}

	/**
	 * Sets identifiers, contact details and the staff id but not ConsumerType, Status or Region.
	 * Both custId and companyId are accepted, so the caller keeps them consistent with
	 * ConsumerType.
	 */
	public IntentConsumerBean(String name, String custId, String companyId,
			String iconPath, String phoneNum, String detailAddress,
			String staffId) {
		super();
		this.custId = custId;
		this.companyId = companyId;
		this.Name = name;
		this.Staffid = staffId;
		this.IconPath = iconPath;
		this.DetailAddress = detailAddress;
		this.PhoneNum = phoneNum;
	}

	/**
	 * Birthday and CreateTime are kept as plain strings, so their format is whatever the producer
	 * wrote; no parsing happens here.
	 */
	public String getBirthday() {
		return Birthday;
	}

	public int getBranch() {
		return Branch;
	}

	public String getBusinessScope() {
		return businessScope;
	}

	public int getBusinessType() {
		return BusinessType;
	}

	public String getCardType() {
		return CardType;
	}

	public String getCategory() {
		return Category;
	}

	public String getCity() {
		return City;
	}

	public String getCompanSwitchboard() {
		return CompanSwitchboard;
	}

	public String getCompanyEmail() {
		return CompanyEmail;
	}

	public String getCompanyId() {
		return companyId;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public int getConsumerType() {
		return ConsumerType;
	}

	public int getContactGhz() {
		return ContactGhz;
	}

	public int getContactWay() {
		return ContactWay;
	}

	public String getCorp() {
		return Corp;
	}

	public String getCradNumber() {
		return CradNumber;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public String getCreateUserId() {
		return CreateUserId;
	}

	public String getCustId() {
		return custId;
	}

	public String getDetailAddress() {
		return DetailAddress;
	}

	public String getEmployeeNumber() {
		return EmployeeNumber;
	}

	public String getFax() {
		return Fax;
	}

	public String getHobby() {
		return Hobby;
	}

	public String getIconPath() {
		return IconPath;
	}

	public String getIncome() {
		return Income;
	}

	public String getListingLocation() {
		return ListingLocation;
	}

	public ArrayList<MessageBean> getMessages() {
		return messages;
	}

	public String getName() {
		return Name;
	}

	public String getOrganizationCode() {
		return OrganizationCode;
	}

	public String getPhoneNum() {
		return PhoneNum;
	}

	/**
	 * Returns the stored array itself, not a copy, so writing into it changes this bean. The same
	 * holds for an array given to setPortraits or to a constructor.
	 */
	public byte[] getPortraits() {
		return Portraits;
	}

	public String getPostCode() {
		return PostCode;
	}

	public String getProvince() {
		return Province;
	}

	public String getQq() {
		return qq;
	}

	/**
	 * Region is independent of Province and City: setting one never updates the others. A caller
	 * that relies on the rule in the field comment has to keep them in step itself.
	 */
	public String getRegion() {
		return Region;
	}

	public String getRegisteredCapital() {
		return RegisteredCapital;
	}

	public String getRegisteredNo() {
		return RegisteredNo;
	}

	public String getRemark() {
		return Remark;
	}

	public int getSex() {
		return sex;
	}

	public String getStaffid() {
		return Staffid;
	}

	public String getState() {
		return State;
	}

	/**
	 * Returns 0 for objects built by any constructor other than the full one, unless setStatus has
	 * been called.
	 */
	public int getStatus() {
		return Status;
	}

	public String getStockCode() {
		return StockCode;
	}

	public String getWebAaddress() {
		return WebAaddress;
	}

	/**
	 * Capitalised field names differ from the lowercase parameter names, so plain assignment
	 * without this reaches the field. Lowercase fields such as businessScope need this instead.
	 */
	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public void setBranch(int branch) {
		Branch = branch;
	}

	public void setBusinessScope(String businessScope) {
		this.businessScope = businessScope;
	}

	public void setBusinessType(int businessType) {
		BusinessType = businessType;
	}

	public void setCardType(String cardType) {
		CardType = cardType;
	}

	public void setCategory(String category) {
		Category = category;
	}

	public void setCity(String city) {
		City = city;
	}

	public void setCompanSwitchboard(String companSwitchboard) {
		CompanSwitchboard = companSwitchboard;
	}

	public void setCompanyEmail(String companyEmail) {
		CompanyEmail = companyEmail;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public void setConsumerType(int consumerType) {
		ConsumerType = consumerType;
	}

	public void setContactGhz(int contactGhz) {
		ContactGhz = contactGhz;
	}

	public void setContactWay(int contactWay) {
		ContactWay = contactWay;
	}

	public void setCorp(String corp) {
		Corp = corp;
	}

	public void setCradNumber(String cradNumber) {
		CradNumber = cradNumber;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public void setCreateUserId(String createUserId) {
		CreateUserId = createUserId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public void setDetailAddress(String detailAddress) {
		DetailAddress = detailAddress;
	}

	public void setEmployeeNumber(String employeeNumber) {
		EmployeeNumber = employeeNumber;
	}

	public void setFax(String fax) {
		Fax = fax;
	}

	public void setHobby(String hobby) {
		Hobby = hobby;
	}

	public void setIconPath(String iconPath) {
		IconPath = iconPath;
	}

	public void setIncome(String income) {
		Income = income;
	}

	public void setListingLocation(String listingLocation) {
		ListingLocation = listingLocation;
	}

	/**
	 * Stores the caller's list by reference. Passing null returns the bean to the state in which
	 * getMessages returns null.
	 */
	public void setMessages(ArrayList<MessageBean> messages) {
		this.messages = messages;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setOrganizationCode(String organizationCode) {
		OrganizationCode = organizationCode;
	}

	public void setPhoneNum(String phoneNum) {
		PhoneNum = phoneNum;
	}

	public void setPortraits(byte[] portraits) {
		Portraits = portraits;
	}

	public void setPostCode(String postCode) {
		PostCode = postCode;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setRegion(String region) {
		Region = region;
	}

	public void setRegisteredCapital(String registeredCapital) {
		RegisteredCapital = registeredCapital;
	}

	public void setRegisteredNo(String registeredNo) {
		RegisteredNo = registeredNo;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setStaffid(String staffid) {
		Staffid = staffid;
	}

	public void setState(String state) {
		State = state;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public void setStockCode(String stockCode) {
		StockCode = stockCode;
	}

	public void setWebAaddress(String webAaddress) {
		WebAaddress = webAaddress;
	}

	/**
	 * Builds one line listing every field by name. Arrays.toString prints each portrait byte as a
	 * number, so a large image makes the text very long, and a null array prints as null. The
	 * message list is rendered through ArrayList.toString, which calls toString on each
	 * MessageBean.
	 */
	@Override
	public String toString() {
		return "IntentConsumerBean [custId=" + custId + ", companyId="
				+ companyId + ", ConsumerType=" + ConsumerType + ", Staffid="
				+ Staffid + ", Portraits=" + Arrays.toString(Portraits)
				+ ", Region=" + Region + ", Province=" + Province
				+ ", PhoneNum=" + PhoneNum + ", City=" + City + ", Name="
				+ Name + ", sex=" + sex + ", Birthday=" + Birthday + ", Fax="
				+ Fax + ", qq=" + qq + ", CardType=" + CardType
				+ ", CradNumber=" + CradNumber + ", Income=" + Income
				+ ", ContactWay=" + ContactWay + ", ContactGhz=" + ContactGhz
				+ ", Hobby=" + Hobby + ", CompanyName=" + CompanyName
				+ ", BusinessType=" + BusinessType + ", RegisteredCapital="
				+ RegisteredCapital + ", CompanSwitchboard="
				+ CompanSwitchboard + ", State=" + State + ", Category="
				+ Category + ", DetailAddress=" + DetailAddress
				+ ", PostCode=" + PostCode + ", businessScope=" + businessScope
				+ ", RegisteredNo=" + RegisteredNo + ", OrganizationCode="
				+ OrganizationCode + ", EmployeeNumber=" + EmployeeNumber
				+ ", Corp=" + Corp + ", CompanyEmail=" + CompanyEmail
				+ ", WebAaddress=" + WebAaddress + ", ListingLocation="
				+ ListingLocation + ", StockCode=" + StockCode + ", Remark="
				+ Remark + ", IconPath=" + IconPath + ", Status=" + Status
				+ ", Branch=" + Branch + ", CreateTime=" + CreateTime
				+ ", CreateUserId=" + CreateUserId + ", messages=" + messages
				+ "]";
	}
    
    
}
