/*
 * Serializable record of one branch office: two numeric ids plus contact, location, mapping and
 * editor details, all stored exactly as given. It is filled either all at once through the long
 * constructor or field by field through the setters after the no-argument constructor, and read
 * back only through getters. No field is validated or derived from another.
 */
package citic.securities.bean;

import java.io.Serializable;

/**
 * 分公司信息
 */
public class BranchBean implements Serializable {

    /**
     * Fixed serialization id, so objects written earlier still deserialize after compatible field
     * additions; change it only to reject older serialized forms.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Numeric ids default to 0 with the no-argument constructor, so 0 cannot be told apart from an
     * id that was never set.
     */
    private int branchid; // 营业部ID
    private String branchName; // 分公司名称
    private int orgid; // 派次机构ID
    /**
     * Address, postcode, fax, email, homepage and domain name carry no format checks; any string,
     * including null, is kept.
     */
    private String address;
    private String postcode;
    private String area; // 分公司所在地址区号
    private String code6; // 分公司所在地址代码xxxxxx
    private String consignPhone; // 委托电话
    private String consultPhone; // 咨询电话
    private String fax;
    private String email;
    private String homepage;
    private String domainName;
    private String administrator; // 管理员
    private String yybdm; // 营业部代码
    /**
     * Coordinates are kept as strings, so any numeric use needs parsing first and must cope with
     * text that is not a number.
     */
    private String longitude; // 经度
    private String latitude; // 纬度
    private String chief; // 负责人
    private String faOrg;
    private String blogUserName; // 微博用户名
    private String cmsEditor; // 编辑名

    /**
     * Leaves every String field null and both ints 0 until the setters run.
     */
    public BranchBean() {
    }

    /**
     * Takes latitude before longitude, the reverse of the field order; values bind by parameter
     * position, so a caller passing longitude first silently swaps the two coordinates.
     */
    public BranchBean(final int branchid, final String branchName, final int orgid,
                      final String address, final String postcode, final String area, final String code6,
                      final String consignPhone, final String consultPhone, final String fax,
                      final String email, final String homepage, final String domainName,
                      final String administrator, final String yybdm, final String latitude,
                      final String longitude, final String chief, final String faOrg,
                      final String blogUserName, final String cmsEditor) {
        this.branchid = branchid;
        this.branchName = branchName;
        this.orgid = orgid;
        this.address = address;
        this.postcode = postcode;
        this.area = area;
        this.code6 = code6;
        this.consignPhone = consignPhone;
        this.consultPhone = consultPhone;
        this.fax = fax;
        this.email = email;
        this.homepage = homepage;
        this.domainName = domainName;
        this.administrator = administrator;
        this.yybdm = yybdm;
        this.longitude = longitude;
        this.latitude = latitude;
        this.chief = chief;
        this.faOrg = faOrg;
        this.blogUserName = blogUserName;
        this.cmsEditor = cmsEditor;
    }

    public String getAddress() {
        return address;
    }

    public String getAdministrator() {
        return administrator;
    }

    public String getArea() {
        return area;
    }

    public String getBlogUserName() {
        return blogUserName;
    }

    /**
     * Returns null if neither the constructor nor setBranchName supplied a name.
     */
    public String getBranchName() {
        return branchName;
    }

    public int getBranchid() {
        return branchid;
    }

    public String getChief() {
        return chief;
    }

    public String getCmsEditor() {
        return cmsEditor;
    }

    public String getCode6() {
        return code6;
    }

    public String getConsignPhone() {
        return consignPhone;
    }

    public String getConsultPhone() {
        return consultPhone;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getEmail() {
        return email;
    }

    public String getFaOrg() {
        return faOrg;
    }

    public String getFax() {
        return fax;
    }

    public String getHomepage() {
        return homepage;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getOrgid() {
        return orgid;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getYybdm() {
        return yybdm;
    }

    /**
     * Each setter replaces one field and touches nothing else, so a partly filled bean is possible
     * after the no-argument constructor.
     */
    public void setAddress(final String address) {
        this.address = address;
    }

    public void setAdministrator(final String administrator) {
        this.administrator = administrator;
    }

    public void setArea(final String area) {
        this.area = area;
    }

    public void setBlogUserName(final String blogUserName) {
        this.blogUserName = blogUserName;
    }

    public void setBranchName(final String branchName) {
        this.branchName = branchName;
    }

    /**
     * Accepts any int, including 0 or negatives; nothing here checks uniqueness across branches.
     */
    public void setBranchid(final int branchid) {
        this.branchid = branchid;
    }

    public void setChief(final String chief) {
        this.chief = chief;
    }

    public void setCmsEditor(final String cmsEditor) {
        this.cmsEditor = cmsEditor;
    }

    public void setCode6(final String code6) {
        this.code6 = code6;
    }

    public void setConsignPhone(final String consignPhone) {
        this.consignPhone = consignPhone;
    }

    public void setConsultPhone(final String consultPhone) {
        this.consultPhone = consultPhone;
    }

    public void setDomainName(final String domainName) {
        this.domainName = domainName;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setFaOrg(final String faOrg) {
        this.faOrg = faOrg;
    }

    public void setFax(final String fax) {
        this.fax = fax;
    }

    public void setHomepage(final String homepage) {
        this.homepage = homepage;
    }

    /**
     * Stores the string unchecked; no pairing with longitude is enforced.
     */
    public void setLatitude(final String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(final String longitude) {
        this.longitude = longitude;
    }

    public void setOrgid(final int orgid) {
        this.orgid = orgid;
    }

    public void setPostcode(final String postcode) {
        this.postcode = postcode;
    }

    public void setYybdm(final String yybdm) {
        this.yybdm = yybdm;
    }

}
