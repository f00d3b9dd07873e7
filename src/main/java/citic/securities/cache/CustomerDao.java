/*
 * Caches a staff member's customers in two SQLite tables, stockcustomer and intentcustomer, and
 * keeps a log of refresh times in last_update_time_of_stock_customer, with every query filtered by
 * staffid. One database is opened in the constructor and kept in a field that all methods share,
 * so close() must be the last call. Reads map rows to beans by column position, and inserts bind
 * bean fields in the order of their SQL column lists. The timestamp methods append a formatted
 * time string and read back the latest one.
 */
package citic.securities.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import citic.securities.bean.CustomerBean;
import citic.securities.bean.IntentConsumerBean;
import citic.securities.bean.StockConsumerBean;
import citic.securities.utils.HttpLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CustomerDao {

	private CiticDatabaseHelper dbHelper;
	/**
	 * Opened once in the constructor and used by every method until close().
	 */
	private SQLiteDatabase database;

	public CustomerDao(Context context) {
		dbHelper = new CiticDatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
	}
	
	/**
	 * Returns the number of stock customers for staffId, or -1 when the query fails, so -1 means
	 * unknown rather than none.
	 */
	public int countStockCustomers(String staffId) {
		Cursor cursor = null;
		int count = -1;
		try {
			String sql = "SELECT count(*) FROM stockcustomer WHERE staffid = ? ";
			String[] selectionArgs = { staffId };
			cursor = database.rawQuery(sql, selectionArgs);
			cursor.moveToFirst();
			count = cursor.getInt(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return count;
	}

	/**
	 * A type of 0 reads stockcustomer, and any other value reads intentcustomer. Rows are read by
	 * column position, so these indexes depend on each table's column order. The result is null if
	 * the query throws before the list is created.
	 */
	public ArrayList<CustomerBean> getCustomers(String staffId, int type) {
		ArrayList<CustomerBean> list = null;
		Cursor cursor = null;
		try {
			if (type == 0) {
				String sql = "SELECT * FROM stockcustomer WHERE staffid = ? ";
				String[] selectionArgs = { staffId };
				cursor = database.rawQuery(sql, selectionArgs);
			} else {
				String sql = "SELECT * FROM intentcustomer WHERE staffid = ? ";
				String[] selectionArgs = { staffId };
				cursor = database.rawQuery(sql, selectionArgs);
			}
			if (cursor != null) {
				list = new ArrayList<CustomerBean>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					if (type == 0) {
						String customerName = cursor.getString(1);
						String staffid = cursor.getString(2);
						String icon = cursor.getString(3);
						CustomerBean object = new CustomerBean(customerName, staffid,
								icon);
						list.add(object);
					} else {
						String customerName = cursor.getString(1);
						// For intent rows, positions 4 and 5 are passed as icon and address, and
						// an empty string fills the third constructor argument.
						String icon = cursor.getString(4);
						String address = cursor.getString(5);
						CustomerBean object = new CustomerBean(customerName, icon,
								"", address);
						list.add(object);
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Must be the last call on this object, because every other method uses the field it closes.
	 */
	public void close() {
		database.close();
	}

	public void insertIntentCustomer(IntentConsumerBean object) {
		String sql = "INSERT INTO intentcustomer(name,custcode,companycode,icon,tel,addr,staffid) VALUES (?, ?, ?, ?, ?, ?, ?)";/* 向表类插入数据的sql语句 */
		String name = object.getName();
		String cid = object.getCustId();
		String comid = object.getCompanyId();
		String iconpath = object.getIconPath();
		String tel = object.getPhoneNum();
		String addr = object.getDetailAddress();
		String staffid = object.getStaffid();
		// The bind array must follow the column list in the SQL: name, custcode, companycode,
		// icon, tel, addr, staffid.
		Object[] bindArgs = { name, cid, comid, iconpath, tel, addr, staffid };
		database.execSQL(sql, bindArgs);
	}

	public void insertStockCustomer(StockConsumerBean object) {
		String sql = "INSERT INTO stockcustomer(name,staffid,icon,fundid,level,remark) VALUES (?, ?, ?, ?, ?,?)";/* 向表类插入数据的sql语句 */
		String name = object.getName();
		String staffid = object.getStaffid();
		String iconpath = object.getIconPath();
		String fundid = object.getFundid();
		int level = object.getLevel();
		String remark = object.getRemark();
		// level is boxed to an Integer; the six values follow the column list name, staffid, icon,
		// fundid, level, remark.
		Object[] bindArgs = { name, staffid, iconpath, fundid, level, remark };
		database.execSQL(sql, bindArgs);
	}

	/**
	 * When type is 273, rows are matched on custcode, otherwise on companycode. id is bound to
	 * whichever column is chosen, and staffid is always bound first.
	 */
	public void deleteIntentCustomer(String id, String staffid, int type) {
		String sql = "";
		if (type == 273) {
			sql = "DELETE FROM intentcustomer WHERE staffid = ? and custcode = ?";/*
																				 * 根据客户代码删除意向客户信息的sql语句
																				 */
		} else {
			sql = "DELETE FROM intentcustomer WHERE staffid = ? and companycode = ?";/*
																				 * 根据公司代码删除意向客户信息的sql语句
																				 */
		}

		String[] bindArgs = { staffid, id };
		database.execSQL(sql, bindArgs);
	}

	/**
	 * 
	 * 判断当前客户经理是否已有客户数据
	 * 
	 * @param tabtype [int] 0（股托）或 其他（意向）
	 * @param staffid 客户经理id
	 * @return 有数据时为true
	 */

	public boolean hasCustomers(int tabtype, String staffid) {
		boolean flag = false;
		String tbl = tabtype == 0 ? "stockcustomer" : "intentcustomer";
		String selection = "staffid" + "=?";
		// Fetches every matching row only to count them; a null cursor leaves the result false.
		Cursor cursor = database.query(tbl, null, selection,
				new String[] { String.valueOf(staffid) }, null, null, null);
		if (cursor != null) {
			int nums = cursor.getCount();
			cursor.close();
			flag = nums != 0 ? true : false;
		}

		return flag;
	}

	/**
	 * Columns are selected explicitly, so the indexes below are fixed: 0 _id, 1 name, 2 icon, 3
	 * fundid, 4 level, 5 remark, 6 staffid, and _id is not used. No rows gives an empty list,
	 * while a failure in rawQuery gives null.
	 */
	public List<StockConsumerBean> getStockCustomers(String staffid) {
		List<StockConsumerBean> retList = null;
		Cursor cursor = null;
		try {
			String sql = "SELECT _id, name, icon, fundid, level, remark, staffid FROM stockcustomer WHERE staffid = ? ";
			String[] selectionArgs = { staffid };
			cursor = database.rawQuery(sql, selectionArgs);
			retList = new ArrayList<StockConsumerBean>();
			while (cursor.moveToNext()) {
				String name = cursor.getString(1);
				String staffId = cursor.getString(6);
				String fundid = cursor.getString(3);
				String iconPath = cursor.getString(2);
				int level = cursor.getInt(4);
				String remark = cursor.getString(5);

				// The constructor takes fundid before iconPath, the reverse of the select order.
				StockConsumerBean bean = new StockConsumerBean(name, staffId,
						fundid, iconPath, level, remark);
				retList.add(bean);
			}
		} catch (Exception e) {
			HttpLog.logDebug("debug-exception", e.getMessage());
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e2) {
				HttpLog.logDebug("debug-exception", e2.getMessage());
			}
		}
		return retList;
	}

	/**
	 * 
	 * 将更新时间（当前时间戳）存储到本地
	 * 
	 * @param staffid 客户经理id
	 * @return 新插入行的id，失败时为-1
	 */
	public long insertLastUpdateTime(String staffid) {
		long result = -1;

		final String tableName = "last_update_time_of_stock_customer";

		// getTime returns the current instant whatever the Calendar's zone is. sdf formats it in
		// the default time zone, which is also the zone getLastUpdateTime parses with, and its
		// millisecond pattern must match the one used there.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		Calendar cal = Calendar.getInstance(
				TimeZone.getTimeZone("Asia/Shanghai"), new Locale("zh", "CN"));
		Date now = cal.getTime();
		String last_update_time = sdf.format(now);
		ContentValues values = new ContentValues();
		values.put("staffid", staffid);
		values.put("last_update_time", last_update_time);
		// Each call adds a new row instead of replacing the old one, which is why
		// getLastUpdateTime takes the maximum.
		result = database.insert(tableName, null, values);

		return result;
	}

	/**
	 * 获取最后更新时间（求取所有时间中的最大者）
	 * 
	 * @param staffid
	 *            客户经理id
	 * @return 最后更新时间，没有记录时为null
	 */
	public Date getLastUpdateTime(String staffid) {
		final String tableName = "last_update_time_of_stock_customer";
		Date result = null;
		String[] colums = { "staffid", "last_update_time" };
		String selection = "staffid" + "=?";// 比较条件
		Cursor cursor = database.query(tableName, colums, selection,
				new String[] { String.valueOf(staffid) }, null, null, null);
		ArrayList<Date> dates = new ArrayList<Date>();
		// 解析失败时沿用上一条记录的时间
		Date date = null;
		while (cursor.moveToNext()) {
			String utime = cursor.getString(cursor
					.getColumnIndex("last_update_time"));
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss.SSS");
			try {
				date = sdf.parse(utime);
			} catch (ParseException e) {
				HttpLog.logDebug("debug-exception", e.getMessage());
			}
			dates.add(date);

		}
		cursor.close();
		HttpLog.logInfo("debug-db", "Original:" + dates.toString());
		// Dates sort in ascending order by instant, so the last element is the latest; with three
		// stored rows, the third one after sorting is returned.
		Collections.sort(dates);
		HttpLog.logInfo("debug-db", "After sorting:" + dates.toString());

		if (!dates.isEmpty()) {
			result = dates.get(dates.size() - 1);
		}

		return result;

	}

	/**
	 * 
	 * 删除中最后更新时间。删除的是所有时间。
	 * 
	 * @param staffid 客户经理id
	 * @return 受影响的表行
	 */

	public int deleteLastUpdateTime(String staffid) {
		final String tableName = "last_update_time_of_stock_customer";
		String selection = "staffid" + "=?";
		int result = -1;
		result = database.delete(tableName, selection, new String[] { String.valueOf(staffid) });
		return result;
	}

	/**
	 * 删除当前客户经理Id下的股托所有数据
	 * 
	 * @param staffid 客户经理id
	 * @return 受影响的表行
	 */
	public int deleteStockCustomers(String staffid) {
		final String tableName = "stockcustomer";
		String selection = "staffid" + "=?";
		int result = -1;
		// The refresh log is kept in a separate table, so deleting stock customers leaves it
		// unchanged until deleteLastUpdateTime is called.
		result = database.delete(tableName, selection, new String[] { String.valueOf(staffid) });
		return result;
	}

	/**
	 * 删除当前客户经理Id下的所有意向客户数据
	 * 
	 * @param staffid 客户经理id
	 * @return 受影响的表行
	 */
	public int deleteIntentCustomers(String staffid) {
		final String tableName = "intentcustomer";
		String selection = "staffid" + "=?";
		int result = -1;
		result = database.delete(tableName, selection, new String[] { String.valueOf(staffid) });
		return result;
	}
}
