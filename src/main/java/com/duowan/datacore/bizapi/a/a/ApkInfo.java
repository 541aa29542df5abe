/*
 * Plain holder for one APK's checksum, download URL and version string, set and read through
 * accessors; toString prints all three values quoted for logging.
 */
package com.duowan.datacore.bizapi.a.a;

public class ApkInfo {
    /**
     * Hash string kept as given; nothing here computes or checks it.
     */
    private String md5;

    private String apkUrl;

    private String version;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    @Override
    public String toString() {
        return "ApkInfo{" +
                "md5='" + md5 + '\'' +
                ", apkUrl='" + apkUrl + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
