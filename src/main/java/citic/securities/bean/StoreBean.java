/*
 * Records one saved favourite: its list type, the saved item's id, the time saved, a name, an
 * attachment title, id and saved name, and a parent id. Equality depends on storeId, type and
 * parentId together. Two saves of the same item under the same type and parent therefore count as
 * equal even if their times or names differ.
 */
package citic.securities.bean;

import java.io.Serializable;

/**
 * 收藏记录实体
 */
public class StoreBean implements Serializable {
	
	private static final long serialVersionUID = 5783103145356829917L;
	
	/**
	 * 收藏的列表类型
	 */
	private int type;
	
	/**
	 * 收藏项Id
	 */
	private String storeId;
	
	/**
	 * 收藏时间
	 */
	private String storeTime;
	
	/**
	 * 收藏名称
	 */
	private String name;

	/**
	 * 收藏附件名称
	 */
	private String attachFileTitle;
	
	/**
	 * 收藏附件Id
	 */
	private int attachFileId;
	
	/**
	 * 收藏附件
	 */
	private String saveName;
	
	/**
	 * 上级Id
	 */
	private int parentId;
	
	public StoreBean(){
		
	}

	/**
	 * Leaves parentId and attachFileId at 0 and the attachment strings null, so beans built this
	 * way compare on storeId and type with parentId 0.
	 */
	public StoreBean(int type, String storeId,
			String storeTime, String name) {
		this.type = type;
		this.storeId = storeId;
		this.storeTime = storeTime;
		this.name = name;
	}

	public boolean equals(Object obj) {
		if(obj==null){
			if(this==null){
				return true;
			}
		}else{
			if(this!=null){
				String otherStoreId=((StoreBean)obj).getStoreId();
				// storeId is compared null-safely: two null ids match, but a null id and a
				// non-null id do not.
				if((this.storeId==null?otherStoreId==null:this.storeId.equals(otherStoreId)) && this.type==((StoreBean)obj).getType()&&this.parentId==((StoreBean)obj).getParentId()){
					return true;
				}
			}
		}
		
		// Reached when the key fields differ or obj is null; it falls back to identity, so a null
		// argument gives false.
		return super.equals(obj);
	}

	public int getAttachFileId() {
		return attachFileId;
	}

	public String getAttachFileTitle() {
		return attachFileTitle;
	}

	public String getName() {
		return name;
	}

	public int getParentId() {
		return parentId;
	}

	public String getSaveName() {
		return saveName;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getStoreTime() {
		return storeTime;
	}

	public int getType() {
		return type;
	}

	public void setAttachFileId(int attachFileId) {
		this.attachFileId = attachFileId;
	}

	public void setAttachFileTitle(String attachFileTitle) {
		this.attachFileTitle = attachFileTitle;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public void setSaveName(String saveName) {
		this.saveName = saveName;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public void setStoreTime(String storeTime) {
		this.storeTime = storeTime;
	}

	public void setType(int type) {
		this.type = type;
	}
	
}
