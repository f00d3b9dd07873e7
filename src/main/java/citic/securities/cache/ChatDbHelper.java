/*
 * Stores chat messages in the chat_msg table of the CITICCHAT SQLite database. Every row carries
 * the staff id given to the constructor, and every read, update and delete filters on it, so one
 * database file can hold the history of several staff. Messages are added with insertMessage, and
 * the status of a sent message changes through updateMessage, found by its send_msg_id. One
 * conversation is read a page at a time with queryMessages, counted with countMessages and removed
 * with deleteMessages. Each method opens the database, works and closes it while holding the
 * class-wide LOCK, so calls from different threads and helper instances run one at a time.
 */
package citic.securities.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import citic.securities.bean.ChatMsgInfo;

import java.util.ArrayList;

/**
 * 聊天记录库：每条消息按员工 id (staff_id) 和对方 id (from_id, "f"+资金账号) 保存
 */
public class ChatDbHelper extends SQLiteOpenHelper {

	/**
	 * Static, so the poller's background save and the chat screen never write at the same time.
	 */
	private static Object LOCK = new Object();

	/**
	 * Added to every inserted row and to every where clause below, so each instance sees only its
	 * own staff member's rows.
	 */
	private final String staffId;

	public ChatDbHelper(Context context, String staffId) {
		// Schema version 1. Raising it makes SQLiteOpenHelper call onUpgrade on the next open.
		super(context, "CITICCHAT", null, 1);
		this.staffId = staffId;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table chat_msg (_id integer primary key autoincrement," +
				"staff_id varchar(50)," +
				"msg_from varchar(100)," +
				"msg_type varchar(20)," +
				"body text," +
				"chat_abstract text," +
				"url varchar(20)," +
				"fujian_url varchar(200)," +
				"chat_msg_type integer," +
				"chat_msg_status integer," +
				"file_length varchar(50)," +
				"from_id varchar(50)," +
				"publish_time integer," +
				"msg_id integer," +
				"thread_id varchar(100)," +
				"thread_members varchar(200)," +
				"send_msg_id varchar(100))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table and creates it again, so all stored chat history is lost on a
		// version change.
		db.execSQL("drop table if exists chat_msg");
		onCreate(db);
	}

	public void insertMessage(ChatMsgInfo msg) {
		synchronized (LOCK) {
			// The database is closed again before the lock is released, so no connection stays
			// open between calls.
			SQLiteDatabase db = getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("staff_id", staffId);
			values.put("msg_from", msg.getFrom());
			values.put("msg_type", msg.getMsg_type());
			values.put("body", msg.getBody());
			values.put("chat_abstract", msg.getChat_abstract());
			values.put("url", msg.getUrl());
			values.put("fujian_url", msg.getFujian_url());
			values.put("chat_msg_type", msg.getChat_msg_type());
			values.put("chat_msg_status", msg.getChat_msg_status());
			values.put("file_length", msg.getFile_length());
			values.put("from_id", msg.getFrom_id());
			values.put("publish_time", msg.getPublish_time());
			values.put("msg_id", msg.getMsg_id());
			values.put("thread_id", msg.getThread_id());
			values.put("thread_members", msg.getThread_members());
			values.put("send_msg_id", msg.getSend_msg_id());
			db.insert("chat_msg", null, values);
			db.close();
		}
	}

	/**
	 * 更新一条发出的消息的状态和时间，按 send_msg_id 找到那一行（重发和发送结果都走这里）
	 */
	public void updateMessage(ChatMsgInfo msg) {
		synchronized (LOCK) {
			SQLiteDatabase db = getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("chat_msg_status", msg.getChat_msg_status());
			values.put("publish_time", msg.getPublish_time());
			// Only the status and the publish time change. If several rows of this staff member
			// share the send_msg_id, all of them are updated.
			db.update("chat_msg", values, "staff_id = ? and send_msg_id = ?",
					new String[] { staffId, msg.getSend_msg_id() });
			db.close();
		}
	}

	/**
	 * 一页记录：offset 0 为最新的 count 条，页内按时间先后排列；offset 为负时按 0 处理
	 */
	public ArrayList<ChatMsgInfo> queryMessages(String fromId, int offset, int count) {
		synchronized (LOCK) {
			ArrayList<ChatMsgInfo> messages = new ArrayList<ChatMsgInfo>();
			SQLiteDatabase db = getWritableDatabase();
			// Rows are ordered by _id, which is insertion order, not publish_time. For example,
			// with 30 rows, count 10 and offset 10, the query reads _id 20 down to 11, and
			// inserting each at index 0 gives 11..20.
			Cursor cursor = db.rawQuery("select * from chat_msg where staff_id = ? and from_id = ? order by _id desc limit ? offset ?",
					new String[] { staffId, fromId, String.valueOf(count), String.valueOf(Math.max(offset, 0)) });
			while (cursor.moveToNext()) {
				ChatMsgInfo msg = new ChatMsgInfo();
				msg.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
				msg.setMsg_type(cursor.getString(cursor.getColumnIndex("msg_type")));
				msg.setBody(cursor.getString(cursor.getColumnIndex("body")));
				msg.setChat_abstract(cursor.getString(cursor.getColumnIndex("chat_abstract")));
				msg.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				msg.setFujian_url(cursor.getString(cursor.getColumnIndex("fujian_url")));
				msg.setChat_msg_type(cursor.getInt(cursor.getColumnIndex("chat_msg_type")));
				msg.setChat_msg_status(cursor.getInt(cursor.getColumnIndex("chat_msg_status")));
				msg.setFile_length(cursor.getString(cursor.getColumnIndex("file_length")));
				msg.setFrom_id(cursor.getString(cursor.getColumnIndex("from_id")));
				msg.setPublish_time(cursor.getLong(cursor.getColumnIndex("publish_time")));
				msg.setMsg_id(cursor.getInt(cursor.getColumnIndex("msg_id")));
				msg.setThread_id(cursor.getString(cursor.getColumnIndex("thread_id")));
				msg.setThread_members(cursor.getString(cursor.getColumnIndex("thread_members")));
				msg.setSend_msg_id(cursor.getString(cursor.getColumnIndex("send_msg_id")));
				// 查询是倒序的，插到最前面后页内恢复时间顺序
				messages.add(0, msg);
			}
			cursor.close();
			db.close();
			return messages;
		}
	}

	public int countMessages(String fromId) {
		synchronized (LOCK) {
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = db.rawQuery("select count(*) from chat_msg where staff_id = ? and from_id = ?",
					new String[] { staffId, fromId });
			// A count query always returns one row, and the moveToFirst check falls back to 0 if
			// none comes back.
			int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
			cursor.close();
			db.close();
			return count;
		}
	}

	public void deleteMessages(String fromId) {
		synchronized (LOCK) {
			SQLiteDatabase db = getWritableDatabase();
			// Removes one conversation (one from_id) for this staff member and leaves their other
			// conversations in place.
			db.delete("chat_msg", "staff_id = ? and from_id = ?", new String[] { staffId, fromId });
			db.close();
		}
	}

	/** 删除该员工的全部聊天记录 */
	public void deleteAll() {
		synchronized (LOCK) {
			SQLiteDatabase db = getWritableDatabase();
			db.delete("chat_msg", "staff_id = ?", new String[] { staffId });
			db.close();
		}
	}
}
