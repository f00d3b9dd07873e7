/*
 * Turns server JSON responses into course type records and Yuangongketang items. Types are stored
 * through the shared cache manager, and the response timestamp goes to user prefs. Each item gets
 * a save name that stays distinct within one parsed list. A saved item is opened with a viewer
 * intent; an unsaved one is fetched with a SingleFileDownloader whose listener is the shared
 * DownloadCallback, which reports to the Handler most recently passed to openOrDownload.
 * getInstance must run before any static helper that reads typeStore or app, since only it fills
 * those fields.
 */
package citic.securities.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.Toast;

import citic.securities.bean.DownloadInfo;
import citic.securities.bean.UserBean;
import citic.securities.bean.Yuangongketang;
import citic.securities.bean.YuangongketangType;
import citic.securities.cache.CacheManager;
import citic.securities.activity.CiticApplication;
import citic.securities.activity.R;
import citic.securities.utils.SingleFileDownloader;
import citic.securities.utils.SingleFileDownloadListener;
import citic.securities.utils.IntentUtils;
import citic.securities.utils.FileUtils2;
import citic.securities.utils.HttpLog;
import citic.securities.cache.UserPrefs;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseManager {
	
	/**
	 * Set on the first getInstance call, together with app, typeStore and cacheStore.
	 */
	private static CourseManager instance = null;
	private static CacheManager typeStore;
	private static UserPrefs cacheStore;
	private static CiticApplication app;
	public static String classListUrl = CiticApplication.websiteUrl + "getStuffClass.jspx?";
	/**
	 * Target for every DownloadCallback message; each download started by openOrDownload replaces
	 * it, so only the latest caller hears about progress.
	 */
	static Handler handler;
	/**
	 * One listener instance shared by every download; it reads handler at each callback instead of
	 * holding its own reference.
	 */
	static SingleFileDownloadListener downloadListener = new DownloadCallback();

	private CourseManager(){
		
	}
	
	/**
	 * The first call also binds the static stores from the application instance, so static methods
	 * that use typeStore or app depend on it having run once.
	 */
	public static CourseManager getInstance(){
		if(instance == null){
			instance = new CourseManager();
			app = CiticApplication.instance;
			typeStore = app.cacheManager;
			cacheStore = CiticApplication.userPrefs;
		}
		return instance;
	}
	
	
	/**
	 * Builds title_[num_]session%%%ygkt_id and keeps the title's last extension at the end.
	 * Example: title "a.b.pdf", session "S", id 7, num 2 gives "a.b_2_S%%%ygkt_7.pdf"; num 0
	 * leaves the counter out. A null attachFileTitle throws at contains, while a null session
	 * becomes the text "null".
	 */
	public static String buildSaveName(String attachFileTitle,String session,int attachFileId,int num){
		attachFileTitle = toFileNamePart(attachFileTitle);
		session = toFileNamePart(session);
		String name = new String();
		if(attachFileTitle.contains(".")){
			
			String name1 = attachFileTitle.substring(0,attachFileTitle.lastIndexOf("."));
			String name2 = attachFileTitle.substring(attachFileTitle.lastIndexOf("."));
			if(num == 0){
				name = name1 + "_" + session + "%%%ygkt_"+attachFileId + name2;
			}else{
				name = name1 + "_" + num + "_"+ session + "%%%ygkt_"+attachFileId + name2;
			}
		}else{
			if(num == 0){
				name = attachFileTitle + "_" + session + "%%%ygkt_"+attachFileId;
			}else{
				name = attachFileTitle+ "_" + num + "_" + session + "%%%ygkt_"+attachFileId;
			}
		}
		
		return name;
	}
	
	/**
	 * Both path separators become underscores, so a part cannot add directory levels to the save
	 * name; null passes through unchanged.
	 */
	private static String toFileNamePart(String part){
		if(part == null){
			return null;
		}
		return part.replace('/', '_').replace('\\', '_');
	}
	
	
	/**
	 * Scans the list once and bumps num whenever an entry equals the name for the current num.
	 * Because it is a single pass, clashing names must sit in increasing num order, which holds
	 * for the parse methods since they append as they go. Example: a list holding the num 0 and
	 * num 1 names yields num 2.
	 */
	public static String uniqueSaveName(String attachFileTitle,String title,int attachFileId,ArrayList<Yuangongketang> list){
		int num = 0;
		for(int i=0;i<list.size();i++){
			if(list.get(i).getSaveName().equals(buildSaveName(attachFileTitle,title,attachFileId,num))){
				num++;
			}
		}
		return buildSaveName(attachFileTitle,title,attachFileId,num);
	}
	
	/**
	 * Returns the direct children of typeId from the type store, followed by typeId itself; -1
	 * gives an empty list. Deeper descendants are not included.
	 */
	public static ArrayList<Integer> getNodeIds(int typeId){
		ArrayList<Integer> nodeIds;
		if(typeId != -1){
			 ArrayList<YuangongketangType> typelist = typeStore.getTypesByParentId(typeId);
			 nodeIds = new ArrayList<Integer>();
			 for(int i=0;i<typelist.size();i++){
				 nodeIds.add(typelist.get(i).getNodeId());
			 }
			 nodeIds.add(typeId);
		}else{
			nodeIds = new ArrayList<Integer>();
		}
		return nodeIds;
	}
	
	/**
	 * Opens the saved file if it exists under its type directory; otherwise it configures fd and
	 * starts it. It returns silently when the item is null or no directory is known for its save
	 * name.
	 */
	public static synchronized void openOrDownload(Activity context ,Yuangongketang yuangongketang,Handler callback, SingleFileDownloader fd){
		if(yuangongketang == null){
			return;
		}
		String fileName = yuangongketang.getSaveName();
		String filePath = FileUtils2.getFileTypeDir(fileName);
		if(filePath == null){
			return;
		}
		File file = new File(filePath,fileName);
		if(file.exists()){
			try {
				// filePath+fileName names the same file as the File checked above only when
				// filePath ends with a separator.
				Intent intent = IntentUtils.getOpenFileIntent(filePath+fileName);
				if(intent != null){
					context.startActivity(intent);
				}else{
					HttpLog.logError("打开文件错误", "intent=null--------------------");
					Toast.makeText(context, "暂不支持该文件格式!", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				context.showDialog(1266);
			}
		}else{
			int attachFileId = yuangongketang.getAttachFileId();
			String attachFileTitle = yuangongketang.getAttachFileTitle();
			// The title is URI-encoded so that spaces and non-ASCII characters survive in the
			// query.
			String url = classListUrl+"id="+attachFileId+"&title="+Uri.encode(attachFileTitle);
			if(fileName != null){
				// handler is set before start, so the first DownloadCallback message already
				// targets this caller.
				handler = callback;
				fd.setUrl(url);
				fd.setSavePath(FileUtils2.getFileTypeDir(fileName));
				fd.setFileName(fileName);
				fd.setListener(downloadListener);
				fd.start();
			}
		}
	}
	
	
	
	/**
	 * When getHeadImgId returns -2, the file at getHeadImgPath is decoded; a missing file or any
	 * other id falls back to the drawable chosen by showDefaultAvatar.
	 */
	public static void showAvatar(UserBean user,ImageView iv){
		cacheStore = CiticApplication.userPrefs;
		if(cacheStore.getHeadImgId(user) == -2){
			String path = FileUtils2.getHeadImgPath(user);
			
			File imgFile = new File(path);
			if(imgFile.exists() && imgFile.isFile()){
				iv.setImageBitmap(BitmapFactory.decodeFile(path));
			}else{
				showDefaultAvatar(user,iv);
			}
		}else{
			showDefaultAvatar(user,iv);
		}
		
	}
	
	
	
	/**
	 * Linear search over all cached types, returning the first match's nodeId or -1 when none
	 * match; a null typeName throws.
	 */
	public  int getNodeIdByType(String typeName){
		ArrayList<YuangongketangType> types = typeStore.getTypes();
		int  nodeId = -1;
		for(int i=0;i<types.size();i++){
			if(typeName.equals(types.get(i).getType())){
				nodeId = types.get(i).getNodeId();
				break;
			}
		}
		return nodeId;
	}
	
	
	/**
	 * True only when docId is not 1296, the file is not saved and no equal DownloadInfo is queued.
	 * The contains check uses DownloadInfo's equals, and app must already be set by getInstance.
	 */
	public static boolean isDownloadable(Yuangongketang y){
		return y.getDocId() != 1296 && !FileUtils2.isFileSaved(y) && !app.downloadManager.downloadList.contains(toDownloadInfo(y)) ;
	}
	
	/**
	 * The URL carries the raw title, and the save name loses its last extension before it is also
	 * given to getFileTypeDir. For example, "x_S%%%ygkt_7.pdf" becomes "x_S%%%ygkt_7".
	 */
	public static DownloadInfo toDownloadInfo(Yuangongketang yuangongketang){
		int attachFileId = yuangongketang.getAttachFileId();
		String attachFileTitle = yuangongketang.getAttachFileTitle();
		String path = classListUrl+"id="+attachFileId+"&title="+attachFileTitle;
		String saveName = yuangongketang.getSaveName();
		if(saveName != null && saveName.contains(".")){
			int index = saveName.lastIndexOf(".");
			saveName = saveName.substring(0, index);
		}
		String saveDir = FileUtils2.getFileTypeDir(saveName);
		return new DownloadInfo(path,saveDir,saveName);
	}
	
	public static void showDefaultAvatar(UserBean user,ImageView iv){
		cacheStore = CiticApplication.userPrefs;
		iv.setImageResource(avatarResource(cacheStore.getHeadImgId(user)));
	}
	
	/**
	 * Ids 1283 to 1287 map to head2 to head6; every other value, including -2, gives head1.
	 */
	public static int avatarResource(int avatarFlag){
		int resId = R.drawable.head1;
		switch(avatarFlag){
		case 1283:
			resId = R.drawable.head2;
			break;
		case 1284:
			resId = R.drawable.head3;
			break;
		case 1285:
			resId = R.drawable.head4;
			break;
		case 1286:
			resId = R.drawable.head5;
			break;
		case 1287:
			resId = R.drawable.head6;
			break;
		}
		return resId;
	}
	
	
	/**
	 * Returns null for empty input, a nonzero code, a JSON error or a missing key; otherwise it
	 * returns the items whose attachment passes isDocumentOrMedia. Types in classdir2 are saved
	 * first, so a failure later in the response still leaves them stored.
	 */
	public ArrayList<Yuangongketang> parseClassList(String result,Context context){
		if(result == null || "".equals(result)){
			return null;
		}
		ArrayList<Yuangongketang> list = new ArrayList<Yuangongketang>();
		try {
			JSONObject jO = new JSONObject(result);
			int resultCode = jO.getInt("code");
			if(resultCode == 0){
				//先存类型
				JSONArray arr1 = jO.getJSONArray("classdir2");
				if(arr1 != null){
					for(int i=0;i<arr1.length();i++){
						JSONObject j = (JSONObject)arr1.get(i);
						YuangongketangType yt = new YuangongketangType();
						yt.setIsDirectory(j.getInt("isdirectory"));
						yt.setParentId(j.getInt("parentid"));
						yt.setType(j.getString("type"));
						yt.setNodeId(j.getInt("nodeid"));
						typeStore.saveType(yt);
					}
				}
				
				// The timestamp is saved for the current user before any item is parsed, so it is
				// kept even if an item turns out to be malformed.
				String timeStamp = jO.getString("timeStamp");
				cacheStore.saveTimeStamp(CiticApplication.getCurrentUser(), timeStamp);
				
				JSONArray arr = jO.getJSONArray("classitems");
				if(arr != null){
					for(int i=0;i<arr.length();i++){
						JSONObject j = (JSONObject)arr.get(i);
						// Entries that fail this check are dropped, so the result can be shorter
						// than the array.
						boolean isDocument = FileUtils2.isDocumentOrMedia(j.getString("attachFileTitle"));
						if(isDocument){
							Yuangongketang yuangongketang = new Yuangongketang();
							yuangongketang.setParentId(j.getInt("parentId"));
							yuangongketang.setClassSource(j.getString("classSource"));
							yuangongketang.setTitle(j.getString("title"));
							yuangongketang.setMaxPage(j.getInt("maxPage"));
							yuangongketang.setAttachImgId(j.getInt("attachImagId"));
							yuangongketang.setAttachImgTitle(j.getString("attachImagTitle"));
							yuangongketang.setAttachFileId(j.getInt("attachFileId"));
							yuangongketang.setAttachFileTitle(j.getString("attachFileTitle"));
							yuangongketang.setIsDirectory(j.getInt("isdirectory"));
							yuangongketang.setDocId(j.getInt("docId"));
							// The list built so far is passed in, so a repeated title and session
							// get a numbered name that keeps save names distinct within this
							// response.
							String saveName = uniqueSaveName(j.getString("attachFileTitle"),j.getString("title"),j.getInt("attachFileId"),list);
							yuangongketang.setSaveName(saveName);
							list.add(yuangongketang);
						}
					}
					return list;
				}
			}else{
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
		
	}
	
	
	
	/**
	 * One ? per node id, comma-separated inside parentheses. Example: a typeId with two children
	 * gives " (?,?,?)", while -1 gives " ()".
	 */
	public String buildPlaceholders(int typeId){
		ArrayList<Integer> nodeIds = getNodeIds(typeId);
		StringBuffer strb = new StringBuffer();
		strb.append(" (");
		for(int i=0;i<nodeIds.size();i++){
			strb.append("?");
			if(i != nodeIds.size() -1){
				strb.append(",");
			}
		}
		strb.append(")");
		return strb.toString();
		
	}
	
	/**
	 * Never returns null: empty input, a nonzero code or a JSON error all yield the list parsed so
	 * far, possibly empty. Each type is saved as it is read, so a failure midway leaves earlier
	 * types both stored and returned.
	 */
	public ArrayList<YuangongketangType> parseTypeList(String result){
		if(result == null || "".equals(result)){
			return new ArrayList<YuangongketangType>();
		}
		ArrayList<YuangongketangType> list = new ArrayList<YuangongketangType>();
		try {
			JSONObject jO = new JSONObject(result);
			int resultCode = jO.getInt("code");
			if(resultCode == 0){
				JSONArray arr1 = jO.getJSONArray("list");
				if(arr1 != null){
					for(int i=0;i<arr1.length();i++){
						JSONObject j = (JSONObject)arr1.get(i);
						YuangongketangType yt = new YuangongketangType();
						yt.setIsDirectory(j.getInt("isdirectory"));
						yt.setParentId(j.getInt("parentid"));
						yt.setType(j.getString("type"));
						yt.setNodeId(j.getInt("nodeid"));
						typeStore.saveType(yt);
						list.add(yt);
					}
					return list;
				}
				
				
			}else{
				HttpLog.logError("parseGetYgktType+resultCode----", ""+resultCode);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
		
	}
	
	/**
	 * Same item parsing as parseClassList, but it reads the class array and stores no types; it
	 * returns null on empty input, a nonzero code or any JSON error.
	 */
	public ArrayList<Yuangongketang> parseClassItems(String result,Context context){
		if(result == null || "".equals(result)){
			return null;
		}
		ArrayList<Yuangongketang> list = new ArrayList<Yuangongketang>();
		try {
			JSONObject jO = new JSONObject(result);
			int resultCode = jO.getInt("code");
			if(resultCode == 0){
				String timeStamp = jO.getString("timeStamp");
				cacheStore.saveTimeStamp(CiticApplication.getCurrentUser(), timeStamp);
				JSONArray arr = jO.getJSONArray("class");
				if(arr != null){
					for(int i=0;i<arr.length();i++){
						JSONObject j = (JSONObject)arr.get(i);
						boolean isDocument = FileUtils2.isDocumentOrMedia(j.getString("attachFileTitle"));
						if(isDocument){
							Yuangongketang yuangongketang = new Yuangongketang();
							yuangongketang.setParentId(j.getInt("parentId"));
							yuangongketang.setClassSource(j.getString("classSource"));
							yuangongketang.setTitle(j.getString("title"));
							yuangongketang.setMaxPage(j.getInt("maxPage"));
							yuangongketang.setAttachImgId(j.getInt("attachImagId"));
							yuangongketang.setAttachImgTitle(j.getString("attachImagTitle"));
							yuangongketang.setAttachFileId(j.getInt("attachFileId"));
							yuangongketang.setAttachFileTitle(j.getString("attachFileTitle"));
							yuangongketang.setIsDirectory(j.getInt("isdirectory"));
							yuangongketang.setDocId(j.getInt("docId"));
							String saveName = uniqueSaveName(j.getString("attachFileTitle"),j.getString("title"),j.getInt("attachFileId"),list);
							yuangongketang.setSaveName(saveName);
							list.add(yuangongketang);
						}
					}
					return list;
				}
				
			}else{
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
		
	}
	
	/**
	 * Same count and order as the placeholders from buildPlaceholders for the same typeId.
	 */
	public String[] getNodeIdStrings(int typeId){
		ArrayList<Integer> list = getNodeIds(typeId);
		String[] strings = new String[list.size()];
		for(int j=0;j<list.size();j++){
			strings[j] = list.get(j)+"";
		}
		return strings;
	}
	
}
