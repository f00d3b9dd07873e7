/*
 * Wraps one writable SQLite database and maps its tables (ygkt documents, ygkt_type nodes, sys_msg
 * notices and crm) to and from bean objects. Every method except the constructor and close runs
 * under synchronized(this), so calls through one instance take turns. Each query builds one bean
 * per cursor row. If an exception is caught and printed, it returns whatever rows were read before
 * it, or false or null. Writes print exceptions in the same way. Searches by type turn a node into
 * a parentId IN list through CourseManager, so the bound argument order must follow the
 * placeholder order in the SQL.
 */
package citic.securities.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import citic.securities.api.CourseManager;
import citic.securities.bean.StoreBean;
import citic.securities.bean.SystemMsgBean;
import citic.securities.bean.UserBean;
import citic.securities.bean.Yuangongketang;
import citic.securities.bean.YuangongketangType;
import citic.securities.utils.ValidationUtils;

import java.util.ArrayList;

public class CacheDatabase {
	/**
	 * Opened once in the constructor and used by every method until close().
	 */
	private SQLiteDatabase	database;
	/**
	 * Used only in the constructor to obtain the database.
	 */
	private CiticDatabaseHelper helper;

	public CacheDatabase(Context context) {
		helper = new CiticDatabaseHelper(context);
		database = helper.getWritableDatabase();
	}

