/*
 * Carries one customer service or visit record as a mutable serializable bean. It holds customer
 * and fund identifiers, the service performed, visit times, place, manner, aim and effect,
 * participants, cost, company code, remark and creation details. The class has only the implicit
 * no-argument constructor, so callers create it empty and fill it through setters. Each accessor
 * reads or writes one field with no validation or conversion. There are no equals or toString
 * overrides, so comparison and printing use Object's identity-based behaviour.
 */
package citic.securities.bean;

import java.io.Serializable;

/**
 * 客户服务记录实体
 */
public class ServiceRecordBean implements Serializable {
	
	/**
	 * 客户id
	 */
	private String custid;
	
	/**
	 * 客户名称
	 */
	private String custname;
	
	/**
	 * 基金账户
	 */
	private String fundid;
	
	/**
	 * 客户类别
	 */
	private int custType;
	
	/**
	 * 服务品种
	 */
	private int fundtype;
	
	/**
	 * 服务id
	 */
	private int serviceid;
	
	/**
	 * 服务行为名称
	 */
	private String servicename;
	
	/**
	 * 记录Id
	 */
	private int sno;
	
	/**
	 * 拜访开始时间
	 */
	private String visitbegindate;
	
	/**
	 * 拜访结束时间
	 */
	private String visitenddate;
	
	/**
	 * 回访方式
	 */
	private int visitway;
	
	/**
	 * 拜访地点
	 */
	private String visitplace;
	
	/**
	 * 访谈目的
	 */
	private int visitaim;
	
	/**
	 * 访谈效果 
	 */
	private int visiteffect;
	
	/**
	 * 公司参与人员  
	 */
	private String comparticipant;
	
	/**
	 * 访谈对象
	 */
	private String interviewee;
	
	/**
	 * 我方参与人员 
	 */
	private String ourparticipant;
	
	/**
	 * 访谈费用 
	 */
	private int visitcost;
	
	/**
	 * 公司id  
	 */
	private int companycode;
	
	/**
	 * 访谈人  
	 */
	private String interviewer;
	
	/**
	 * 备注 
	 */
	private String remark;
	
	/**
	 * 创建时间
	 */
	private String createtime;
	
	/**
	 * 创建者id  
	 */
	private String createuserid;

	/**
	 * Int fields such as companycode, custType, fundtype, serviceid, sno, visitway, visitaim,
	 * visiteffect and visitcost read 0 when never set, so a real 0 cannot be told apart from an
	 * unset value here.
	 */
	public int getCompanycode() {
		return companycode;
	}

	public String getComparticipant() {
		return comparticipant;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getCreateuserid() {
		return createuserid;
	}

	public int getCustType() {
		return custType;
	}

	public String getCustid() {
		return custid;
	}

	public String getCustname() {
		return custname;
	}

	public String getFundid() {
		return fundid;
	}

	public int getFundtype() {
		return fundtype;
	}

	public String getInterviewee() {
		return interviewee;
	}

	public String getInterviewer() {
		return interviewer;
	}

	public String getOurparticipant() {
		return ourparticipant;
	}

	public String getRemark() {
		return remark;
	}

	public int getServiceid() {
		return serviceid;
	}

	public String getServicename() {
		return servicename;
	}

	public int getSno() {
		return sno;
	}

	public int getVisitaim() {
		return visitaim;
	}

	/**
	 * Visit begin and end times, like createtime, are kept as raw strings; the bean neither parses
	 * them nor checks that the begin time comes before the end time.
	 */
	public String getVisitbegindate() {
		return visitbegindate;
	}

	/**
	 * Visit cost is an int, so any amount carried here has no fractional part.
	 */
	public int getVisitcost() {
		return visitcost;
	}

	public int getVisiteffect() {
		return visiteffect;
	}

	public String getVisitenddate() {
		return visitenddate;
	}

	public String getVisitplace() {
		return visitplace;
	}

	public int getVisitway() {
		return visitway;
	}

	public void setCompanycode(int companycode) {
		this.companycode = companycode;
	}

	public void setComparticipant(String comparticipant) {
		this.comparticipant = comparticipant;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setCreateuserid(String createuserid) {
		this.createuserid = createuserid;
	}

	public void setCustType(int custType) {
		this.custType = custType;
	}

	/**
	 * String fields start as null, unlike the int fields, so a record filled only partly through
	 * setters returns null for each text field that was not set.
	 */
	public void setCustid(String custid) {
		this.custid = custid;
	}

	public void setCustname(String custname) {
		this.custname = custname;
	}

	public void setFundid(String fundid) {
		this.fundid = fundid;
	}

	public void setFundtype(int fundtype) {
		this.fundtype = fundtype;
	}

	public void setInterviewee(String interviewee) {
		this.interviewee = interviewee;
	}

	public void setInterviewer(String interviewer) {
		this.interviewer = interviewer;
	}

	public void setOurparticipant(String ourparticipant) {
		this.ourparticipant = ourparticipant;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setServiceid(int serviceid) {
		this.serviceid = serviceid;
	}

	public void setServicename(String servicename) {
		this.servicename = servicename;
	}

	public void setSno(int sno) {
		this.sno = sno;
	}

	public void setVisitaim(int visitaim) {
		this.visitaim = visitaim;
	}

	/**
	 * Accepts any string, including null or empty, and overwrites the previous begin time without
	 * comparing it to visitenddate.
	 */
	public void setVisitbegindate(String visitbegindate) {
		this.visitbegindate = visitbegindate;
	}

	public void setVisitcost(int visitcost) {
		this.visitcost = visitcost;
	}

	public void setVisiteffect(int visiteffect) {
		this.visiteffect = visiteffect;
	}

	public void setVisitenddate(String visitenddate) {
		this.visitenddate = visitenddate;
	}

	public void setVisitplace(String visitplace) {
		this.visitplace = visitplace;
	}

	public void setVisitway(int visitway) {
		this.visitway = visitway;
	}
	
	
}
