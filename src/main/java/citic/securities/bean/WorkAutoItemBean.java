/*
 * Extends the work memo item with a fund id, a mobile number and an email, and reuses the
 * inherited fund name.
 */
package citic.securities.bean;

public class WorkAutoItemBean extends WorkMemoItem{
  private static final long serialVersionUID = 4469284234584965956L;
  private String fundid;
  private String mobileno;
  private String email;
  
  public WorkAutoItemBean() {
    super();
  }

  /**
   * fundname is private in WorkMemoItem, so it is set through the inherited setter. taskid stays
   * null, so the inherited equals compares these objects by identity only.
   */
  public WorkAutoItemBean(String fundid, String fundname, String mobileno, String email) {
    super();
    this.fundid = fundid;
    setFundname(fundname);
    this.mobileno = mobileno;
    this.email = email;
  }
  
  public String getEmail() {
    return email;
  }
  
  public String getFundid() {
    return fundid;
  }
  public String getMobileno() {
    return mobileno;
  }
  
  public void setEmail(String email) {
    this.email = email;
  }
  public void setFundid(String fundid) {
    this.fundid = fundid;
  }
  public void setMobileno(String mobileno) {
    this.mobileno = mobileno;
  }
}
