/*
 * Holds one lazily created manager whose list is the queue; while currentTask is set, the head of
 * that list is being downloaded.
 */
package citic.securities.download;

import android.os.Handler;

import citic.securities.activity.CiticApplication;
import citic.securities.bean.DownloadInfo;

import java.util.ArrayList;

/**
 * 下载管理器，按顺序逐个执行下载任务。
 */
public class DownloadManager {

	public ArrayList<DownloadInfo> downloadList;
	private static DownloadManager instance;
	DownloadThread currentTask;
	CiticApplication app;
	Handler handler;
	
	private DownloadManager(){
		downloadList = new ArrayList<DownloadInfo>();
		app = CiticApplication.instance;
	}
	
	public static DownloadManager getInstance(){
		if(instance==null){
			instance = new DownloadManager();
		}
		return instance;
	}
	
	/**
	 * Entries equal to one already queued, by DownloadInfo equality, are rejected with false.
	 */
	public boolean addTask(DownloadInfo info){
		if(downloadList.contains(info)){
			return false;
		}
		downloadList.add(info);
		startNext();
		return true;
	}
	
	public void startNext(){
		// Starts only when idle. The head stays in the list while downloading, and DownloadHandler
		// removes it when done.
		if(currentTask==null && downloadList.size()>0){
			DownloadInfo d = downloadList.get(0);
			currentTask = new DownloadThread(d.getUrl(),d.getSavePath(),d.getSaveName());
			currentTask.setListener(new DownloadHandler(this));
			currentTask.start();
		}
	}
	
	
}
