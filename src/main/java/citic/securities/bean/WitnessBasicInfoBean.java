/*
 * Carries one customer's witness record as a serializable value object: name, identity document,
 * addresses, phone numbers, branch assignment, questionnaire answer and customer number. It is
 * filled in one step through the 38-argument constructor and read or changed afterwards through
 * per-field getters and setters. No field is validated, converted or cross-checked here, so
 * formats and meanings are whatever the producer supplies. Because the only constructor takes
 * arguments, there is no no-argument form.
 */
package citic.securities.bean;

import java.io.Serializable;

public class WitnessBasicInfoBean implements Serializable{

	/**
	 * Fixed at 1, so adding or removing fields does not change the stream identifier. Older
	 * serialized copies still load, with any absent fields left null.
	 */
	private static final long serialVersionUID = 1L;

	/**
     * 客户姓名
     */
	private  String custname;
	
	
    /**
     * 性别
     */
	private Long sex;
	
    /**
     * 民族
     */
	private  String ethnic;

	 /**
     * 证件类型
     */
	private String idtype;				

    /**
     * 证件号码
     */
	private String idno;			

    /**
     * 签发机关
     */
	private String issuingAuthority;	

    /**
     * 证件有效期起
     */
	private String id_beg_date;		

   /**
     * 证件有效期止
     */
	private String id_exp_date;			

    /**
     * 籍贯
     */
	private String native_place;			

     /**
     * 最高学历
     */
	private String edu;

    /**
     * 行业
     */
	private String industry;		

    /**
     * 职业
     */
	private String profession;		
   
    /**
     * 单位地址
     */
	private String workAddr;			

    /**
     * 家庭地址
     */
	private String homeaddressone;		

   /**
     * 邮编
     */
	private String zipcode;				

    /**
     * 家庭地址
     */
	private String  homeaddresstwo; 		

   /**
     * 邮编
     */
	private String zipcodetwo;			

   /**
     * 家庭地址
     */
	private String homeaddressthree;	
	
  /**
     * 邮编
     */
	private String zipcodethree;		

    /**
     * 常用电话
     */
	private Long bindphonenum;					

    /**
     * 内部座机
     */
	private String telephone;			

    /**
     * 备用电话
     */
	private Long backupphone;    				

    /**
     * 备用联系人
     */
	private String backupcontact;    	

    /**
     * 备用联系人电话
     */
	private Long backupcontactphone;   

   /**
     * 与本人关系
     */
	private String relation;						

    /**
     * 电子邮件
     */
	private String email;   						

    /**
     * 归属机构
     */
	private String departcity;		

    /**
     * 营业部代码
     */
	private Integer orgid;			

    /**
     * 营业所
     */
	private String marketcode;					

    /**
     * 营业部经理终端号
     */
	private String departmanager;   	

    /**
     * 客户经理终端号
     */
	private String customerManager;  	

    /**
     * 题目类型
     */
	private String questiontype;					

    /**
     * 题目结果
     */
	private String questionResult;			

    /**
     * 流水号
     */
	private String serialno;					

   /**
     * 客户号
     */
	private Long custid; 			

    /**
     * 用户类型
     */
	private Integer usertype;				

    /**
     * 国籍编号
     */
	private String nation;				

    /**
     * 营业部名称
     */
	private String departname;			

   public String getCustname() {
		return custname;
	}

	public void setCustname(String custname) {
		this.custname = custname;
	}

	/**
	 * The sex code is a Long, not text, so callers compare numeric codes and must allow for null
	 * when it was never set; this class gives no meaning to particular values.
	 */
	public Long getSex() {
		return sex;
	}

	public void setSex(Long sex) {
		this.sex = sex;
	}

	public String getEthnic() {
		return ethnic;
	}

	public void setEthnic(String ethnic) {
		this.ethnic = ethnic;
	}

	/**
	 * The document type and the document number are separate strings with no link between them, so
	 * changing one neither checks nor clears the other.
	 */
	public String getIdtype() {
		return idtype;
	}

