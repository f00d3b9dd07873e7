/*
 * Keeps the saved login accounts in the "user" table of the database opened by
 * CiticDatabaseHelper. The constructor opens one writable connection that every method shares, so
 * close() must be the last call. saveUser appends a row with the next _id, queryUsers lists rows
 * by loginTime, newest first, and trimUsers removes the oldest row once there are more than five.
 */
package citic.securities.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import citic.securities.bean.UserBean;

import java.util.ArrayList;

public class LoginHistoryDao {

	private SQLiteDatabase database;
	private CiticDatabaseHelper dbHelper;
		
	public LoginHistoryDao(Context activity) {
		dbHelper = new CiticDatabaseHelper(activity);
		database = dbHelper.getWritableDatabase();
	}
	
	public void close(){
		database.close();
	}
	
	public void deleteUser(int _id){
			// The int id is passed as a string argument. An id with no matching row deletes
			// nothing.
			database.delete("user", "_id = ?", new String[]{_id+""});
	}
	
	public void saveUser(String account,String password,String icon,String staffid,String loginTime){
		ContentValues values = new ContentValues();
		// _id grows with each save, so deleteUser and trimUsers (oldest first) find the row
		values.put("_id", DatabaseUtils.longForQuery(database, "select ifnull(max(_id), 0) + 1 from user", null));
		values.put("account", account);
		values.put("password", password);
		values.put("icon", icon);
		values.put("staffid", staffid);
		values.put("loginTime", loginTime);
		database.replace("user", null, values);
	}
	
	public boolean isUserTableEmpty(){
		Cursor c = database.rawQuery("select * from user", null);
		boolean empty = !c.moveToFirst();
		c.close();
		return empty;
	}
	
	public ArrayList<UserBean> queryUsers(){
		// Stays null when the table has no rows, so callers get null rather than an empty list.
		ArrayList<UserBean> users = null;
		int _id;
		String account;
		String password;
		String staffid;
		Cursor c = database.rawQuery("select * from user order by loginTime desc", null);
		boolean move = c.moveToFirst();
		if(move){
			users = new ArrayList<UserBean>();
			c.moveToFirst();
			while(!c.isAfterLast()){
				_id = c.getInt(c.getColumnIndex("_id"));
				account = c.getString(c.getColumnIndex("account"));
				password = c.getString(c.getColumnIndex("password"));
				staffid = c.getString(c.getColumnIndex("staffid"));
				users.add(new UserBean(_id, account, password,staffid));
				c.moveToNext();
			}
		}
		c.close();
		return users;
	}
	
	// When more than 5 users are stored, deletes the one with the lowest _id.
	public void trimUsers(){
		database.beginTransaction();
		int _id = -1;
		try{
			Cursor c = database.rawQuery("select * from user", null);
			// Only one row is removed per call, so 7 stored rows become 6. The count and the
			// delete share one transaction.
			if(c.getCount() >5){
				Cursor q = database.query("user", new String[]{"_id"}, null, null, null, null, "_id", "1");
				if(!q.moveToFirst())
					_id = -1;
				else 
					_id = q.getInt(0);
				q.close();
				// If no row were found, _id stays -1, which saveUser never assigns, and the delete
				// removes nothing.
				database.delete("user", "_id = "+_id, null);
			}
			c.close();
			database.setTransactionSuccessful();
		}finally{
			database.endTransaction();
		}
	}
}
