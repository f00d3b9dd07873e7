/*
 * A serializable display record for one course document. It holds ids, titles, a stored name,
 * attachment file and image references, integer flags, a parent id, source text and a page count.
 * Values are set through the setters after construction; the one-argument constructor only sets
 * docId.
 */
package citic.securities.bean;

import java.io.Serializable;

/**
 * 员工课堂显示bean
 * 
 *
 */
public class Yuangongketang implements Serializable{
  /**
   * This is the same value as YuangongketangType's. That does no harm, because the stream
   * identifier is compared only within the same class name.
   */
  private static final long serialVersionUID = 2591808326339685403L;
  private int docId ;
  private String title;
  private String saveName;
  private String attachFileTitle;
  private int attachFileId;
  private String attachImgTitle;
  private int attachImgId;
  /**
   * The is-prefixed fields are ints rather than booleans, so any unset one reads as 0; this class
   * does not interpret the codes they carry.
   */
  private int isNum;
  private int isDirectory;
  private String storeTime;
  private int isStore;
  private int parentId;
  private String classSource;
  /**
   * Defaults to 0 until set.
   */
  private int maxPage;
  public int getAttachFileId() {
    return attachFileId;
  }
  public String getAttachFileTitle() {
    return attachFileTitle;
  }
  public int getAttachImgId() {
    return attachImgId;
  }
  public String getAttachImgTitle() {
    return attachImgTitle;
  }
  public String getClassSource() {
    return classSource;
  }
  public int getDocId() {
    return docId;
  }
  public int getIsDirectory() {
    return isDirectory;
  }
  public int getIsNum() {
    return isNum;
  }
  public int getIsStore() {
    return isStore;
  }
  public int getMaxPage() {
    return maxPage;
  }
  public int getParentId() {
    return parentId;
  }
  public String getSaveName() {
    return saveName;
  }
  public String getStoreTime() {
    return storeTime;
  }
  public String getTitle() {
    return title;
  }
  public void setAttachFileId(int attachFileId) {
    this.attachFileId = attachFileId;
  }
  public void setAttachFileTitle(String attachFileTitle) {
    this.attachFileTitle = attachFileTitle;
  }
  public void setAttachImgId(int attachImgId) {
    this.attachImgId = attachImgId;
  }
  public void setAttachImgTitle(String attachImgTitle) {
    this.attachImgTitle = attachImgTitle;
  }
  public void setClassSource(String classSource) {
    this.classSource = classSource;
  }
  public void setDocId(int docId) {
    this.docId = docId;
  }
  public void setIsDirectory(int isDirectory) {
    this.isDirectory = isDirectory;
  }
  public void setIsNum(int isNum) {
    this.isNum = isNum;
  }
  public void setIsStore(int isStore) {
    this.isStore = isStore;
  }
  public void setMaxPage(int maxPage) {
    this.maxPage = maxPage;
  }
  public void setParentId(int parentId) {
    this.parentId = parentId;
  }
  public void setSaveName(String saveName) {
    this.saveName = saveName;
  }
  public void setStoreTime(String storeTime) {
    this.storeTime = storeTime;
  }
  public void setTitle(String title) {
    this.title = title;
  }
  /**
   * Every other int field starts at 0 and every string at null.
   */
  public Yuangongketang(int docId) {
    super();
    this.docId = docId;
  }
  /**
   * The no-argument form has to be written out, because declaring any constructor removes the
   * implicit default one.
   */
  public Yuangongketang() {
    super();
  }
  
}
