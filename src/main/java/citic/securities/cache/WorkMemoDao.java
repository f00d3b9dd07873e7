/*
 * Reads and writes the workmemo SQLite table, where each row is keyed by an auto-task flag stored
 * as "1" or "0", a staff number and a month. Memo items and auto items share the table and the
 * same query; memo rows leave the fund and contact columns empty, and auto rows leave taskname,
 * taskaim and havedetails empty. Queries and single-row inserts lock on this DAO so they never
 * overlap. saveInBackground hands a whole month's replacement to a MemoSyncTask, which deletes
 * through the shared database field and inserts back through this class.
 */
package citic.securities.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import citic.securities.bean.WorkAutoItemBean;
import citic.securities.bean.WorkMemoItemBean;
import citic.securities.utils.HttpLog;

import java.util.ArrayList;

/**
 * workmemo表的读写, 按自动任务标志、工号(user_staff_no)和月份(month)区分记录
 */
public class WorkMemoDao {

	private CiticDatabaseHelper dbHelper;
	private String autoFalseValue = "0";
	private String autoTrueValue = "1";

	/**
	 * Opened writable in the constructor and shared with MemoSyncTask, which deletes through it
	 * directly.
	 */
	SQLiteDatabase database;

	public WorkMemoDao(Context context) {
		dbHelper = new CiticDatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Maps the boolean to the text stored in the autotask column: true gives "1" and false gives
	 * "0".
	 */
	public String autoFlagOf(boolean isAuto) {
		if (isAuto) {
			return autoTrueValue;
		} else {
			return autoFalseValue;
		}
	}

	/**
	 * Returns a new list on every call, never null; if the query or row mapping throws, the
	 * exception is printed and the rows read so far are returned.
	 */
	public ArrayList<WorkMemoItemBean> queryWorkMemos(boolean isAutoFlag,
			String staffNo, String month) {

		String str = autoFlagOf(isAutoFlag);
		synchronized (this) {
			ArrayList<WorkMemoItemBean> memoItems = new ArrayList<WorkMemoItemBean>();
			Cursor cursor = null;
			try {
                cursor = database
                        .rawQuery(
                                "select * from workmemo where autotask =? and user_staff_no = ? and month = ?",
                                new String[]{str, staffNo, month});
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        WorkMemoItemBean memoItem = new WorkMemoItemBean();
                        memoItem.setTaskid(cursor.getString(cursor.getColumnIndex("taskid")));
                        // Converts the stored flag back through isAutoFlag, so any value other
                        // than "1" reads as false.
                        memoItem.setAutotask(isAutoFlag(cursor.getString(cursor.getColumnIndex("autotask"))));
                        memoItem.setTaskexec(cursor.getString(cursor.getColumnIndex("taskexec")));
                        memoItem.setTaskdetail(cursor.getString(cursor.getColumnIndex("taskdetail")));
                        memoItem.setBegindate(cursor.getString(cursor.getColumnIndex("begindate")));
                        memoItem.setEnddate(cursor.getString(cursor.getColumnIndex("enddate")));
                        memoItem.setAccounttype(cursor.getString(cursor.getColumnIndex("accounttype")));
                        memoItem.setTaskname(cursor.getString(cursor.getColumnIndex("taskname")));
                        memoItem.setTaskaim(cursor.getString(cursor.getColumnIndex("taskaim")));
                        memoItem.setHavedetails(cursor.getString(cursor.getColumnIndex("havedetails")));
                        memoItems.add(memoItem);
                    }
                }
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}

			return memoItems;
		}

	}

	/**
	 * 插入一条工作记录
	 */
	public void insertWorkMemo(WorkMemoItemBean memoItem, String staffNo,
			String month) {

		// The flag comes from the item itself, so a memo item marked auto is stored as an auto
		// row.
		String str = autoFlagOf(memoItem.isAutotask());
		synchronized (this) {
			Cursor cursor = null;
			try {
				// Each insert runs in its own transaction; a failed execSQL leaves it unmarked, so
				// the endTransaction in finally rolls it back.
				database.beginTransaction();
				HttpLog.logError("inster**", memoItem.getTaskid());
				// Positional insert of sixteen values, so the array order must match the table's
				// column order: ten task fields, four empty fund and contact fields, then month
				// and staff number.
				database.execSQL(
						"insert into workmemo values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { memoItem.getTaskid(), str,
								memoItem.getTaskexec(),
								memoItem.getTaskdetail(),
								memoItem.getBegindate(), memoItem.getEnddate(),
								memoItem.getAccounttype(), memoItem.getTaskname(),
								memoItem.getTaskaim(), memoItem.getHavedetails(), "", "",
								"", "", month, staffNo });
				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (database.inTransaction()) {
					database.endTransaction();
				}
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}

		}
	}

	/**
	 * 插入一条自动任务记录
	 */
	public void insertWorkAuto(WorkAutoItemBean autoItem, String staffNo,
			String month) {

		String str = autoFlagOf(autoItem.isAutotask());
		synchronized (this) {
			Cursor cursor = null;
			try {
				database.beginTransaction();
				HttpLog.logError("inster**", autoItem.getTaskid());
				// Uses the same sixteen positions as insertWorkMemo, with taskname, taskaim and
				// havedetails empty, and the fund id, fund name, mobile number and email filling
				// the four later slots that memo rows leave empty.
				database.execSQL(
						"insert into workmemo values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { autoItem.getTaskid(), str,
								autoItem.getTaskexec(), autoItem.getTaskdetail(),
								autoItem.getBegindate(), autoItem.getEnddate(),
								autoItem.getAccounttype(), "", "", "",
								autoItem.getFundid(), autoItem.getFundname(),
								autoItem.getMobileno(), autoItem.getEmail(), month,staffNo});
				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (database.inTransaction()) {
					database.endTransaction();
				}
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}

		}
	}

	/**
	 * 在后台线程中删除该工号当月的旧记录并保存新的记录
	 */
	public void saveInBackground(boolean isAutoFlag,
			ArrayList<WorkMemoItemBean> memoItems,
			ArrayList<WorkAutoItemBean> autoItems, String staffNo, String month) {

		// Returns at once without waiting; the deletes and inserts happen later on a newly started
		// thread, so a query made right after this call can still see the old rows.
		new Thread(new MemoSyncTask(this, isAutoFlag, memoItems, autoItems,
				staffNo, month)).start();

	}

	// 判断是否为自动任务标志
	public boolean isAutoFlag(String autoTask) {
		// A null column value throws here; inside the queries, that exception ends the loop
		// through their catch.
		if (autoTask.equals(autoTrueValue)) {
			return true;
		}
		return false;
	}

	/**
	 * 按自动任务标志、工号和月份查询自动任务记录
     */
	public ArrayList<WorkAutoItemBean> queryWorkAutos(boolean isAutoFlag,
			String staffNo, String month) {

		String str = autoFlagOf(isAutoFlag);
		synchronized (this) {
			ArrayList<WorkAutoItemBean> memoItems = new ArrayList<WorkAutoItemBean>();
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(
						"select * from workmemo where autotask =? and user_staff_no = ? and month = ?",
                        new String[] { str, staffNo, month });
                // Reads the fund and contact columns that insertWorkAuto filled; like
                // queryWorkMemos, it returns an empty list when nothing matches.
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        WorkAutoItemBean autoItem = new WorkAutoItemBean();
                        autoItem.setTaskid(cursor.getString(cursor.getColumnIndex("taskid")));
                        autoItem.setAutotask(isAutoFlag(cursor.getString(cursor.getColumnIndex("autotask"))));
                        autoItem.setTaskexec(cursor.getString(cursor.getColumnIndex("taskexec")));
                        autoItem.setTaskdetail(cursor.getString(cursor.getColumnIndex("taskdetail")));
                        autoItem.setBegindate(cursor.getString(cursor.getColumnIndex("begindate")));
                        autoItem.setEnddate(cursor.getString(cursor.getColumnIndex("enddate")));
                        autoItem.setAccounttype(cursor.getString(cursor.getColumnIndex("accounttype")));
                        autoItem.setFundid(cursor.getString(cursor.getColumnIndex("fundid")));
                        autoItem.setFundname(cursor.getString(cursor.getColumnIndex("fundname")));
                        autoItem.setMobileno(cursor.getString(cursor.getColumnIndex("mobileno")));
                        autoItem.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                        memoItems.add(autoItem);
                    }
                }
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}

			return memoItems;
		}

	}

	/**
	 * 根据当前的工号删除所有记录
     */
	public void deleteMemosByStaffNo(String staffNo) {
		// Removes every row for the staff number across all months and both flag values.
		database.delete("workmemo", "user_staff_no=?",
				new String[] { staffNo });
	}

}
