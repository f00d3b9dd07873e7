/*
 * Holds one system message with a publish time, numeric id and type, title and content. equals
 * treats two messages as the same when both msgId and msgType match, ignoring the text and time
 * fields.
 */
package citic.securities.bean;

import java.io.Serializable;

/**
 * 系统消息实体
 */
public class SystemMsgBean implements Serializable {
	
	private static final long serialVersionUID = 2204141741833672644L;
	
	/**
	 * 发布时间
	 */
	private String publishTime;
	
	/**
	 * 消息Id
	 */
	private int msgId;
	
	/**
	 * 消息类型
	 */
	private int msgType;
	
	/**
	 * 消息标题
	 */
	private String msgTitle;
	
	
	
	/**
	 * Sets all five fields; the no-argument constructor instead leaves msgId and msgType at 0 and
	 * the strings null.
	 */
	public SystemMsgBean(String publishTime, int msgId, int msgType,
			String msgTitle, String msgContent) {
		this.publishTime = publishTime;
		this.msgId = msgId;
		this.msgType = msgType;
		this.msgTitle = msgTitle;
		this.msgContent = msgContent;
	}

	/**
	 * 消息内容
	 */
	private String msgContent;
	
	public SystemMsgBean(){
		
	}
	
	public boolean equals(Object obj) {
		if(obj==null){
			if(this==null){
				return true;
			}
		}else{
			if(this!=null){
				// For example, id 7 with type 2 equals another id 7 with type 2 even if the titles
				// differ, but it does not equal id 7 with type 3.
				if(this.msgId==((SystemMsgBean)obj).getMsgId() && this.msgType==((SystemMsgBean)obj).getMsgType()){
					return true;
				}
			}
		}
		
		return super.equals(obj);
	}


	public String getMsgContent() {
		return msgContent;
	}

	public int getMsgId() {
		return msgId;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public int getMsgType() {
		return msgType;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	

}
