/*
 * Defines the app's SQLite schema. SQLiteOpenHelper calls onCreate to build the tables in a new
 * database, and onUpgrade when the stored version is below the one passed in the constructor.
 * Classes such as OutletDao open the database through this helper and rely on the keys declared
 * here; for example, the branchid primary key is what lets replace() update outlets in place.
 * onUpgrade rebuilds tables by dropping and recreating them, so their rows do not survive a
 * version bump. Each schema is written out in both methods, and the two copies must be edited
 * together.
 */
package citic.securities.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * describe: 数据库
 */

public class CiticDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Opens the database named "CITICDB" with the default cursor factory at schema version 39;
     * raising that number is what makes SQLiteOpenHelper run onUpgrade on existing installs.
     */
    public CiticDatabaseHelper(Context context) {
        super(context, "CITICDB", null,39);
    }

    /**
     * Runs once, when the database is first created, inside a transaction opened by
     * SQLiteOpenHelper, so a failing statement leaves no tables behind. The user table is keyed by
     * account, product_detail by productId and outlets by branchid. contacts and workmemo declare
     * no key, so repeated inserts add duplicate rows.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //create table
        db.execSQL("create table user (_id integer," +
                        "account text not null primary key," +
                        "password text not null," +
                        "icon text not null," +
                "staffid text not null," +
                "loginTime integer not null)"
        );
        // _id is an autoincrement key assigned by SQLite. The icon column is declared without a
        // type, and varchar(100) gives only TEXT affinity in SQLite, so the length is not
        // enforced.
        db.execSQL("create table stockcustomer ("+
                        "_id integer primary key autoincrement," +
                "name varchar(100)," +
                "icon "+
                "," +
                "fundid varchar(100)," +
                "level integer," +
                "remark varchar(100)," +
                "staffid varchar(100))"

        );
        // Same layout rules as stockcustomer: an autoincrement _id, an untyped icon column and
        // unenforced varchar lengths, with rows tagged by staffid.
        db.execSQL("create table intentcustomer ("+
                "_id integer primary key autoincrement," +
                "name varchar(100)," +
                "custcode varchar(100)," +
                "companycode varchar(100)," +
                "icon "+
                "," +
                "tel varchar(100)," +
                "addr varchar(100)," +
                "staffid varchar(100))"

        );
        // No primary key, unique or not-null constraint, so SQLite accepts duplicate docId rows
        // and nulls in every column; callers must avoid duplicates themselves.
        db.execSQL("create table ygkt ("+
                "userId integer,"+
                "docId integer,"+
                "parentId integer," +
                "classSource varchar(100)," +
                "title varchar(100)," +
                "isDirectory integer," +
                "attachFileId integer," +
                "attachFileTitle varchar(100)," +
                "attachImgId integer," +
                "attachImgTitle varchar(100)," +
                "maxPage inteter," +
                "isNum integer," +
                "isStore integer," +
                "storeTime varchar(100)," +
                "saveName varchar(100))"
        );
        // Also unconstrained: the same nodeId may appear in several rows.
        db.execSQL("create table ygkt_type (" +
                "nodeId integer," +
                "parentId integer," +
                "type varchar(100)," +
                "idDirectory integer)"

        );

        // productId is the primary key, so there is one row per product. Every column except _id,
        // isStore, isDownload and isNew is not null, so an insert that leaves any of them out
        // fails.
        db.execSQL("create table product (_id integer," +
                "allName text not null," +
                "typeDetail text not null," +
                "maxYield text not null," +
                "lifeTime integer not null," +
                "sortFlg text not null," +
                "investthreshold text not null," +
                "minYield text not null," +
                "productId text not null primary key," +
                "productType text not null," +
                "productProperty text not null," +
                "riskRank text not null," +
                "productStatus text not null," +
                "delFlg text not null," +
                "lifeTimeFlg text not null," +
                "shortName text not null," +
                "isStore integer," +
                "storeTime text not null," +
                "isDownload integer," +
                "isNew integer," +
        "usid text not null " +
                ")"
        );
        //创建产品详情表
        db.execSQL("create table product_detail ( _id integer," +
                "advertiseFlg text not null," +
                "aimCustomer text not null," +
                "allName text not null," +
                "attatch text not null," +
                "breakDate text not null," +
                "contacts text not null," +
                "createDate text not null," +
                "creDate text not null," +
                "creUserid text not null," +
                "declareDate text not null," +
                "delFlg text not null," +
                "departCode text not null," +
                "effecNumber text not null," +
                "investThreshold text not null," +
                "lifeTime text not null," +
                "lifeTimeFlg text not null," +
                "maxScale text not null," +
                "maxYield text not null," +
                "memo text not null," +
                "minScale text not null," +
                "minYield text not null," +
                "openDate text not null," +
                "orderBegin_date text not null," +
                "orderEndDate text not null," +
                "orderFlg text not null," +
                "productDesc text not null," +
                "productId text not null primary key," +
                "productIssuer text not null," +
                "productPrice text not null," +
                "productProperty text not null," +
                "productSource text not null," +
                "productStatus text not null," +
                "productType text not null," +
                "riskRank text not null," +
                "scale text not null," +
                "shortName text not null," +
                "sortFlg text not null," +
                "spell text not null," +
                "tel text not null," +
                "typeDetail text not null," +
                "updDate text not null," +
                "updUserid text not null " +
                ")");
        // sysMsgId is a plain integer, not a key, so the same id can be stored twice.
        db.execSQL("create table sys_msg (sysMsgId integer," +
                "type integer," +
                "time varchar(100)," +
                "title varchar(100)," +
                "content varchar(100))"
        );

        // crmid is assigned by SQLite; each row holds a non-null text payload and an integer
        // crmtype.
        db.execSQL("create table crm (crmid integer primary key autoincrement," +
                "crmtype integer not null," +
                "crmjson text not null " +
                ")");
        //联系人
        db.execSQL("create table contacts (staff_no text not null," +
                "staff_name text not null," +
                "sex text not null," +
                "mobile text not null," +
                "staff_email text not null," +
                "office_tel text not null," +
                "department_name text not null," +
                "parent_department_name text not null," +
                "isoftencontact text not null ," +
                "user_staff_no text not null " +
                ")");
        //备忘录
        db.execSQL("create table workmemo (taskid text ," +
                "autotask text," +
                "taskexec text, " +
                "taskdetail text," +
                "begindate text, " +
                "enddate text," +
                "accounttype text," +
                "taskname text," +
                "taskaim text," +
                "havedetails text," +
                "fundid text," +
                "fundname text," +
                "mobileno text," +
                "email text," +
                "month text," +
                "user_staff_no text not null )");

        //网点
        db.execSQL("create table outlets (_id integer," +
                "branchid text not null primary key," +
                "branchName text not null," +
                "address text not null," +
                "area text not null," +
                "phone text not null," +
                "yybdm text not null," +
                "x text not null," +
                "y text not null )");


        // No key: several rows per staffid are possible, so readers must decide which one counts.
        db.execSQL("create table last_update_time_of_stock_customer (staffid text not null," +
                "last_update_time text not null)");
    }

    /**
     * Ignores oldVersion and newVersion, so any upgrade runs the same full rebuild. Each table is
     * dropped with "if exists", so a table missing from the old database does not stop the run.
     * workmemo is neither dropped nor recreated here, so an existing workmemo table keeps its rows
     * and schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //删除原来存在的表，重新创建
        db.execSQL("drop table if exists user");
        db.execSQL("create table user (_id integer," +
                "account text not null primary key," +
                "password text not null," +
                "icon text not null," +
                "staffid text not null," +
                "loginTime integer not null)"
        );

        // Stored products, with their isStore, isDownload and storeTime values, are lost here; the
        // table starts empty after the upgrade.
        db.execSQL("drop table if exists product");
        db.execSQL("create table product (_id integer," +
                "allName text not null," +
                "typeDetail text not null," +
                "maxYield text not null," +
                "lifeTime integer not null," +
                "sortFlg text not null," +
                "investthreshold text not null," +
                "minYield text not null," +
                "productId text not null primary key," +
                "productType text not null," +
                "productProperty text not null," +
                "riskRank text not null," +
                "productStatus text not null," +
                "delFlg text not null," +
                "lifeTimeFlg text not null," +
                "shortName text not null," +
                "isStore integer," +
                "storeTime text not null," +
                "isDownload integer," +
                "isNew integer," +
                "usid text not null " +
                ")"
        );

        // Rebuilt with the same all-not-null layout and productId key as in onCreate.
        db.execSQL("drop table if exists product_detail");

        db.execSQL("create table product_detail ( _id integer," +
                "advertiseFlg text not null," +
                "aimCustomer text not null," +
                "allName text not null," +
                "attatch text not null," +
                "breakDate text not null," +
                "contacts text not null," +
                "createDate text not null," +
                "creDate text not null," +
                "creUserid text not null," +
                "declareDate text not null," +
                "delFlg text not null," +
                "departCode text not null," +
                "effecNumber text not null," +
                "investThreshold text not null," +
                "lifeTime text not null," +
                "lifeTimeFlg text not null," +
                "maxScale text not null," +
                "maxYield text not null," +
                "memo text not null," +
                "minScale text not null," +
                "minYield text not null," +
                "openDate text not null," +
                "orderBegin_date text not null," +
                "orderEndDate text not null," +
                "orderFlg text not null," +
                "productDesc text not null," +
                "productId text not null primary key," +
                "productIssuer text not null," +
                "productPrice text not null," +
                "productProperty text not null," +
                "productSource text not null," +
                "productStatus text not null," +
                "productType text not null," +
                "riskRank text not null," +
                "scale text not null," +
                "shortName text not null," +
                "sortFlg text not null," +
                "spell text not null," +
                "tel text not null," +
                "typeDetail text not null," +
                "updDate text not null," +
                "updUserid text not null " +
                ")");

        // ygkt loses every row, including entries with isStore set, and ygkt_type below is emptied
        // the same way.
        db.execSQL("drop table if exists ygkt");
        db.execSQL("create table ygkt ("+
                "userId integer,"+
                "docId integer,"+
                "parentId integer," +
                "classSource varchar(100)," +
                "title varchar(100)," +
                "isDirectory integer," +
                "attachFileId integer," +
                "attachFileTitle varchar(100)," +
                "attachImgId integer," +
                "attachImgTitle varchar(100)," +
                "maxPage inteter," +
                "isNum integer," +
                "isStore integer," +
                "storeTime varchar(100)," +
                "saveName varchar(100))"
        );
        db.execSQL("drop table if exists ygkt_type");
        db.execSQL("create table ygkt_type (" +
                "nodeId integer," +
                "parentId integer," +
                "type varchar(100)," +
                "idDirectory integer)"
        );

        // sys_msg, crm and the two customer tables below are emptied the same way.
        db.execSQL("drop table if exists sys_msg");
        db.execSQL("create table sys_msg (sysMsgId integer," +
                "type integer," +
                "time varchar(100)," +
                "title varchar(100)," +
                "content varchar(100))");


        db.execSQL("drop table if exists crm");
        db.execSQL("create table crm (crmid integer primary key autoincrement," +
                "crmtype integer not null," +
                "crmjson text not null " +
                ")");

        // Customer rows are rebuilt empty, and autoincrement numbering restarts because dropping
        // the table also removes its sqlite_sequence entry.
        db.execSQL("drop table if exists stockcustomer");
        db.execSQL("create table stockcustomer ("+
                        "_id integer primary key autoincrement," +
                        "name varchar(100)," +
                        "icon "+
                        "," +
                        "fundid varchar(100)," +
                        "level integer," +
                        "remark varchar(100)," +
                        "staffid varchar(100))"
        );
        db.execSQL("drop table if exists intentcustomer");
        db.execSQL("create table intentcustomer ("+
                "_id integer primary key autoincrement," +
                "name varchar(100)," +
                "custcode varchar(100)," +
                "companycode varchar(100)," +
                "icon "+
                "," +
                "tel varchar(100)," +
                "addr varchar(100)," +
                "staffid varchar(100))"

        );

        // Cached contact rows, including their isoftencontact values, are discarded.
        db.execSQL("drop table if exists contacts");
        db.execSQL("create table contacts (staff_no text not null," +
                "staff_name text not null," +
                "sex text not null," +
                "mobile text not null," +
                "staff_email text not null," +
                "office_tel text not null," +
                "department_name text not null," +
                "parent_department_name text not null," +
                "isoftencontact text not null ," +
                "user_staff_no text not null " +
                ")");


        // Outlet rows go too, so getOutletsByArea returns null until saveOutlets runs again.
        db.execSQL("drop table if exists outlets");
        db.execSQL("create table outlets (_id integer," +
                "branchid text not null primary key," +
                "branchName text not null," +
                "address text not null," +
                "area text not null," +
                "phone text not null," +
                "yybdm text not null," +
                "x text not null," +
                "y text not null )");
        // Recreated last; any stored last_update_time per staffid is lost with the dropped rows.
        db.execSQL("drop table if exists last_update_time_of_stock_customer");
        db.execSQL("create table last_update_time_of_stock_customer (staffid text not null," +
                "last_update_time text not null)");

    }
}
