/*
 * Caches each user's product list and per-product detail records in a local SQLite database opened
 * through CiticDatabaseHelper. Rows in the product table are scoped by the usid column, so every
 * list query, update and delete filters on both productId and the given user id. Rows in the
 * product_detail table carry no user column and are looked up by productId alone. syncProducts is
 * the main write path: it merges the locally kept stored and downloaded flags into freshly fetched
 * beans, then deletes or replaces rows in one transaction. saveProductDetails writes detail rows
 * and flags the matching product rows as downloaded.
 */
package citic.securities.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import citic.securities.bean.ProductAttachBean;
import citic.securities.bean.ProductBean;
import citic.securities.bean.ProductDetailBean;
import citic.securities.bean.StoreBean;

import java.util.ArrayList;

/**
 * Each instance opens its own writable database in the constructor and keeps it until close() is
 * called, after which no other method can use it.
 */
public class ProductCache {

	private SQLiteDatabase database;
	private CiticDatabaseHelper dbHelper;
	/**
	 * Column used in every user filter built here; replaceProducts writes the literal "usid"
	 * instead, so the two must stay equal.
	 */
	private String userIdColumn = "usid";

	public ProductCache(Context activity) {
		this.dbHelper = new CiticDatabaseHelper(activity);
		this.database = this.dbHelper.getWritableDatabase();
	}

