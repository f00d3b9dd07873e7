/*
 * Callbacks for a download's start, numeric status report, completion with file name, and
 * cancellation.
 */
package citic.securities.download;

public interface DownloadListener {

    public void onStart(String url);

    public void onStatus(String url, int status, String msg);

    public void onComplete(String url, byte[] data, String fileName);

    public void onCancel(String url);

}
