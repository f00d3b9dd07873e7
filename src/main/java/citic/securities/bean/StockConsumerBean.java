/*
 * Models an investor contact as a mutable serializable bean. It holds identity fields (database
 * id, staff id, fund id), personal and contact details, a portrait byte array, a level, a status
 * flag and a list of MessageBean messages. Four constructors fill different subsets of fields and
 * the no-argument one leaves every default, so which fields are null or 0 depends on how the
 * instance was created; setters fill the rest. The two public constants give 0 and 1 for the
 * status flag's offline and online cases, though setStatus accepts any int. toString prints every
 * field, including the portrait bytes.
 */
package citic.securities.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 股权投资人实体
 */
public class StockConsumerBean implements Serializable {
	
	/**
	 * 该状态表示是否是掌厅用户
	 */
	public static final int STOCK_CONSUMER_OFFLINE=0x000;//非掌厅用户
	/**
	 * Written in hex but equal to 1, this is the counterpart of STOCK_CONSUMER_OFFLINE (0), which
	 * is also the value of a status field that was never set.
	 */
	public static final int STOCK_CONSUMER_ONLINE=0x001;//掌厅用户
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * 数据库中的id
	 */
	private long Id;
	
	/**
	 * Id is a long; the constructor that takes an int id widens it, so ids beyond
	 * Integer.MAX_VALUE can only arrive through this setter or the long-taking constructor.
	 */
	public void setId(long id) {
		Id = id;
	}

	public long getId() {
		return Id;
	}
	
	private String Staffid;
	
	private String Fundid;
	
	public String getFundid() {
		return Fundid;
	}

	public void setFundid(String fundid) {
		Fundid = fundid;
	}

	public String getStaffid() {
		return Staffid;
	}

	public void setStaffid(String staffid) {
		Staffid = staffid;
	}

	private String Name;
	
	private int Sex;
	
	/**
	 * Raw portrait bytes; setPortraits stores the array and getPortraits returns that same array,
	 * so edits through either reference change this bean.
	 */
	private byte[] Portraits;
	
	private int Level;
	
	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
	
	public int getSex() {
		return  Sex;
	}

	public void setSex(int sex) {
		Sex = sex;
	}

	public byte[] getPortraits() {
		return Portraits;
	}

	public void setPortraits(byte[] portraits) {
		Portraits = portraits;
	}

	public int getLevel() {
		return Level;
	}

	public void setLevel(int level) {
		Level = level;
	}

	public String getSign() {
		return Sign;
	}

	public void setSign(String sign) {
		Sign = sign;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}

	public String getAccountNumber() {
		return AccountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		AccountNumber = accountNumber;
	}

	public String getRegion() {
		return Region;
	}

	public void setRegion(String region) {
		Region = region;
	}

	public int getProvince() {
		return Province;
	}

	public void setProvince(int province) {
		Province = province;
	}

	public int getCity() {
		return City;
	}

	public void setCity(int city) {
		City = city;
	}

	public String getIncome() {
		return Income;
	}

	public void setIncome(String income) {
		Income = income;
	}

	public int getContactWay() {
		return ContactWay;
	}

	public void setContactWay(int contactWay) {
		ContactWay = contactWay;
	}

	public int getContactGhz() {
		return ContactGhz;
	}

	public void setContactGhz(int contactGhz) {
		ContactGhz = contactGhz;
	}

	public String getDepement() {
		return Depement;
	}

	public void setDepement(String depement) {
		Depement = depement;
	}

	public int getCardType() {
		return CardType;
	}

	public void setCardType(int cardType) {
		CardType = cardType;
	}

	/**
	 * The card number is held as text alongside an int CardType code; nothing here checks the
	 * number against the type.
	 */
	public String getCradNumber() {
		return CradNumber;
	}