	/**
	 * Returns null rather than an empty list when no row matches, so callers must check for null
	 * before iterating.
	 */
	public ArrayList<ProductBean> queryProducts(String where,String userId) {
		ProductBean product;
		String allName;
		String typeDetail;
		String maxYield;
		String lifeTime;
		String sortFlg;
		String investThreshold;
		String minYield;
		String productId;
		String productType;
		String productProperty;
		String riskRank;
		String productStatus;
		String delFlg;
		String lifeTimeFlg;
		String shortName;

		int isStore;
		String storeTime;
		int isDownload;
		int isNew;

		Cursor cursor = null;
		// A non-null where is pasted verbatim as raw SQL before the user filter, e.g. "isStore =
		// 1" gives "... where isStore = 1  and usid=?"; only the user id is bound as a parameter.
		if (where == null)
			cursor = this.database.rawQuery("select * from product where "+userIdColumn+"=?",
					new String[] { String.valueOf(userId) });
		else {
			cursor = this.database
					.rawQuery("select * from product where " + where+"  and "+userIdColumn+"=?",
							new String[] { String.valueOf(userId) });
		}
		// moveToFirst both tests for rows and positions the cursor, so the later moveToFirst call
		// just repeats that positioning.
		boolean result = cursor.moveToFirst();
		if (result) {
			ArrayList<ProductBean> list = new ArrayList<ProductBean>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				allName = cursor.getString(cursor.getColumnIndex("allName"));
				typeDetail = cursor.getString(cursor
						.getColumnIndex("typeDetail"));
				maxYield = cursor.getString(cursor.getColumnIndex("maxYield"));
				lifeTime = cursor.getString(cursor.getColumnIndex("lifeTime"));
				sortFlg = cursor.getString(cursor.getColumnIndex("sortFlg"));
				investThreshold = cursor.getString(cursor
						.getColumnIndex("investthreshold"));
				minYield = cursor.getString(cursor.getColumnIndex("minYield"));
				productId = cursor.getString(cursor.getColumnIndex("productId"));
				productType = cursor.getString(cursor
						.getColumnIndex("productType"));
				productProperty = cursor.getString(cursor
						.getColumnIndex("productProperty"));
				riskRank = cursor.getString(cursor.getColumnIndex("riskRank"));
				productStatus = cursor.getString(cursor
						.getColumnIndex("productStatus"));
				delFlg = cursor.getString(cursor.getColumnIndex("delFlg"));
				lifeTimeFlg = cursor.getString(cursor
						.getColumnIndex("lifeTimeFlg"));
				shortName = cursor.getString(cursor.getColumnIndex("shortName"));
				isStore = cursor.getInt(cursor.getColumnIndex("isStore"));
				storeTime = cursor.getString(cursor.getColumnIndex("storeTime"));
				isDownload = cursor.getInt(cursor.getColumnIndex("isDownload"));
				isNew =  cursor.getInt(cursor.getColumnIndex("isNew"));
				
				// Fields are passed in the order the constructor declares them; a wrong order
				// would silently swap same-typed string values.
				product = new ProductBean(allName, typeDetail, maxYield,
						lifeTime, sortFlg, investThreshold, minYield, productId,
						productType, productProperty, riskRank, productStatus,
						delFlg,  lifeTimeFlg, shortName, isStore, storeTime,isDownload,isNew);
				list.add(product);

				cursor.moveToNext();
			}
			cursor.close();
			return list;
		} else {
			cursor.close();
			return null;
		}
	}

	/**
	 * Closes the shared database handle; any later call on this instance fails because the field
	 * is not reopened.
	 */
	public void close() {
		this.database.close();
	}

	/**
	 * Only the row matching both productId and userId changes; if none matches, update affects
	 * zero rows and nothing is inserted.
	 */
	public void updateStoreStatus(String productId, int isStore,
			String storeTime,String userId) {
		ContentValues values = new ContentValues();
		values.put("isStore", isStore);
		values.put("storeTime", storeTime);
		this.database.update("product", values, "productId = ?"+" and "+userIdColumn+"=?", new String[] { productId ,userId});
	}

	/**
	 * Writes every bean in one transaction, so if any put or replace throws, endTransaction rolls
	 * back all rows of the batch.
	 */
	public void replaceProducts(ArrayList<ProductBean> productList,String userId) {
		this.database.beginTransaction();
		try {
			for (ProductBean product : productList) {
				ContentValues values = new ContentValues();
				values.put("usid", userId);
				values.put("allName", product.getAllName());
				values.put("typeDetail", product.getTypeDetail());
				values.put("maxYield", product.getMaxYield());
				values.put("lifeTime", product.getLifeTime());
				values.put("sortFlg", product.getSortFlg());
				values.put("investthreshold", product.getInvestThreshold());
				values.put("minYield", product.getMinYield());
				values.put("productId", product.getProductId());
				values.put("productType", product.getProductType());
				values.put("productProperty", product.getProductProperty());
				values.put("riskRank", product.getRiskRank());
				values.put("productStatus", product.getProductStatus());
				values.put("delFlg", product.getDelFlg());
				values.put("lifeTimeFlg", product.getLifeTimeFlg());
				values.put("shortName", product.getShortName());

				values.put("isStore", product.getIsStore());
				values.put("storeTime", product.getStoreTime());
				values.put("isDownload", product.getIsDownload());
				values.put("isNew", product.getIsNew());

				// SQLite REPLACE inserts the row, and if it collides with a unique or primary key
				// in the table's schema, deletes the old row first, so columns not put here take
				// their defaults rather than keeping old values.
				this.database.replace("product", null, values);
			}
			this.database.setTransactionSuccessful();
		} finally {
			// endTransaction commits only if setTransactionSuccessful was reached; when called
			// from syncProducts this is a nested transaction and the outer one decides the final
			// commit.
			this.database.endTransaction();
		}
	}
	
	/**
	 * Returns true when the user has no product rows at all, e.g. before the first sync for that
	 * user.
	 */
	public boolean isUserEmpty(String userId){
		Cursor cursor = null;
	cursor = this.database
					.rawQuery("select * from product where " + userIdColumn +" = ?",
							new String[] { String.valueOf(userId) });
		boolean empty = !cursor.moveToFirst();
		cursor.close();
		return empty;
	}

	public ArrayList<StoreBean> queryStoredProducts(String userId) {
		// Locks on this instance only; the other methods are not synchronized, so this guards
		// against concurrent calls of this method alone.
		synchronized (this) {
			// The first argument true makes the query DISTINCT over productId, allName and
			// storeTime, so duplicate stored rows with equal values collapse into one entry.
			Cursor cursor = this.database
					.query(true,
							"product",
							new String[] { "productId", "allName", "storeTime" },
							"isStore = 1"+" and "+userIdColumn+"=?",
							new String[] { String.valueOf(userId) }, null,
							null, null, null);
			// As in queryProducts, an empty result yields null rather than an empty list.
			if (cursor.moveToFirst()) {
				ArrayList<StoreBean> storeList = new ArrayList<StoreBean>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String productId = cursor.getString(cursor
							.getColumnIndex("productId"));
					String productName = cursor.getString(cursor
							.getColumnIndex("allName"));
					String storeTime = cursor.getString(cursor
							.getColumnIndex("storeTime"));
					// Each entry is built with the fixed value 2 as its first argument and the
					// store time before the product name.
					storeList.add(new StoreBean(2, productId, storeTime,
							productName));
					cursor.moveToNext();
				}
				cursor.close();
				return storeList;
			} else {
				cursor.close();
				return null;
			}
		}
	}

	/**
	 * Deletes only that user's row; the product_detail row for the same productId is left in
	 * place.
	 */
	public void deleteProduct(String productId,String userId) {
		database.delete("product", "productId = ?"+" and "+userIdColumn+"=?", new String[] { productId ,userId});
	}
	
	// Keeps the stored and downloaded state of known products, marks all as new,
	// deletes products flagged as deleted and stores the rest.
	public void syncProducts(ArrayList<ProductBean> productList,String userId){
		// Outer transaction that also wraps the nested one opened by replaceProducts, so the
		// deletes and replaces below commit or roll back together.
		this.database.beginTransaction();
		try {
			for(ProductBean product:productList){
				// All state lookups run before any delete or replace, so they read the rows as
				// they were before this sync.
				ProductBean productState = this.queryProductState(product.getProductId(),userId);
				if(productState != null){
					// Local flags only ever raise the incoming values: e.g. a local row with
					// isStore 1, storeTime T and isDownload 0 turns an incoming bean with isStore
					// 0 into isStore 1 with storeTime T, and its isDownload stays as received. The
					// beans in the caller's list are changed in place.
					if(productState.getIsStore() == 1){
						product.setIsStore(1);
						product.setStoreTime(productState.getStoreTime());
					}
					if(productState.getIsDownload() == 1){
						product.setIsDownload(1);
					}
				}
				// Every bean in the batch, including ones about to be deleted, is flagged new;
				// markNotNew later clears this per product.
				product.setIsNew(1);
			}
			
			ArrayList<ProductBean> replaceList = new ArrayList<ProductBean>();
			for(ProductBean product:productList){
				// getDelFlg() is dereferenced directly, so a bean with a null delFlg throws and
				// the whole sync rolls back.
				if(product.getDelFlg().equals("删除")){
					this.deleteProduct(product.getProductId(),userId);
				}else{
					replaceList.add(product);
				}
			}
			
			// Only beans not matching the delete marker are written; a product missing from
			// productList is neither deleted nor replaced here.
			this.replaceProducts(replaceList,userId);
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
		}
	}

	/**
	 * Removes every product row of the user but leaves product_detail rows, which have no user
	 * column.
	 */
	public void deleteProductsForUser(String userId) {
		this.database.delete("product", this.userIdColumn + "=?", new String[] { userId });
	}

	/**
	 * Sets only isDownload; the other columns of the matching row keep their values.
	 */
	public void markDownloaded(String productId,String userId) {
		ContentValues values = new ContentValues();
		values.put("isDownload", 1);
		this.database.update("product", values, "productId = ?"+" and "+userIdColumn+"=?",
				new String[] { productId ,userId});
	}

	// Attachment file names are stored as one ';'-separated string.
	public void saveProductDetails(ArrayList<ProductDetailBean> productDetails,String userId) {
		// One transaction covers both the isDownload updates on product and the replaces on
		// product_detail, so a failure midway undoes both.
		this.database.beginTransaction();
		try {
			for (ProductDetailBean product : productDetails) {
				// Null entries in the list are skipped without error.
				if (product != null) {
					ContentValues values = new ContentValues();
					// Flags the user's product row before the detail row is written; if no product
					// row exists for this user, the update touches nothing and the detail is still
					// saved.
					this.markDownloaded(product.getProductId(),userId);
					
					// Joins file names with ';', e.g. "a.pdf" and "b.doc" give "a.pdf;b.doc"; file
					// names must not contain ';' or queryProductDetail will split them apart.
					String attatchList="";
					for(ProductAttachBean attatch : product.getAttatch()){
						attatchList += attatch.getFileName()+";";
					}
					
					// Strips the trailing ';' left by the loop; with no attachments the string
					// stays empty and is stored as "".
					if(!attatchList.equals("")){
						attatchList =attatchList.substring(0,attatchList.length()-1);
					}
					
					values.put("advertiseFlg", product.getAdvertiseFlg());
					values.put("aimCustomer", product.getAimCustomer());
					values.put("allName", product.getAllName());
					values.put("attatch", attatchList);
					values.put("breakDate", product.getBreakDate());
					values.put("contacts", product.getContacts());
					values.put("createDate", product.getCreateDate());
					values.put("creDate", product.getCreDate());
					values.put("creUserid", product.getCreUserid());
					values.put("declareDate", product.getDeclareDate());
					values.put("delFlg", product.getDelFlg());
					values.put("departCode", product.getDepartCode());
					values.put("effecNumber", product.getEffecNumber());
					values.put("investThreshold", product.getInvestThreshold());
					values.put("lifeTime", product.getLifeTime());
					values.put("lifeTimeFlg", product.getLifeTimeFlg());
					values.put("maxScale", product.getMaxScale());
					values.put("maxYield", product.getMaxYield());
					values.put("memo", product.getMemo());
					values.put("minScale", product.getMinScale());
					values.put("minYield", product.getMinYield());
					values.put("openDate", product.getOpenDate());
					values.put("orderBegin_date", product.getOrderBegin_date());
					values.put("orderEndDate", product.getOrderEndDate());
					values.put("orderFlg", product.getOrderFlg());
					values.put("productDesc", product.getProductDesc());
					values.put("productId", product.getProductId());
					values.put("productIssuer", product.getProductIssuer());
					values.put("productPrice", product.getProductPrice());
					values.put("productProperty", product.getProductProperty());
					values.put("productSource", product.getProductSource());
					values.put("productStatus", product.getProductStatus());
					values.put("productType", product.getProductType());
					values.put("riskRank", product.getRiskRank());
					
					values.put("scale", product.getScale());
					values.put("shortName", product.getShortName());
					values.put("sortFlg", product.getSortFlg());
					values.put("spell", product.getSpell());
					values.put("tel", product.getTel());
					values.put("typeDetail", product.getTypeDetail());
					values.put("updDate", product.getUpdDate());
					values.put("updUserid", product.getUpdUserid());
					
					// The detail row is written without a user id, so one detail record per
					// productId is shared by all users of this database.
					this.database.replace("product_detail", null, values);
				}
			}
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
		}
	}

	/**
	 * Returns null when no detail row exists; if several rows share the productId, only the first
	 * one is read.
	 */
	public ProductDetailBean queryProductDetail(String productId) {
		ProductDetailBean productDetail = null;
		Cursor cursor = null;
		cursor = this.database
				.rawQuery(
						"select * from product_detail where productId = ? ",
						new String[] { productId });

		boolean result = cursor.moveToFirst();
		if (result) {
			String scale = cursor.getString(cursor.getColumnIndex("scale"));
			String typeDetail  = cursor.getString(cursor.getColumnIndex("typeDetail"));
			String memo  = cursor.getString(cursor.getColumnIndex("memo"));
			String tel = cursor.getString(cursor.getColumnIndex("tel"));
			String updDate = cursor.getString(cursor.getColumnIndex("updDate"));
			String investThreshold = cursor.getString(cursor.getColumnIndex("investThreshold"));
			String creDate = cursor.getString(cursor.getColumnIndex("creDate"));
			String orderEndDate = cursor.getString(cursor.getColumnIndex("orderEndDate"));
			String aimCustomer = cursor.getString(cursor.getColumnIndex("aimCustomer"));
			String productType = cursor.getString(cursor.getColumnIndex("productType"));
			String contacts = cursor.getString(cursor.getColumnIndex("contacts"));
			String effecNumber = cursor.getString(cursor.getColumnIndex("effecNumber"));
			String riskRank = cursor.getString(cursor.getColumnIndex("riskRank"));
			String productSource = cursor.getString(cursor.getColumnIndex("productSource"));
			String updUserid = cursor.getString(cursor.getColumnIndex("updUserid"));
			String productStatus = cursor.getString(cursor.getColumnIndex("productStatus"));
			String declareDate = cursor.getString(cursor.getColumnIndex("declareDate"));
			String productIssuer = cursor.getString(cursor.getColumnIndex("productIssuer"));
			String delFlg = cursor.getString(cursor.getColumnIndex("delFlg"));
			String lifeTimeFlg = cursor.getString(cursor.getColumnIndex("lifeTimeFlg"));
			String attatch = cursor.getString(cursor.getColumnIndex("attatch"));
			String maxScale = cursor.getString(cursor.getColumnIndex("maxScale"));
			String createDate = cursor.getString(cursor.getColumnIndex("createDate"));
			String openDate = cursor.getString(cursor.getColumnIndex("openDate"));
			String spell = cursor.getString(cursor.getColumnIndex("spell"));
			String breakDate = cursor.getString(cursor.getColumnIndex("breakDate"));
			String allName = cursor.getString(cursor.getColumnIndex("allName"));
			String maxYield = cursor.getString(cursor.getColumnIndex("maxYield"));
			String lifeTime = cursor.getString(cursor.getColumnIndex("lifeTime"));
			String sortFlg = cursor.getString(cursor.getColumnIndex("sortFlg"));
			String minYield = cursor.getString(cursor.getColumnIndex("minYield"));
			String productProperty = cursor.getString(cursor.getColumnIndex("productProperty"));
			String productId1 = cursor.getString(cursor.getColumnIndex("productId"));
			String advertiseFlg = cursor.getString(cursor.getColumnIndex("advertiseFlg"));
			String productDesc = cursor.getString(cursor.getColumnIndex("productDesc"));
			String minScale = cursor.getString(cursor.getColumnIndex("minScale"));
			String orderBeginDate = cursor.getString(cursor.getColumnIndex("orderBegin_date"));
			String departCode = cursor.getString(cursor.getColumnIndex("departCode"));
			String orderFlg = cursor.getString(cursor.getColumnIndex("orderFlg"));
			String creUserid = cursor.getString(cursor.getColumnIndex("creUserid"));
			String shortName = cursor.getString(cursor.getColumnIndex("shortName"));
			String productPrice = cursor.getString(cursor.getColumnIndex("productPrice"));
			
			ArrayList<ProductAttachBean> attatchList = new ArrayList<ProductAttachBean>();
			// An empty stored string means no attachments and gives an empty list; a non-empty one
			// is split back on ';', the reverse of the join in saveProductDetails.
			if(!attatch.equals("")){
				String[] attatchArray = attatch.split(";");
				for(int i = 0;i<attatchArray.length;i++){
					// Each attachment gets its list position as its first argument, e.g. "0" and
					// "1" for "a.pdf;b.doc", with empty strings in the second and fourth places
					// and the stored productId last.
					attatchList.add(new ProductAttachBean(i+"", "", attatchArray[i], "", productId1));
				}
			}
			
			productDetail = new ProductDetailBean(scale, typeDetail, memo, tel, updDate, investThreshold,
					creDate, orderEndDate, aimCustomer, productType,
					contacts, effecNumber, riskRank, productSource, updUserid,
					productStatus, declareDate, productIssuer, delFlg, lifeTimeFlg,attatchList,
					maxScale, createDate, openDate, spell, breakDate, allName,
					maxYield, lifeTime, sortFlg, minYield, productProperty, productId1,
					advertiseFlg, productDesc, minScale, orderBeginDate, departCode, orderFlg,
					creUserid, shortName, productPrice);
		}

		// The cursor is closed on both the found and the not-found path before the possibly null
		// result is returned.
		cursor.close();
		return productDetail;
	}
	
	/**
	 * Clears only the new flag that syncProducts sets; stored and downloaded flags are untouched.
	 */
	public void markNotNew(String productId,String userId) {
		ContentValues values = new ContentValues();
		values.put("isNew", 0);
		this.database.update("product", values, "productId = ?"+" and "+userIdColumn+"=?",
				new String[] { productId ,userId});
	}
	
	/**
	 * Returns a bean holding only isStore, storeTime, isDownload and isNew, or null when the user
	 * has no row for that product; syncProducts relies on the null to treat the product as
	 * unknown.
	 */
	public ProductBean queryProductState(String productId,String userId){
		ProductBean product = null;
		// Selects just the four state columns, so only those can be read from this cursor.
		Cursor cursor = this.database.query("product", new String[]{"isStore","storeTime","isDownload","isNew"}, "productId = ?"+" and "+userIdColumn+"=?", new String[]{productId ,userId}, null, null, null);
		boolean result = cursor.moveToFirst();
		if(result){
			int isStore = cursor.getInt(cursor.getColumnIndex("isStore"));
			String storeTime = cursor.getString(cursor.getColumnIndex("storeTime"));
			int isDownload = cursor.getInt(cursor.getColumnIndex("isDownload"));
			int isNew = cursor.getInt(cursor.getColumnIndex("isNew"));
			product = new ProductBean(isStore, storeTime, isDownload,isNew);
		}
		
		cursor.close();
		return product;
	}

}
