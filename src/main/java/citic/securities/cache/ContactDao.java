/*
 * Caches contacts in the local SQLite table contacts, split by the owning user's staff number that
 * every method takes. Each call opens a database through the helper and closes it before
 * returning, so no connection is held between calls. Reads map each row to a ContactsBean, with
 * the isoftencontact column stored as the bean's local-contact flag. Writes insert rows, switch
 * that flag between "1" and "0", or delete a user's rows. getContacts and insertContact run under
 * one lock shared by all instances.
 */
package citic.securities.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import citic.securities.bean.ContactsBean;
import citic.securities.utils.HttpLog;

import java.util.ArrayList;

/**
 * 联系人数据的Dao
 */
public class ContactDao {

	private CiticDatabaseHelper dbHelper;
	/**
	 * Static, so the lock is shared by every ContactDao instance; only getContacts and
	 * insertContact enter it, which keeps their open, use and close steps from interleaving.
	 */
	private static Object LOCK = new Object();
	
	public ContactDao(Context context) {
		dbHelper = new CiticDatabaseHelper(context);
	}

	/**
	 * Returns every row owned by userStaffNo as a new list. A failed query is printed and yields
	 * an empty or partial list, never null. Columns are found by name, so their order in the table
	 * does not matter here.
	 */
	public ArrayList<ContactsBean> getContacts(String userStaffNo) {
		synchronized (LOCK) {
			ArrayList<ContactsBean> contacts = new ArrayList<ContactsBean>();
			Cursor cursor = null;
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				cursor = db.rawQuery("select * from contacts where user_staff_no =? ", new String[]{userStaffNo});
				if (cursor != null && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						ContactsBean bean = new ContactsBean();
						bean.setStaff_no(cursor.getString(cursor.getColumnIndex("staff_no")));
						bean.setStaff_name(cursor.getString(cursor.getColumnIndex("staff_name")));
						bean.setSex(cursor.getString(cursor.getColumnIndex("sex")));
						bean.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
						bean.setStaff_email(cursor.getString(cursor.getColumnIndex("staff_email")));
						bean.setOffice_tel(cursor.getString(cursor.getColumnIndex("office_tel")));
						bean.setDepartment_name(cursor.getString(cursor.getColumnIndex("department_name")));
						bean.setParent_department_name(cursor.getString(cursor.getColumnIndex("parent_department_name")));
						bean.setIsLocalContact(cursor.getString(cursor.getColumnIndex("isoftencontact")));
						contacts.add(bean);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (cursor != null) {
						cursor.close();
					}
					// The database is closed after the cursor on every path, including after an
					// exception.
					db.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return contacts;
		}
	}
	/**
	 * Inserts one row in its own transaction. The exception is printed, not thrown, so a caller
	 * cannot tell whether the row was written.
	 */
	public void insertContact(ContactsBean bean,String userStaffNo) {
		synchronized (LOCK) {
			SQLiteDatabase db=dbHelper.getWritableDatabase();
			Cursor cursor = null;
			try {
				db.beginTransaction();	
				HttpLog.logDebug("inster**",bean.getStaff_name());
				// The values are positional with no column list, so their order must match the
				// table's column order, with userStaffNo as the tenth and last value.
				db.execSQL("insert into contacts values(?,?,?,?,?,?,?,?,?,?)",
						new Object[] { 
								bean.getStaff_no(),bean.getStaff_name(),bean.getSex(),bean.getMobile(),
								bean.getStaff_email(),bean.getOffice_tel(),bean.getDepartment_name(),
								bean.getParent_department_name(),bean.getIsLocalContact(),userStaffNo });
				// Reached only if execSQL did not throw; otherwise endTransaction rolls the insert
				// back.
				db.setTransactionSuccessful();// 设置事务标志为成功，当结束事务时就会提交事务
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				try {
					if (db.inTransaction()) {
						db.endTransaction();// 结束事务，事务的提交或回滚是由事务的标志决定的
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (cursor != null) {
						cursor.close();
					}
					db.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Calls insertContact once per bean, so each row gets its own transaction and its own open and
	 * close. A failed row does not stop the rest, and an empty list writes nothing.
	 */
	public void insertContacts(ArrayList<ContactsBean> contactsBeans,String userStaffNo) {
		for (int i = 0; i < contactsBeans.size(); i++) {
				insertContact(contactsBeans.get(i),userStaffNo);
		}
	}

	/**
	 * Same mapping as getContacts, limited to rows whose isoftencontact is "1"; it uses the
	 * readable database and does not take the lock.
	 */
	public ArrayList<ContactsBean> getOftenContacts(String userStaffNo) {
		ArrayList<ContactsBean> contacts = new ArrayList<ContactsBean>();
		Cursor cursor = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			cursor = db.rawQuery(
					"select * from contacts where isoftencontact = ? and user_staff_no = ?",
					new String[]  { "1",userStaffNo});
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					ContactsBean bean = new ContactsBean();
					bean.setStaff_no(cursor.getString(cursor.getColumnIndex("staff_no")));
					bean.setStaff_name(cursor.getString(cursor.getColumnIndex("staff_name")));
					bean.setSex(cursor.getString(cursor.getColumnIndex("sex")));
					bean.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
					bean.setStaff_email(cursor.getString(cursor.getColumnIndex("staff_email")));
					bean.setOffice_tel(cursor.getString(cursor.getColumnIndex("office_tel")));
					bean.setDepartment_name(cursor.getString(cursor.getColumnIndex("department_name")));
					bean.setParent_department_name(cursor.getString(cursor.getColumnIndex("parent_department_name")));
					bean.setIsLocalContact(cursor.getString(cursor.getColumnIndex("isoftencontact")));
					contacts.add(bean);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally{
			try {
				if (cursor != null) {
					cursor.close();
				}
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return contacts;
	}
	/**
	 * Writes only the bean's local-contact flag into isoftencontact for the row matching its staff
	 * number and userStaffNo; other columns keep their stored values.
	 */
	public void updateContact(ContactsBean contact,String userStaffNo) {
		ContentValues values = new ContentValues();
		values.put("isoftencontact", contact.getIsLocalContact());
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.update("contacts", values, "staff_no = ? and user_staff_no = ? ", new String[] {
				contact.getStaff_no(),userStaffNo});
		db.close();
	}

	public void deleteContacts(String userStaffNo) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("contacts", "user_staff_no=? ",new String[]{userStaffNo});
		db.close();
	}
	/**
	 * Turns each of the user's "1" flags into "0" and keeps the rows, whereas deleteContacts
	 * removes them.
	 */
	public void clearOftenContacts(String userStaffNo) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("isoftencontact", "0");
		db.update("contacts", values, "user_staff_no=? and isoftencontact =?", new String[] {
				userStaffNo,"1"});
		db.close();
	}
}
