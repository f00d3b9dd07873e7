/*
 * Describes one download as a URL, a target directory and a file name. Two instances with the same
 * three values are equal and share a hash code, so collections treat them as the same task.
 */
package citic.securities.bean;

/**
 * 下载任务信息：下载地址、保存目录和保存文件名
 */
public class DownloadInfo {

	private String url;
	private String savePath;
	private String saveName;

	public DownloadInfo(String url, String savePath, String saveName) {
		this.url = url;
		this.savePath = savePath;
		this.saveName = saveName;
	}

	public String getUrl() {
		return url;
	}

	public String getSavePath() {
		return savePath;
	}

	public String getSaveName() {
		return saveName;
	}

	/**
	 * 地址、目录和文件名都相同即为同一任务（DownloadManager据此拒绝重复任务）
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof DownloadInfo))
			return false;
		DownloadInfo other = (DownloadInfo) obj;
		return same(url, other.url) && same(savePath, other.savePath) && same(saveName, other.saveName);
	}

	public int hashCode() {
		// Equal objects join to the same string and therefore hash alike. A null field joins as
		// "null", e.g. (null, "/d/", "a.pdf") gives "null|/d/|a.pdf".
		return (url + "|" + savePath + "|" + saveName).hashCode();
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