	public void setIdtype(String idtype) {
		this.idtype = idtype;
	}

	public String getIdno() {
		return idno;
	}

	public void setIdno(String idno) {
		this.idno = idno;
	}

	public String getIssuingAuthority() {
		return issuingAuthority;
	}

	public void setIssuingAuthority(String issuingAuthority) {
		this.issuingAuthority = issuingAuthority;
	}

	/**
	 * The validity start and end are free-form strings. Nothing here parses them or checks that
	 * the start comes before the end, so format and ordering checks fall to the caller.
	 */
	public String getId_beg_date() {
		return id_beg_date;
	}

	public void setId_beg_date(String id_beg_date) {
		this.id_beg_date = id_beg_date;
	}

	public String getId_exp_date() {
		return id_exp_date;
	}

	public void setId_exp_date(String id_exp_date) {
		this.id_exp_date = id_exp_date;
	}

	public String getNative_place() {
		return native_place;
	}

	public void setNative_place(String native_place) {
		this.native_place = native_place;
	}

	public String getEdu() {
		return edu;
	}

	public void setEdu(String edu) {
		this.edu = edu;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getWorkAddr() {
		return workAddr;
	}

	public void setWorkAddr(String workAddr) {
		this.workAddr = workAddr;
	}

	/**
	 * This is the first of three address and postcode pairs. Each field is read and written on its
	 * own, and nothing keeps an address and its postcode in step.
	 */
	public String getHomeaddressone() {
		return homeaddressone;
	}

	public void setHomeaddressone(String homeaddressone) {
		this.homeaddressone = homeaddressone;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	/**
	 * The second pair, stored in homeaddresstwo and zipcodetwo.
	 */
	public String getHomeaddresstwo() {
		return homeaddresstwo;
	}

	public void setHomeaddresstwo(String homeaddresstwo) {
		this.homeaddresstwo = homeaddresstwo;
	}

	public String getZipcodetwo() {
		return zipcodetwo;
	}

	public void setZipcodetwo(String zipcodetwo) {
		this.zipcodetwo = zipcodetwo;
	}

	/**
	 * The third pair; any field left unset stays null.
	 */
	public String getHomeaddressthree() {
		return homeaddressthree;
	}

	public void setHomeaddressthree(String homeaddressthree) {
		this.homeaddressthree = homeaddressthree;
	}

	public String getZipcodethree() {
		return zipcodethree;
	}

	public void setZipcodethree(String zipcodethree) {
		this.zipcodethree = zipcodethree;
	}

	/**
	 * Phone numbers here are Long values, so they hold digits only. A leading zero or a plus sign
	 * cannot be kept, and null stands for no number; for example, the text 0101234 would come back
	 * as 101234.
	 */
	public Long getBindphonenum() {
		return bindphonenum;
	}

	public void setBindphonenum(Long bindphonenum) {
		this.bindphonenum = bindphonenum;
	}

	/**
	 * Unlike the other phone fields, the internal landline is a String, so its exact text is kept.
	 */
	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public Long getBackupphone() {
		return backupphone;
	}

	public void setBackupphone(Long backupphone) {
		this.backupphone = backupphone;
	}

	public String getBackupcontact() {
		return backupcontact;
	}

	public void setBackupcontact(String backupcontact) {
		this.backupcontact = backupcontact;
	}

	/**
	 * The backup contact's number is also a Long and follows the same digits-only rule as the
	 * other phone fields.
	 */
	public Long getBackupcontactphone() {
		return backupcontactphone;
	}

	public void setBackupcontactphone(Long backupcontactphone) {
		this.backupcontactphone = backupcontactphone;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDepartcity() {
		return departcity;
	}

	public void setDepartcity(String departcity) {
		this.departcity = departcity;
	}

	/**
	 * The branch code is an Integer, so null means unset while zero is a real value.
	 */
	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getMarketcode() {
		return marketcode;
	}

	public void setMarketcode(String marketcode) {
		this.marketcode = marketcode;
	}

	public String getDepartmanager() {
		return departmanager;
	}

	public void setDepartmanager(String departmanager) {
		this.departmanager = departmanager;
	}

	public String getCustomerManager() {
		return customerManager;
	}

	public void setCustomerManager(String customerManager) {
		this.customerManager = customerManager;
	}

	/**
	 * The question type and the question result are two plain strings; nothing ties a result to
	 * its type or checks its content.
	 */
	public String getQuestiontype() {
		return questiontype;
	}

	public void setQuestiontype(String questiontype) {
		this.questiontype = questiontype;
	}

	public String getQuestionResult() {
		return questionResult;
	}

	public void setQuestionResult(String questionResult) {
		this.questionResult = questionResult;
	}

	/**
	 * The serial number is kept as text, so any leading zeros survive.
	 */
	public String getSerialno() {
		return serialno;
	}

	public void setSerialno(String serialno) {
		this.serialno = serialno;
	}

	/**
	 * The customer number is a Long; unboxing a null value into a long throws
	 * NullPointerException.
	 */
	public Long getCustid() {
		return custid;
	}

	public void setCustid(Long custid) {
		this.custid = custid;
	}

	/**
	 * The user type is an Integer code and can be null, like the other boxed fields.
	 */
	public Integer getUsertype() {
		return usertype;
	}

	public void setUsertype(Integer usertype) {
		this.usertype = usertype;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getDepartname() {
		return departname;
	}

	public void setDepartname(String departname) {
		this.departname = departname;
	}

	/**
	 * This constructor takes every field by position, in declaration order. Many neighbouring
	 * parameters share the type String, so swapping two of them still compiles but stores the
	 * values in the wrong fields; keep call sites in this exact order.
	 */
	public WitnessBasicInfoBean(String custname,
			Long sex, String ethnic, String idtype,
			String idno, String issuingAuthority, String id_beg_date,
			String id_exp_date, String native_place, String edu,
			String industry, String profession, String workAddr,
			String homeaddressone, String zipcode, String homeaddresstwo,
			String zipcodetwo, String homeaddressthree, String zipcodethree,
			Long bindphonenum, String telephone, Long backupphone,
			String backupcontact, Long backupcontactphone, String relation,
			String email, String departcity, Integer orgid, String marketcode,
			String departmanager, String customerManager, String questiontype,
			String questionResult, String serialno, Long custid,
			Integer usertype, String nation, String departname) {
		// After Object's constructor runs, each field is copied one-to-one from its parameter
		// without checks.
		super();
		this.custname = custname;
		this.sex = sex;
		this.ethnic = ethnic;
		this.idtype = idtype;
		this.idno = idno;
		this.issuingAuthority = issuingAuthority;
		this.id_beg_date = id_beg_date;
		this.id_exp_date = id_exp_date;
		this.native_place = native_place;
		this.edu = edu;
		this.industry = industry;
		this.profession = profession;
		this.workAddr = workAddr;
		this.homeaddressone = homeaddressone;
		this.zipcode = zipcode;
		this.homeaddresstwo = homeaddresstwo;
		this.zipcodetwo = zipcodetwo;
		this.homeaddressthree = homeaddressthree;
		this.zipcodethree = zipcodethree;
		// The Long phone values and their String neighbours alternate here, matching the parameter
		// list.
		this.bindphonenum = bindphonenum;
		this.telephone = telephone;
		this.backupphone = backupphone;
		this.backupcontact = backupcontact;
		this.backupcontactphone = backupcontactphone;
		this.relation = relation;
		this.email = email;
		this.departcity = departcity;
		// orgid, custid and usertype are boxed, so null arguments are kept as null instead of
		// failing.
		this.orgid = orgid;
		this.marketcode = marketcode;
		this.departmanager = departmanager;
		this.customerManager = customerManager;
		this.questiontype = questiontype;
		this.questionResult = questionResult;
		this.serialno = serialno;
		this.custid = custid;
		this.usertype = usertype;
		this.nation = nation;
		this.departname = departname;
	}
	
}
