/*
 * Mutable record for one chat message: sender, type and status codes, text, link and attachment
 * paths, time, ids and thread membership, filled through setters after construction. The int
 * constants give names to message-type and sending-status codes.
 */
package citic.securities.bean;

public class ChatMsgInfo {
    /**
     * The type codes and the sending-status codes reuse 0, 1 and 2 (SEND_MSG and SENDING are both
     * 0, RECEIVE_MSG and SENDING_FAIL both 1, SEND_ATTACHMENT and SENDING_SUCCESS both 2), so a
     * bare int only has meaning next to the field it came from.
     */
    public static final int RECEIVE_MSG = 1; // 接收消息
    public static final int SEND_MSG = 0; // 发送消息
    public static final int SENDING = 0;// 发送中
    public static final int SENDING_FAIL = 1;// 发送失败
    public static final int SENDING_SUCCESS = 2;// 发送成功
    public static final int RECEIVE_ATTACHMENT = 3; // 接收附件
    public static final int SEND_ATTACHMENT = 2; // 发送附件
    public static final int SHARE_PRODUCT = 4; // 分享的产品

    /**
     * String fields start as empty strings rather than null, so their getters return "" until a
     * setter stores something else.
     */
    private String from = "";
    private String msg_type = ""; // 用户
    private String body = ""; // 消息内容（附件的路径）
    private String chat_abstract = "";// 准确文字信息
    private String url = ""; // 链接
    private String fujian_url = ""; // 附件路径 弹出附件查看是要用 对于发送的消息 其包含路径 对于收到的消息，其包含/data/data/目录下的路径
    /**
     * Defaults to 0, the same value as SEND_MSG and SENDING.
     */
    private int chat_msg_type;
    private int chat_msg_status;
    private String file_length = "";
    private String from_id = "";
    /**
     * No unit is enforced; the value stays 0 until setPublish_time is called.
     */
    private long publish_time; // 时间
    private int msg_id;
    private String thread_id = ""; // 聊天ID
    private String thread_members = "";
    /** 服务器返回的消息ID */
    private String send_msg_id;

    /**
     * Leaves every field at its initializer.
     */
    public ChatMsgInfo() {
    }

    public ChatMsgInfo(final String msg_type) {
    }

    public String getBody() {
        return body;
    }

    public String getChat_abstract() {
        return chat_abstract;
    }

    public int getChat_msg_status() {
        return chat_msg_status;
    }

    public int getChat_msg_type() {
        return chat_msg_type;
    }

    public String getFile_length() {
        return file_length;
    }

    public String getFrom() {
        return from;
    }

    public String getFrom_id() {
        return from_id;
    }

    public String getFujian_url() {
        return fujian_url;
    }

    public int getMsg_id() {
        return msg_id;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public long getPublish_time() {
        return publish_time;
    }

    /**
     * Unlike the other String getters this can return null, because send_msg_id has no
     * initializer.
     */
    public String getSend_msg_id() {
        return send_msg_id;
    }

    public String getThread_id() {
        return thread_id;
    }

    public String getThread_members() {
        return thread_members;
    }

    public String getUrl() {
        return url;
    }

    public void setBody(final String body) {
        this.body = body;
    }

    public void setChat_abstract(final String chat_abstract) {
        this.chat_abstract = chat_abstract;
    }

    public void setChat_msg_status(final int chat_msg_status) {
        this.chat_msg_status = chat_msg_status;
    }

    public void setChat_msg_type(final int chat_msg_type) {
        this.chat_msg_type = chat_msg_type;
    }

    public void setFile_length(final String file_length) {
        this.file_length = file_length;
    }

    public void setFrom(final String from) {
        this.from = from;
    }

    public void setFrom_id(final String from_id) {
        this.from_id = from_id;
    }

    /**
     * Stores the path as given; nothing here checks that it exists or matches body.
     */
    public void setFujian_url(final String fujian_url) {
        this.fujian_url = fujian_url;
    }

    public void setMsg_id(final int msg_id) {
        this.msg_id = msg_id;
    }

    public void setMsg_type(final String msg_type) {
        this.msg_type = msg_type;
    }

    public void setPublish_time(final long publish_time) {
        this.publish_time = publish_time;
    }

    public void setSend_msg_id(final String send_msg_id) {
        this.send_msg_id = send_msg_id;
    }

    public void setThread_id(final String thread_id) {
        this.thread_id = thread_id;
    }

    public void setThread_members(final String thread_members) {
        this.thread_members = thread_members;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

}
