/*
 * Serializable holder for an app package's version string, size in an int, download URL and MD5
 * string, filled through the three-argument constructor or through the setters.
 */
package citic.securities.bean;

import java.io.Serializable;

/**
 * 版本信息设置
 *
 */

public class ApkBean implements Serializable {
    /**
     * Fixed serialization id; changing it makes objects serialized under the current value fail to
     * deserialize.
     */
    private static final long serialVersionUID = -5504450529124440026L;
    private String appVersion;
    private int appSize;
    private String downloadUrl;
    private String md5;

    public ApkBean() {
    }

    /**
     * Leaves md5 null, so callers that need a checksum must call setMd5 afterwards.
     */
    public ApkBean(String appVersion, int appSize, String downloadUrl) {
        super();
        this.appVersion = appVersion;
        this.appSize = appSize;
        this.downloadUrl = downloadUrl;
    }

    public int getAppSize() {
        return appSize;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setAppSize(final int appSize) {
        this.appSize = appSize;
    }

    public void setAppVersion(final String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDownloadUrl(final String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setMd5(final String md5) {
        this.md5 = md5;
    }

}
