/*
 * A base value object for work-log entries: task executor, detail, start and end dates, account
 * type, task name, fund name and task id as strings, plus a boolean auto-task flag. Subclasses add
 * their own fields and reach these private ones only through the accessors. Two items are equal
 * when their task id and auto-task flag match.
 */
package citic.securities.bean;

import java.io.Serializable;

/**
 * 工作日志自动填写模块，每条信息 对应的vo
 * 
 *
 */
public class WorkMemoItem implements Serializable {

  private static final long serialVersionUID = -5971856245954112384L;

  public WorkMemoItem() {}
  
  /**
   * Sets six fields; taskname and fundname stay null and autotask stays false.
   */
  public WorkMemoItem(String taskexec, String taskdetail, String begindate, String enddate,
      String accounttype, String taskid) {
    super();
    this.taskexec = taskexec;
    this.taskdetail = taskdetail;
    this.begindate = begindate;
    this.enddate = enddate;
    this.accounttype = accounttype;
    this.taskid = taskid;
  }

  public String getAccounttype() {
    return accounttype;
  }

  public String getBegindate() {
    return begindate;
  }

  public String getEnddate() {
    return enddate;
  }

  public String getFundname() {
    return fundname;
  }

  public String getTaskdetail() {
    return taskdetail;
  }

  public String getTaskexec() {
    return taskexec;
  }

  public String getTaskid() {
    return taskid;
  }

  public String getTaskname() {
    return taskname;
  }

  public boolean isAutotask() {
    return autotask;
  }

  public void setAccounttype(String accounttype) {
    this.accounttype = accounttype;
  }

  public void setAutotask(boolean autotask) {
    this.autotask = autotask;
  }
  
  public void setBegindate(String begindate) {
    this.begindate = begindate;
  }
  public void setEnddate(String enddate) {
    this.enddate = enddate;
  }
  public void setFundname(String fundname) {
    this.fundname = fundname;
  }
  public void setTaskdetail(String taskdetail) {
    this.taskdetail = taskdetail;
  }
  public void setTaskexec(String taskexec) {
    this.taskexec = taskexec;
  }
  public void setTaskid(String taskid) {
    this.taskid = taskid;
  }
  public void setTaskname(String taskname) {
    this.taskname = taskname;
  }
  private String taskexec;
  private String taskdetail;
  private String begindate;
  private String enddate;
  private String accounttype;
  private String taskname;
  private String fundname;
  private String taskid;
  private boolean autotask;
  
  
  /**
   * Two items are equal when this item has a non-null taskid equal to the other's and both
   * autotask flags match. For example, taskid "T1" with autotask true on both gives true, while
   * "T1"/true against "T1"/false falls through to Object.equals, which is identity. A null taskid
   * also falls through to identity. A non-null argument must be a WorkMemoItem, or the cast throws
   * ClassCastException.
   */
  @Override
  public boolean equals(Object o) {
    if(o == null && this == null) {
      return true;
    }
    if(o != null && this != null && taskid != null &&
        taskid.equals(((WorkMemoItem)o).getTaskid()) && autotask == ((WorkMemoItem)o).autotask) {
      return true;
    }
    return super.equals(o);
  }
  
  
  
}
