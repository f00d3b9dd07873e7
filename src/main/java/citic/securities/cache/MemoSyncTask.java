/*
 * Replaces one staff number's workmemo rows for one month on a background thread: run deletes the
 * rows that match the staff number, month and auto flag, then inserts the new list through the
 * owning WorkMemoDao. The flag picks the list, memo items when false and auto items when true, and
 * the other list is not read.
 */
package citic.securities.cache;

import citic.securities.bean.WorkAutoItemBean;
import citic.securities.bean.WorkMemoItemBean;

import java.util.ArrayList;

class MemoSyncTask implements Runnable {

	final WorkMemoDao owner;

	private ArrayList<WorkAutoItemBean> autoItems;

	ArrayList<WorkMemoItemBean> memoItems;

	private String staffNo;
	private String month;
	private boolean autoTask;

	public MemoSyncTask(WorkMemoDao memoDao, boolean isAutoTask,
			ArrayList<WorkMemoItemBean> memoItems,
			ArrayList<WorkAutoItemBean> autoItems, String staffNo, String month) {
		super();
		this.owner = memoDao;
		this.autoItems = autoItems;
		this.memoItems = memoItems;
		this.staffNo = staffNo;
		this.month = month;
		this.autoTask = isAutoTask;
	}

	public synchronized void saveMemos(ArrayList<WorkMemoItemBean> memoItems,
			String staffNo, String month) {
		// A null list leaves the month's memo rows deleted with none re-inserted.
		if (memoItems != null)
			for (int i = 0; i < memoItems.size(); i++) {
				owner.insertWorkMemo(memoItems.get(i), staffNo, month);
			}
	}

	public synchronized void deleteMemos(boolean isAutoFlag, String staffNo, String month) {
		owner.database.delete("workmemo",
				"user_staff_no=?  and  autotask =? and month = ?",
				new String[] { staffNo, owner.autoFlagOf(isAutoFlag), month });
	}

	public synchronized void saveAutos(ArrayList<WorkAutoItemBean> memoItems,
			String staffNo, String month) {
		for (int i = 0; i < memoItems.size(); i++) {
			owner.insertWorkAuto(memoItems.get(i), staffNo, month);
		}
	}

	@Override
	public void run() {
		// Deleting first keeps a repeated save from duplicating the month's rows.
		if (!autoTask) {
			deleteMemos(false, staffNo, month);
			saveMemos(memoItems, staffNo, month);
		} else if (autoTask) {
			deleteMemos(true, staffNo, month);
			saveAutos(autoItems, staffNo, month);
		}

	}

}