	public void setCradNumber(String cradNumber) {
		CradNumber = cradNumber;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public String getDetailAddress() {
		return DetailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		DetailAddress = detailAddress;
	}

	public String getPostCode() {
		return PostCode;
	}

	public void setPostCode(String postCode) {
		PostCode = postCode;
	}

	public String getFax() {
		return Fax;
	}

	public void setFax(String fax) {
		Fax = fax;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getCompany() {
		return Company;
	}

	public void setCompany(String company) {
		Company = company;
	}

	public String getHobby() {
		return Hobby;
	}

	public void setHobby(String hobby) {
		Hobby = hobby;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getIconPath() {
		return IconPath;
	}

	public void setIconPath(String iconPath) {
		IconPath = iconPath;
	}

	private String Sign;
	
	private String PhoneNumber;
	
	private String AccountNumber;
	
	private String Region;
	
	/**
	 * Province and City are int codes that read 0 when unset, while Region is free text.
	 */
	private int Province;
	
	private int City;
	
	private String Income;
	
	private int ContactWay;
	
	private int ContactGhz;
	
	private String Depement;
	
	private int CardType;
	
	private String CradNumber;
	
	/**
	 * 生日
	 */
	private String Birthday;
	
	private String DetailAddress;
	
	private String PostCode;
	
	private String Fax;
	
	private String Email;
	
	private String Company;
	
	private String Hobby;
	
	private String Remark;
	
	private String IconPath;

	/**
	 * 该状态表示是否是掌厅用户
	 */
	private int status;
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	/**
	 * 消息列表
	 */
	private ArrayList<MessageBean> messages;
	
	/**
	 * Returns the stored list itself, or null when no constructor or setter supplied one; adding
	 * to the returned list changes this bean's messages.
	 */
	public ArrayList<MessageBean> getMessages() {
		return messages;
	}

	public void setMessages(ArrayList<MessageBean> messages) {
		this.messages = messages;
	}

	
	/**
	 * Leaves every object field null and every numeric field 0, so status starts at
	 * STOCK_CONSUMER_OFFLINE.
	 */
	public StockConsumerBean(){
		
	}
	
	/**
	 * Fills every field except Staffid and Fundid, which stay null, and keeps the portrait array
	 * and the message list by reference.
	 */
	public StockConsumerBean(long id, int index, String name, int sex,
			byte[] portraits, int level, String sign, String phoneNumber,
			String accountNumber, String region, int province, int city,
			String income, int contactWay, int contactGhz, String depement,
			int cardType, String cradNumber, String birthday,
			String detailAddress, String postCode, String fax, String email,
			String company, String hobby, String remark, String iconPath,
			int status, ArrayList<MessageBean> messages) {
		super();
		this.Id = id;
		this.Name = name;
		this.Sex = sex;
		this.Portraits = portraits;
		this.Level = level;
		this.Sign = sign;
		this.PhoneNumber = phoneNumber;
		this.AccountNumber = accountNumber;
		this.Region = region;
		this.Province = province;
		this.City = city;
		this.Income = income;
		this.ContactWay = contactWay;
		this.ContactGhz = contactGhz;
		this.Depement = depement;
		this.CardType = cardType;
		this.CradNumber = cradNumber;
		this.Birthday = birthday;
		this.DetailAddress = detailAddress;
		this.PostCode = postCode;
		this.Fax = fax;
		this.Email = email;
		this.Company = company;
		this.Hobby = hobby;
		this.Remark = remark;
		this.IconPath = iconPath;
		this.status = status;
		this.messages = messages;
	}

	/**
	 * Short form with only name, phone number and icon path; Id and Level stay 0, and the other
	 * references stay null.
	 */
	public StockConsumerBean(String name, String phoneNumber, String iconPath){
		this.Name = name;
		this.PhoneNumber = phoneNumber;
		this.IconPath = iconPath;
	}
	

	/**
	 * The int id is widened into the long Id field; Staffid and Fundid stay null.
	 */
	public StockConsumerBean(int id, String name, String iconPath, int level,
			String remark) {
		super();
		this.Id = id;
		this.Name = name;
		this.IconPath = iconPath;
		this.Level = level;
		this.Remark = remark;
	}

	/**
	 * The only constructor that sets Staffid and Fundid. Its first four arguments are all Strings
	 * in the order name, staffid, fundid, iconPath, so a swap compiles unnoticed; Id stays 0.
	 */
	public StockConsumerBean(String name, String staffid, String fundid, String iconPath,
			int level, String remark) {
		super();
		this.Name = name;
		this.Staffid = staffid;
		this.IconPath = iconPath;
		this.Level = level;
		this.Remark = remark;
		this.Fundid = fundid;
	}

	@Override
	public String toString() {
		// Arrays.toString lists each portrait byte, so a large image produces a very long string;
		// messages are printed through the list's own toString.
		return "StockConsumerBean [Id=" + Id + ", Staffid=" + Staffid + ", Fundid=" + Fundid + ", Name=" + Name
				+ ", Sex=" + Sex + ", Portraits=" + Arrays.toString(Portraits) + ", Level=" + Level + ", Sign=" + Sign
				+ ", PhoneNumber=" + PhoneNumber + ", AccountNumber=" + AccountNumber + ", Region=" + Region
				+ ", Province=" + Province + ", City=" + City + ", Income=" + Income + ", ContactWay=" + ContactWay
				+ ", ContactGhz=" + ContactGhz + ", Depement=" + Depement + ", CardType=" + CardType + ", CradNumber="
				+ CradNumber + ", Birthday=" + Birthday + ", DetailAddress=" + DetailAddress + ", PostCode=" + PostCode
				+ ", Fax=" + Fax + ", Email=" + Email + ", Company=" + Company + ", Hobby=" + Hobby + ", Remark="
				+ Remark + ", IconPath=" + IconPath + ", status=" + status + ", messages=" + messages + "]";
	}

	
}
