/*
 * Describes one course category node with a type name, a node id, a parent id and a directory
 * flag; equality depends on nodeId alone.
 */
package citic.securities.bean;

import java.io.Serializable;

/**
 * 员工课堂类型bean
 * 
 *
 */
public class YuangongketangType implements Serializable{
  private static final long serialVersionUID = 2591808326339685403L;
  private int isDirectory;
  private int parentId;
  private int nodeId;
  private String type;
  public int getIsDirectory() {
    return isDirectory;
  }
  public int getNodeId() {
    return nodeId;
  }
  public int getParentId() {
    return parentId;
  }
  public String getType() {
    return type;
  }
  public void setIsDirectory(int isDirectory) {
    this.isDirectory = isDirectory;
  }
  public void setNodeId(int nodeId) {
    this.nodeId = nodeId;
  }
  public void setParentId(int parentId) {
    this.parentId = parentId;
  }
  public void setType(String type) {
    this.type = type;
  }
  public YuangongketangType(int isDirectory, int parentId, int nodeId,
      String type) {
    super();
    this.isDirectory = isDirectory;
    this.parentId = parentId;
    this.nodeId = nodeId;
    this.type = type;
  }
  public YuangongketangType() {
    super();
  }
  
  /**
   * Equal when the other object's nodeId matches, whatever its type name or parent. For example,
   * nodeId 5 with type "A" equals nodeId 5 with type "B". A non-null argument must be a
   * YuangongketangType, or the cast throws ClassCastException; in every other case identity is
   * compared.
   */
  @Override
  public boolean equals(Object o) {
    if(o == null && this == null){
      return true;
    }
    if(o != null && this != null && nodeId == ((YuangongketangType)o).getNodeId()){
      return true;
    }
    return super.equals(o);
  }
}
