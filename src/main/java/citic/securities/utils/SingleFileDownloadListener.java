/*
 * Declares the callbacks of one file download: start, progress as an int, an error with a code and
 * a message, success with the downloaded bytes and the file name, and cancellation.
 */
package citic.securities.utils;

/**
 * 
 * 文件下载监听器<br>
 * 
 * 说明：定义了文件下载时状态监听<br>
 * 
 */
public interface SingleFileDownloadListener
{

    public void onStart();
    
    /**
     * 
     * 监听文件下载进度
     * 
     */
    public void onProgress(int progress);
    
    
    /**
     * 
     * 监听文件下载错误动作
     * 
     */
    public void onError(int errorCode, String errorMessage);
    
    /**
     * 
     * 监听单个文件下载成功动作
     * 
     */
    public void onSuccess(byte[] buffer, String fileName);
    
    /**
     * 
     * 监听单个文件下载取消动作
     * 
     */
    public void onCancel();
}
