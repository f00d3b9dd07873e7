/*
 * Reads and writes the outlets table built by CiticDatabaseHelper. The constructor opens one
 * writable database, kept for the object's lifetime. saveOutlets upserts BranchBean rows in a
 * single transaction, keyed by branchid. getOutletsByArea rebuilds BranchBean objects for one
 * area, filling fields the table lacks with placeholders.
 */
package citic.securities.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import citic.securities.bean.BranchBean;

import java.util.ArrayList;

public class OutletDao {
    private SQLiteDatabase db;
    private CiticDatabaseHelper helper;

    public OutletDao(Context context) {
        helper = new CiticDatabaseHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * Returns null, not an empty list, when no row matches; otherwise it returns one bean per row
     * in cursor order. The cursor is closed even if building a bean throws.
     */
    public ArrayList<BranchBean> getOutletsByArea(String area) {
        Cursor cursor = db.rawQuery("select * from outlets where area = ?", new String[]{area});
        BranchBean bean = null;
        ArrayList<BranchBean> outlets = null;
        try {
        if (cursor.moveToFirst()) {
            outlets = new ArrayList<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String branchid = cursor.getString(cursor.getColumnIndex("branchid"));
                String branchName = cursor.getString(cursor.getColumnIndex("branchName"));
                String address = cursor.getString(cursor.getColumnIndex("address"));
                String areaName = cursor.getString(cursor.getColumnIndex("area"));
                String phone = cursor.getString(cursor.getColumnIndex("phone"));
                String yybdm = cursor.getString(cursor.getColumnIndex("yybdm"));
                String x = cursor.getString(cursor.getColumnIndex("x"));
                String y = cursor.getString(cursor.getColumnIndex("y"));
                // branchid is stored as text but parsed to int, so a non-numeric id throws
                // NumberFormatException; -1 and the empty strings fill fields the outlets table
                // does not hold.
                bean = new BranchBean(Integer.parseInt(branchid), branchName, -1, address, "", areaName,
                        "", "", phone, "", "", "", "", "",
                        yybdm, x, y, "","","","");
                outlets.add(bean);
                cursor.moveToNext();
            }
        }
        } finally {
            cursor.close();
        }
        return outlets;
    }
    //存储或者更新网点列表
    public void saveOutlets(ArrayList<BranchBean> obj) {
        // All rows commit together: an exception in the loop skips setTransactionSuccessful, so
        // endTransaction rolls back every replace. replace() overwrites a row with the same
        // branchid. If a not-null column gets null, it returns -1 rather than throwing, and the
        // other rows still commit.
        db.beginTransaction();
        try {
                for(BranchBean bean:obj){
                    ContentValues cv = new ContentValues();
                    cv.put("branchid", bean.getBranchid());
                    cv.put("branchName", bean.getBranchName());
                    cv.put("address", bean.getAddress());
                    cv.put("area", bean.getArea());
                    cv.put("phone", bean.getConsultPhone());
                    cv.put("yybdm", bean.getYybdm());
                    cv.put("x", bean.getLatitude());
                    cv.put("y", bean.getLongitude());
                    db.replace("outlets", null, cv);
                }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
