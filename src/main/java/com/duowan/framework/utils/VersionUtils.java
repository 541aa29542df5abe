/*
 * Reads this app's versionName and versionCode from PackageManager into an immutable AppInfo.
 * getAppInfo does the lookup, and the other static getters all delegate to it. Each call queries
 * PackageManager again; nothing is cached. A failed lookup still returns an AppInfo with an empty
 * name and code 0, so callers never receive null.
 */
package com.duowan.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 本应用的版本信息(取自 PackageManager)。
 */
public class VersionUtils {

    /**
     * Value holder filled once by getAppInfo; both fields are final, so an instance never changes
     * after the lookup.
     */
    public static class AppInfo {

        private final String versionName;

        private final int versionCode;

        /**
         * Package-private, so code outside this package obtains instances only through the static
         * getters.
         */
        AppInfo(String versionName, int versionCode) {
            this.versionName = versionName;
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        /** 同 getVersionName()。 */
        public String getVersionName(Context context) {
            // context is ignored; the name was already read when this AppInfo was built.
            return versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        /** 版本号(versionCode)的文本。 */
        @Override
        public String toString() {
            // Prints the numeric code, not the name: versionCode 42 gives "42".
            return String.valueOf(versionCode);
        }
    }

    public static AppInfo getAppInfo(Context context) {
        String name = "";
        int code = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName may be unset in the package; mapping null to "" keeps getVersionName
            // from ever returning null.
            name = info.versionName == null ? "" : info.versionName;
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 取不到时为空版本
        }
        // Also reached after NameNotFoundException, with the initial "" and 0 still in place.
        return new AppInfo(name, code);
    }

    /** 同 getAppInfo。 */
    public static AppInfo getVersionInfo(Context context) {
        return getAppInfo(context);
    }

    /** 同 getAppInfo。 */
    public static AppInfo getLocalVersion(Context context) {
        return getAppInfo(context);
    }

    /** 同 getAppInfo。 */
    public static AppInfo getVersion(Context context) {
        return getAppInfo(context);
    }

    /** 同 getAppInfo。 */
    public static AppInfo getInstance(Context context) {
        return getAppInfo(context);
    }

    public static String getVersionName(Context context) {
        // Runs a full lookup just for the name; an app with no version name gets "".
        return getAppInfo(context).getVersionName();
    }
}
