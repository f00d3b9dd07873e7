/*
 * Holds one message's id, time value, text, one-byte attachment value, type and a second number as
 * a plain mutable object, filled by the constructor or setters.
 */
package citic.securities.bean;

/**
 * 消息实体类
 * 
 */
public class MessageBean {
	// 消息id
	private int MessageId;
	// 时间
	private long date;
	// 内容
	private String Content;
	// 附件
	private byte Attach;
	// 消息类型
	private int MsgType;
	// 消息编号
	private int MsgId;

	/**
	 * id fills MessageId and msgid fills MsgId; these are separate fields and nothing here links
	 * them.
	 */
	public MessageBean(int id, long date, String content, byte attach,
			int msgtype, int msgid) {
		this.MessageId = id;
		this.date = date;
		this.Content = content;
		this.Attach = attach;
		this.MsgType = msgtype;
		this.MsgId = msgid;
	}

	public byte getAttach() {
		return Attach;
	}

	public String getContent() {
		return Content;
	}

	public long getDate() {
		return date;
	}

	public int getMessageId() {
		return MessageId;
	}

	public int getMsgId() {
		return MsgId;
	}

	public int getMsgType() {
		return MsgType;
	}

	public void setAttach(byte attach) {
		Attach = attach;
	}

	public void setContent(String content) {
		Content = content;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setMessageId(int messageId) {
		MessageId = messageId;
	}

	public void setMsgId(int msgId) {
		MsgId = msgId;
	}

	public void setMsgType(int msgType) {
		MsgType = msgType;
	}

	/**
	 * Attach is left out of this text, so two messages that differ only in attachment print the
	 * same.
	 */
	@Override
	public String toString() {
		return "Message [MessageId=" + MessageId + ", date=" + date
				+ ", Content=" + Content + ", MsgType=" + MsgType + ", MsgId="
				+ MsgId + "]";
	}

}
