/*
 * Gives one shared entry point to the document cache. The first getInstance creates the manager
 * and its CacheDatabase from that Context, and later calls ignore their Context. Most methods pass
 * straight through to the database. The type list lives only in memory: callers set it, and
 * getTypes and lookupNodeId read it. clearDocs empties both the in-memory list and the cached
 * documents.
 */
package citic.securities.cache;

import android.content.Context;

import citic.securities.bean.StoreBean;
import citic.securities.bean.UserBean;
import citic.securities.bean.Yuangongketang;
import citic.securities.bean.YuangongketangType;

import java.util.ArrayList;

public class CacheManager {
	private ArrayList<YuangongketangType> types = new ArrayList<YuangongketangType>();
	private static CacheManager instance;
	/**
	 * Static and assigned only when the instance is first created, so every caller shares one
	 * database.
	 */
	private static CacheDatabase dao;

	private CacheManager() {
	}

	public static CacheManager getInstance(Context context) {
		if (instance == null) {
			instance = new CacheManager();
			dao = new CacheDatabase(context);
		}
		return instance;
	}

	public ArrayList<YuangongketangType> getTypes() {
		return types;
	}

	public ArrayList<YuangongketangType> getTypesByParentId(int i) {
		return dao.queryTypes(i);
	}

	public ArrayList<Yuangongketang> getDocs(UserBean bean, int i) {
		return dao.queryDocs(bean, i);
	}

	public ArrayList<Yuangongketang> searchDocs(UserBean bean, String type, String classSource, String title) {
		return dao.searchDocs(bean, type, classSource, title);
	}

	public void saveDoc(UserBean bean, Yuangongketang doc) {
		dao.saveDoc(bean, doc);
	}

	public void updateStore(UserBean bean, String docId, int parentId, int isStore, long storeTime) {
		dao.updateStore(bean, docId, parentId, isStore, storeTime);
	}

	public void saveType(YuangongketangType type) {
		dao.saveType(type);
	}

	/**
	 * Keeps the caller's list itself, and getTypes hands that same list back out, so changes
	 * callers make to it are seen here.
	 */
	public void setTypes(ArrayList<YuangongketangType> types) {
		this.types = types;
	}

	/**
	 * 在内存类型中查找节点号：仍存在则原样返回，否则返回第一个类型的节点号，没有类型时返回-1
	 */
	public int lookupNodeId(int nodeId) {
		// For types with nodes 4 and 9, an input of 9 returns 9, an input of 2 returns 4, and an
		// empty list returns -1.
		for (int i = 0; i < types.size(); i++) {
			if (types.get(i).getNodeId() == nodeId)
				return nodeId;
		}
		return types.size() > 0 ? types.get(0).getNodeId() : -1;
	}

	public boolean isStored(UserBean bean, int docId, int parentId) {
		return dao.isStored(bean, docId, parentId);
	}

	public ArrayList<StoreBean> getStoreBeans(UserBean bean, int isStore) {
		return dao.queryStoreBeans(bean, isStore);
	}

	public void clearDocs() {
		// Only the in-memory types are cleared; ygkt_type rows stay in the database.
		setTypes(new ArrayList<YuangongketangType>());
		dao.clearDocs();
	}

}
