/*
 * A work-log item with a task aim, a have-details string and its own task detail; the task name
 * goes through the inherited setter.
 */
package citic.securities.bean;

import java.io.Serializable;

public class WorkMemoItemBean extends WorkMemoItem implements Serializable{
  public WorkMemoItemBean() {
    super();
  }

  public WorkMemoItemBean(String taskname, String taskaim, String taskdetail, String havedetails) {
    super();
    setTaskname(taskname);
    this.taskaim = taskaim;
    this.taskdetail = taskdetail;
    this.havedetails = havedetails;
  }
  private String taskaim;
  /**
   * This field shadows the private taskdetail in WorkMemoItem. The overridden getter and setter
   * use this field, so the parent's copy stays null for these objects.
   */
  private String taskdetail;
  private String havedetails;
  
  public String getHavedetails() {
    return havedetails;
  }
  
  public String getTaskaim() {
    return taskaim;
  }
  @Override
  public String getTaskdetail() {
    return taskdetail;
  }
  public void setHavedetails(String havedetails) {
    this.havedetails = havedetails;
  }
  public void setTaskaim(String taskaim) {
    this.taskaim = taskaim;
  }
  @Override
  public void setTaskdetail(String taskdetail) {
    this.taskdetail = taskdetail;
  }
  
  
}