	/**
	 * 根据父串号查询数据类型
	 */
	public ArrayList<YuangongketangType> queryTypes(int parentId) {
		// The lock covers the query and the cursor loop, so a concurrent saveType cannot
		// interleave with the read.
		synchronized (this) {
			Cursor cursor = null;
			ArrayList<YuangongketangType> types = new ArrayList<YuangongketangType>();
			try {
				cursor = database.rawQuery("select * from ygkt_type where parentId=?", new String[] { parentId + "" });
				// moveToNext starts before the first row, so the loop visits each row exactly
				// once.
				if (cursor != null && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						YuangongketangType type = new YuangongketangType();
						type.setNodeId(cursor.getInt(cursor.getColumnIndex("nodeId")));
						type.setParentId(cursor.getInt(cursor.getColumnIndex("parentId")));
						type.setIsDirectory(cursor.getInt(cursor.getColumnIndex("idDirectory")));
						type.setType(cursor.getString(cursor.getColumnIndex("type")));
						types.add(type);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					try {
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			return types;
		}
	}

	/**
	 * 查询母串号下的文档
	 */
	public ArrayList<Yuangongketang> queryDocs(UserBean bean, int parentId) {
		Cursor cursor = null;
		// The lock is taken after the cursor variable is declared, but the query, the loop and the
		// close all happen inside it.
		synchronized (this) {
			CourseManager manager = CourseManager.getInstance();
			ArrayList<Yuangongketang> docs = new ArrayList<Yuangongketang>();
			try {
				// A parentId of -1 returns every cached document of every user, with no userId
				// filter. Otherwise the bound arguments are the staff id followed by
				// getNodeIdStrings(parentId), so buildPlaceholders(parentId) must yield one
				// placeholder per node string.
				if (parentId == -1) {
					cursor = database.rawQuery("select * from ygkt", null);
				} else {
					cursor = database.rawQuery("select * from ygkt where userId=? and parentId in " + manager.buildPlaceholders(parentId), ValidationUtils.concatArrays(new String[]{bean.getStaffid() + ""}, manager.getNodeIdStrings(parentId)));
				}
				if (cursor != null && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						// Columns are looked up by name, so the column order of the table does not
						// matter here, unlike the positional insert in saveDoc.
						Yuangongketang doc = new Yuangongketang();
						doc.setDocId(cursor.getInt(cursor.getColumnIndex("docId")));
						doc.setParentId(cursor.getInt(cursor.getColumnIndex("parentId")));
						doc.setClassSource(cursor.getString(cursor.getColumnIndex("classSource")));
						doc.setTitle(cursor.getString(cursor.getColumnIndex("title")));
						doc.setIsDirectory(cursor.getInt(cursor.getColumnIndex("isDirectory")));
						doc.setAttachFileId(cursor.getInt(cursor.getColumnIndex("attachFileId")));
						doc.setAttachFileTitle(cursor.getString(cursor.getColumnIndex("attachFileTitle")));
						doc.setSaveName(cursor.getString(cursor.getColumnIndex("saveName")));
						doc.setAttachImgId(cursor.getInt(cursor.getColumnIndex("attachImgId")));
						doc.setAttachImgTitle(cursor.getString(cursor.getColumnIndex("attachImgTitle")));
						doc.setMaxPage(cursor.getInt(cursor.getColumnIndex("maxPage")));
						doc.setIsNum(cursor.getInt(cursor.getColumnIndex("isNum")));
						doc.setIsStore(cursor.getInt(cursor.getColumnIndex("isStore")));
						doc.setStoreTime(cursor.getString(cursor.getColumnIndex("storeTime")));
						docs.add(doc);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					try {
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			return docs;
		}
	}

	/**
	 * 数据搜索
	 */
	public ArrayList<Yuangongketang> searchDocs(UserBean bean, String type, String classSource, String title) {
		// The literal 不限 in type or classSource, and an empty title, each drop that filter. The
		// eight branches cover every combination of the three filters, and every branch also keeps
		// only this user's rows. title must not be null: a null reaching title.length() throws
		// inside the try and yields an empty list.
		synchronized (this) {
			Cursor cursor = null;
			CourseManager manager = CourseManager.getInstance();
			ArrayList<Yuangongketang> docs = new ArrayList<Yuangongketang>();
			try {
				if ("不限".equals(type) && "不限".equals(classSource) && title.length() == 0) {
					cursor = database.rawQuery("select * from ygkt where userId=?", new String[] { bean.getStaffid() });
				} else if ("不限".equals(type) && "不限".equals(classSource)) {
					// title is wrapped in % on both sides, so LIKE matches it anywhere in the
					// stored title. A % or _ inside title also acts as a wildcard.
					cursor = database.rawQuery("select * from ygkt where title like ? and userId=?", new String[] { "%" + title + "%", bean.getStaffid() });
				} else if ("不限".equals(type) && title.length() == 0) {
					cursor = database.rawQuery("select * from ygkt where classSource=? and userId=?", new String[] { classSource + "", bean.getStaffid() });
				} else if ("不限".equals(classSource) && title.length() == 0) {
					// The type is resolved to a node id, and that id to placeholder text and node
					// strings. Here the node strings come first and the staff id last, in the same
					// order as the placeholders in "parentId in (...) and userId=?".
					cursor = database.rawQuery("select * from ygkt where parentId in " + manager.buildPlaceholders(manager.getNodeIdByType(type)) + " and userId=?", ValidationUtils.concatArrays(manager.getNodeIdStrings(manager.getNodeIdByType(type)), new String[]{bean.getStaffid()}));
				} else if ("不限".equals(type)) {
					cursor = database.rawQuery("select * from ygkt where classSource=? and title like ? and userId=?", new String[] { classSource + "", "%" + title + "%", bean.getStaffid() });
				} else if ("不限".equals(classSource)) {
					cursor = database.rawQuery("select * from ygkt where parentId in " + manager.buildPlaceholders(manager.getNodeIdByType(type)) + " and title like ? and userId=?", ValidationUtils.concatArrays(manager.getNodeIdStrings(manager.getNodeIdByType(type)), new String[] { "%" + title + "%", bean.getStaffid()}));
				} else if (title.length() == 0) {
					cursor = database.rawQuery("select * from ygkt where parentId in " + manager.buildPlaceholders(manager.getNodeIdByType(type)) + " and classSource=? and userId=?", ValidationUtils.concatArrays(manager.getNodeIdStrings(manager.getNodeIdByType(type)), new String[] { classSource + "", bean.getStaffid()}));
				} else {
					// With all three filters, the arguments run node strings, classSource, the
					// %title% pattern and the staff id, which is the placeholder order of the SQL.
					cursor = database.rawQuery("select * from ygkt where parentId in " + manager.buildPlaceholders(manager.getNodeIdByType(type)) + " and classSource=? and title like ? and userId=?", ValidationUtils.concatArrays(manager.getNodeIdStrings(manager.getNodeIdByType(type)), new String[] { classSource + "", "%" + title + "%", bean.getStaffid()}));
				}
				if (cursor != null && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						Yuangongketang doc = new Yuangongketang();
						doc.setDocId(cursor.getInt(cursor.getColumnIndex("docId")));
						doc.setParentId(cursor.getInt(cursor.getColumnIndex("parentId")));
						doc.setClassSource(cursor.getString(cursor.getColumnIndex("classSource")));
						doc.setTitle(cursor.getString(cursor.getColumnIndex("title")));
						doc.setIsDirectory(cursor.getInt(cursor.getColumnIndex("isDirectory")));
						doc.setAttachFileId(cursor.getInt(cursor.getColumnIndex("attachFileId")));
						doc.setAttachFileTitle(cursor.getString(cursor.getColumnIndex("attachFileTitle")));
						doc.setAttachImgId(cursor.getInt(cursor.getColumnIndex("attachImgId")));
						doc.setAttachImgTitle(cursor.getString(cursor.getColumnIndex("attachImgTitle")));
						doc.setMaxPage(cursor.getInt(cursor.getColumnIndex("maxPage")));
						doc.setIsNum(cursor.getInt(cursor.getColumnIndex("isNum")));
						doc.setIsStore(cursor.getInt(cursor.getColumnIndex("isStore")));
						doc.setStoreTime(cursor.getString(cursor.getColumnIndex("storeTime")));
						doc.setSaveName(cursor.getString(cursor.getColumnIndex("saveName")));
						docs.add(doc);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					try {
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			return docs;
		}
	}

	public void close() {
		database.close();
	}

	/**
	 * 插入通知
	 */
	public void insertSysMsg(SystemMsgBean bean) {
		synchronized (this) {
			try {
				// Values are bound by position as id, type, time, title and content, so they must
				// follow the sys_msg column order. querySysMsgs reads those columns back by name.
				database.execSQL("insert into sys_msg values(?,?,?,?,?)", new Object[] { bean.getMsgId(), bean.getMsgType(), bean.getPublishTime(), bean.getMsgTitle(), bean.getMsgContent() });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 保存员工课堂文档
	 */
	public void saveDoc(UserBean bean, Yuangongketang doc) {
		synchronized (this) {
			Cursor cursor = null;
			try {
				// The lookup, delete and insert share one transaction. setTransactionSuccessful is
				// reached only when all of them succeed, so on an exception endTransaction rolls
				// back and the old row stays.
				database.beginTransaction();
				cursor = database.rawQuery("select * from ygkt where userId=? and docId=? and parentId=?", new String[] { bean.getStaffid(), doc.getDocId() + "" , doc.getParentId() + ""});
				if (cursor != null && cursor.moveToFirst()) {
					// The replaced row's favourite state stays with the doc.
					doc.setIsStore(cursor.getInt(cursor.getColumnIndex("isStore")));
					doc.setStoreTime(cursor.getString(cursor.getColumnIndex("storeTime")));
					// The delete matches only userId and docId, so rows for the same document
					// under other parentIds are removed as well.
					database.execSQL("delete from ygkt where userId=? and docId=?", new Object[] { bean.getStaffid(), doc.getDocId()+ ""});
				}
				// Fifteen positional values that must follow the ygkt column order. The doc passed
				// in may already carry the old favourite fields, so a cached row with isStore 1
				// keeps 1 even when the fresh doc arrived with 0.
				database.execSQL("insert into ygkt values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] { bean.getStaffid(), doc.getDocId(), doc.getParentId(), doc.getClassSource(), doc.getTitle(), doc.getIsDirectory(), doc.getAttachFileId(), doc.getAttachFileTitle(), doc.getAttachImgId(), doc.getAttachImgTitle(), doc.getMaxPage(), doc.getIsNum(), doc.getIsStore(), doc.getStoreTime(), doc.getSaveName() });
				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					database.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cursor != null)
					try {
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		}
	}

	/**
	 * 更新员工课堂文档收藏状态
	 */
	public void updateStore(UserBean bean, String docId, int parentId, int isStore, long storeTime) {
		synchronized (this) {
			try {
				// Changes only an existing row that matches docId, user and parentId. If no row
				// matches, nothing is written and no row is created.
				database.execSQL("update ygkt set isStore =?, storeTime = ?  where docId = ? and userId=? and parentId =?", new Object[] { isStore, storeTime, docId, bean.getStaffid(), parentId });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 保存员工课堂文档类型
	 */
	public void saveType(YuangongketangType type) {
		// Any row with the same nodeId is deleted and the new one inserted in a single
		// transaction, so after a successful save that nodeId has exactly one row.
		synchronized (this) {
			Cursor cursor = null;
			try {
				database.beginTransaction();
				cursor = database.rawQuery("select * from ygkt_type where nodeId=?", new String[] { type.getNodeId()+"" });
				if (cursor != null && cursor.getCount() > 0) {
					database.execSQL("delete from ygkt_type where nodeId=?", new Object[] { type.getNodeId()+"" });
				}
				// Positional order is nodeId, parentId, type, isDirectory.
				database.execSQL("insert into ygkt_type values(?,?,?,?)", new Object[] { type.getNodeId(), type.getParentId(), type.getType(), type.getIsDirectory() });
				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					database.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cursor != null)
					try {
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		}
	}

	/**
	 * 判断是否已被收藏
	 */
	public boolean isStored(UserBean bean, int docId, int parentId) {
		// Returns true only when a row for this user, doc and parent has isStore equal to 1. The
		// return inside the try still runs finally, so the cursor is closed. A null cursor or an
		// exception gives false.
		synchronized (this) {
			Cursor cursor = null;
			try {
				cursor = database.rawQuery("select * from ygkt where userId=? and docId=? and isStore=1 and parentId =?", new String[] { bean.getStaffid(), docId+"" , parentId+""});
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						return true;
					} else
						return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					try {
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
			}

			return false;
		}
	}

	/**
	 * 查Crm类型
	 */
	public String queryCrmType(int crmType) {
		// Returns the crmtype column of the first matching row, which is crmType itself as text.
		// For example, 3 gives "3" when such a row exists and null otherwise, so the method works
		// as an existence check.
		synchronized (this) {
			Cursor cursor = null;
			String select = null;
			try {
				cursor = database.rawQuery("select * from crm where crmtype=?", new String[] { crmType + "" });
				if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
					select = cursor.getString(cursor.getColumnIndex("crmtype"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					try {
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			return select;
		}
	}

	/**
	 * 查询员工课堂收藏品
	 */
	public ArrayList<StoreBean> queryStoreBeans(UserBean bean, int isStore) {
		// Every bean gets type 1, and docId is read as a String into storeId. isStore is matched
		// against the value given, so 0 lists the documents that are not favourites.
		synchronized (this) {
			Cursor cursor = null;
			ArrayList<StoreBean> beans = new ArrayList<StoreBean>();
			try {
				cursor = database.rawQuery("select * from ygkt where userId=? and isStore=?", new String[] { bean.getStaffid(), isStore + "" });
				if (cursor != null && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						StoreBean storeBean = new StoreBean();
						storeBean.setType(1);
						storeBean.setStoreId(cursor.getString(cursor.getColumnIndex("docId")));
						storeBean.setParentId(cursor.getInt(cursor.getColumnIndex("parentId")));
						storeBean.setName(cursor.getString(cursor.getColumnIndex("title")));
						storeBean.setAttachFileId(cursor.getInt(cursor.getColumnIndex("attachFileId")));
						storeBean.setAttachFileTitle(cursor.getString(cursor.getColumnIndex("attachFileTitle")));
						storeBean.setStoreTime(cursor.getString(cursor.getColumnIndex("storeTime")));
						storeBean.setSaveName(cursor.getString(cursor.getColumnIndex("saveName")));
						beans.add(storeBean);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					try {
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			return beans;
		}
	}

	/**
	 * 清除员工课堂缓存
	 */
	public void clearDocs() {
		synchronized (this) {
			try {
				// Removes cached documents for every user. ygkt_type and sys_msg rows are kept.
				database.execSQL("delete from ygkt");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 删除消息
	 */
	public void deleteSysMsg(SystemMsgBean bean) {
		synchronized (this) {
			try {
				// Both id and type must match, so a notice with the same id but another type is
				// kept.
				database.execSQL("delete from sys_msg where sysMsgId=? and type=?", new Object[]{bean.getMsgId() + "", bean.getMsgType() + ""});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 查询消息
	 */
	public ArrayList<SystemMsgBean> querySysMsgs() {
		synchronized (this) {
			Cursor cursor = null;
			ArrayList<SystemMsgBean> msgs = new ArrayList<SystemMsgBean>();
			try {
				// The query has no ORDER BY clause, so the list comes back in whatever order
				// SQLite returns the rows.
				cursor = database.rawQuery("select * from sys_msg", null);
				if (cursor != null && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						SystemMsgBean msg = new SystemMsgBean();
						msg.setMsgId(cursor.getInt(cursor.getColumnIndex("sysMsgId")));
						msg.setMsgType(cursor.getInt(cursor.getColumnIndex("type")));
						msg.setPublishTime(cursor.getString(cursor.getColumnIndex("time")));
						msg.setMsgTitle(cursor.getString(cursor.getColumnIndex("title")));
						msg.setMsgContent(cursor.getString(cursor.getColumnIndex("content")));
						msgs.add(msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					try {
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			return msgs;
		}
	}
}
