/*
 * Plain holder for one memo sub-item's account type, product id and name, phone number and task
 * execution status, all kept as strings set through setters.
 */
package citic.securities.bean;

/**
 * 备忘录子条目
 */
public class ChildMemoItemBean {
    private String accounttype;// 账户类型
    private String fundid;// 产品ID
    private String fundname;// 产品名称
    private String mobileno;// 客户手机号
    /**
     * Kept as raw text; no set of allowed status values is enforced.
     */
    private String taskexec;// 定投执行状态

    /**
     * All five fields stay null until their setters are called, so readers must handle null.
     */
    public ChildMemoItemBean() {
    }

    public String getAccounttype() {
        return accounttype;
    }

    public String getFundid() {
        return fundid;
    }

    public String getFundname() {
        return fundname;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getTaskexec() {
        return taskexec;
    }

    public void setAccounttype(final String accounttype) {
        this.accounttype = accounttype;
    }

    public void setFundid(final String fundid) {
        this.fundid = fundid;
    }

    public void setFundname(final String fundname) {
        this.fundname = fundname;
    }

    public void setMobileno(final String mobileno) {
        this.mobileno = mobileno;
    }

    public void setTaskexec(final String taskexec) {
        this.taskexec = taskexec;
    }

}
