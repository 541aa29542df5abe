/*
 * Update helpers built on UpdateApiClient and local files. Two queries send the installed version
 * name and emit on the IO scheduler, and fetchUpdateDetail turns an update answer into a download
 * address with its md5 and revision. The file methods save a response body, check its MD5 and hand
 * the package to the system installer. They run on the caller's thread and report failures through
 * the log, not by throwing.
 */
package com.duowan.yytvmain.ui.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.duowan.datacore.bizapi.a.a.ApkInfo;
import com.duowan.datacore.bizapi.a.a.Check4UpdateInfo;
import com.duowan.datacore.bizapi.a.a.ForceVersionInfo;
import com.duowan.framework.core.BasicConfig;
import com.duowan.framework.utils.VersionUtils;
import com.duowan.yytvmain.update.UpdateApiClient;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

import tv.yy.com.ylog.YLog;

/**
 * 版本更新：检查更新、强制更新版本、写入与校验安装包
 */
public class UpdateUtil {

    private static final String TAG = "UpdateUtil";

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * 查询更新信息，带上本地版本号
     */
    public static Observable<Check4UpdateInfo> getUpdateInfo(boolean isForce) {
        Map<String, String> params = new HashMap<>();
        params.put("v", getLocalVersion());
        // force is sent as the string 1 or 0.
        params.put("force", isForce ? "1" : "0");
        return new UpdateApiClient().check4Update(params).subscribeOn(Schedulers.io());
    }

    /**
     * 是否强制更新：本地版本在强制更新版本列表中
     */
    public static Observable<Boolean> checkForceUpdate() {
        final String version = getLocalVersion();
        Map<String, String> params = new HashMap<>();
        params.put("v", version);
        return new UpdateApiClient().forceVersion(params)
                .map(new Function<ForceVersionInfo, Boolean>() {
                    @Override
                    public Boolean apply(ForceVersionInfo forceVersionInfo) {
                        // The versionName must match an entry of the returned list exactly, and a
                        // null list means no forced update.
                        return forceVersionInfo.getData() != null && forceVersionInfo.getData().contains(version);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 更新信息转为安装包信息；没有新版本时地址为空
     */
    public static ApkInfo fetchUpdateDetail(Check4UpdateInfo info) {
        ApkInfo apkInfo = new ApkInfo();
        // If any piece is missing, every field of the new ApkInfo stays unset, including md5 and
        // version.
        if (info != null && !TextUtils.isEmpty(info.getCdnList()) && !TextUtils.isEmpty(info.getRemotePath())) {
            // cdnl 可能带多个地址，取第一个
            String cdn = info.getCdnList().split("[,;\\s]+")[0];
            String path = info.getRemotePath();
            // Joins with exactly one slash, so host a/ with path /b.apk and host a with path b.apk
            // both give a/b.apk.
            if (cdn.endsWith("/") && path.startsWith("/")) {
                path = path.substring(1);
            } else if (!cdn.endsWith("/") && !path.startsWith("/")) {
                path = "/" + path;
            }
            apkInfo.setApkUrl(cdn + path);
            apkInfo.setMd5(info.getSign());
            apkInfo.setVersion(info.getRevision());
        }
        return apkInfo;
    }

    public static void writeToFile(Response<ResponseBody> response, File file) {
        ResponseBody body = response.body();
        if (body == null) {
            YLog.error(TAG, "writeToFile: empty body");
            return;
        }
        // Missing parent directories are created. If mkdirs fails, FileOutputStream throws, and
        // that exception is logged.
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Both streams close on every path. An error midway is only logged, so callers should
        // check the file with isValidUpdateFile.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            YLog.error(TAG, "writeToFile: " + e);
        }
    }

    /**
     * 校验安装包的 md5
     */
    public static boolean isValidUpdateFile(String md5, File file) {
        // An empty expected hash, a null file, or a path that is not a regular file all count as
        // invalid.
        if (TextUtils.isEmpty(md5) || file == null || !file.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            // BigInteger drops leading zero bytes, so %032x pads the result back to 32 hex digits.
            // The comparison ignores case.
            String fileMd5 = String.format("%032x", new BigInteger(1, digest.digest()));
            return fileMd5.equalsIgnoreCase(md5);
        } catch (Exception e) {
            YLog.error(TAG, "isValidUpdateFile: " + e);
            return false;
        }
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), APK_MIME_TYPE);
        // NEW_TASK lets a non-activity context, such as the application context, start the
        // installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static String getLocalVersion() {
        // Uses the application context from BasicConfig, so callers need not pass a context.
        return VersionUtils.getVersionInfo(BasicConfig.getInstance().getContext()).getVersionName();
    }
}
