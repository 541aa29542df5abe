/*
 * Singleton that checks for an application update, then downloads and installs it. requestApkInfo
 * fetches update details and stores the resulting ApkInfo in the shared apkInfo field.
 * startDownload then uses that URL to enqueue a download. Its callback writes the body to a fixed
 * file in the download directory on an IO thread, checks the file against apkInfo's MD5 value and
 * launches installation. The downloading flag blocks overlapping downloads and is cleared on each
 * completion or failure path. apkInfo must be set, normally by requestApkInfo, before
 * startDownload is called.
 */
package com.duowan.yytvmain.update;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.duowan.datacore.progress.ProgressCallback;
import com.duowan.datacore.bizapi.a.a.ApkInfo;
import com.duowan.datacore.bizapi.a.a.Check4UpdateInfo;
import com.duowan.framework.core.AppDirs;
import com.duowan.framework.core.BasicConfig;
import com.duowan.yytvmain.env.ApiServiceFactory;
import com.duowan.yytvmain.ui.helper.ToastUtil;
import com.duowan.yytvmain.ui.helper.UpdateUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import tv.yy.com.ylog.YLog;

public class UpdateManager {
    private static final String TAG = "UpdateInstance";
    private static UpdateManager instance;

    private static final String APK_FILE_NAME = "yytv.apk";

    /**
     * Volatile because the download callbacks clear it from other threads, while startDownload
     * reads and sets it under the instance lock.
     */
    private volatile boolean downloading = false;
    /**
     * Written by requestApkInfo and read again at verification time, so replacing it during a
     * download changes the MD5 value the file is checked against.
     */
    public ApkInfo apkInfo;
    private static final String apkDir = AppDirs.Paths.downloadDir;

    private UpdateManager() {


    }

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }

        return instance;
    }

    /**
     * Synchronized so that the check and the set of downloading happen atomically for concurrent
     * callers.
     */
    public synchronized void startDownload(UpdateListener listener) {
        YLog.info(TAG, "[update]");
        if (downloading) {
            ToastUtil.showToast("服务已经开启");

        } else if (apkInfo == null) {
            YLog.info(TAG, "mApkInfo==null 无法下载");
            if (listener != null) {
                listener.onError(UpdateCode.CODE_NO_APK_INFO);
            }
            ToastUtil.showToast("更新失败");
        } else {
            downloading = true;
            ToastUtil.showToast("下载服务开启");
            // The same object serves as the progress sink given to the service factory and as the
            // Retrofit callback, so progress and completion reach one place.
            ProgressCallback<ResponseBody> updateApkResponseDownloadCallback=createDownloadObserver(listener);
            ApiServiceFactory.createService(updateApkResponseDownloadCallback).download(apkInfo.getApkUrl())
                    .enqueue(updateApkResponseDownloadCallback);
        }
    }

    @NonNull
    private ProgressCallback<ResponseBody> createDownloadObserver(final UpdateListener listener) {
        // A one-element array holds the last reported percent, because the anonymous class can
        // only capture final locals. It starts at 0 for each download, so the first report comes
        // at 1%.
        final int[] percent = {0};//当前进度
        return new ProgressCallback<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, final Response<ResponseBody> response) {
                                YLog.info(TAG, "下载开始:");
                // Writing and verification run on Schedulers.io(), and with no observeOn the
                // consumers below also run there, so listener callbacks arrive on an IO thread.
                Observable.just(response)
                        .subscribeOn(Schedulers.io())
                        .map(new Function<Response<ResponseBody>, File>() {
                            @Override
                            public File apply(@NonNull Response<ResponseBody> responseBodyResponse) throws Exception {
                                return prepareFile();
                            }

                            // Removes any earlier yytv.apk before writing. An exception from the
                            // deletion is only logged, and writing still goes to the same path.
                            private File prepareFile() {
                                File apkFile = new File(apkDir, APK_FILE_NAME);
                                try {
                                    if (apkFile.exists()) {
                                        apkFile.delete();
                                        apkFile = new File(apkDir, APK_FILE_NAME);
                                    }
                                } catch (Exception e) {
                                    YLog.error("apkFile delete", " delete" + e.toString());
                                }
                                UpdateUtil.writeToFile(response, apkFile);
                                return apkFile;
                            }
                        })

                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File file) {
                                try {
                                    // If checking or installing throws, the exception is only
                                    // logged and the listener receives neither onSuccess nor
                                    // onError.
                                    if (UpdateUtil.isValidUpdateFile(apkInfo.getMd5(), file)) {
                                        YLog.info(TAG, "文件校验成功");
                                        UpdateUtil.installApk(BasicConfig.getInstance().getContext(), file);
                                        if (listener != null) {
                                            listener.onSuccess();
                                        }
                                    } else {
                                        YLog.info(TAG, "文件校验失败");
                                        ToastUtil.showToast("更新失败");
                                        if (listener != null) {
                                            listener.onError(UpdateCode.CODE_CHECK_FAILED);
                                        }
                                    }
                                } catch (Exception e) {
                                    YLog.error(TAG, "error:" + e.toString());
                                } finally {
                                    // Placed in finally so that a throwing install still allows a
                                    // later startDownload.
                                    downloading = false;

                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // Reached when preparing or writing the file fails, which is
                                // reported as a download failure rather than a check failure.
                                downloading = false;
                                ToastUtil.showToast("更新失败");
                                if (listener != null) {
                                    listener.onError(UpdateCode.CODE_DOWNLOAD_FAILED);
                                }
                                YLog.errorFormat(TAG, "error:", throwable.toString());
                            }
                        });
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable error) {
                // Covers failures before any body is delivered. The flag is reset here because
                // onSuccess never runs.
                YLog.errorFormat(TAG, "[onFailure] 下载失败: error: ", error);
                downloading=false;
                if (listener!=null){
                    listener.onError(UpdateCode.CODE_DOWNLOAD_FAILED);
                }
                ToastUtil.showToast("更新失败");
            }

            @Override
            public void onProgress(long maxLength, long progress) {
                // Integer percent, for example progress 512 of maxLength 2048 gives 25. A
                // maxLength of 0 makes the long division throw ArithmeticException.
                int rate= (int) (progress*100/maxLength);
                // Reports only when the percent changes, so many small chunks within the same
                // percent produce one callback.
                if (rate !=percent[0]){
                    percent[0]=rate;
                    YLog.info(TAG,"下载进度:"+ percent[0]);
                    if (listener != null) {
                        listener.onProgress(rate);
                    }
                }

            }
        };
    }

    /**
     * Chains UpdateUtil.getUpdateInfo with fetchUpdateDetail and reports the outcome to a listener
     * that must be non-null. No scheduler is set here, so callbacks run wherever the source emits.
     */
    public void requestApkInfo(boolean isForce, final UpdateCheckListener listener) {
        UpdateUtil.getUpdateInfo(isForce).flatMap(new Function<Check4UpdateInfo, ObservableSource<ApkInfo>>() {
            @Override
            public ObservableSource<ApkInfo> apply(Check4UpdateInfo check4UpdateInfo) throws Exception {
                YLog.info(TAG,"check4UpdateInfo"+check4UpdateInfo);
                // Observable.just rejects null in RxJava 2, so a null detail becomes an error and
                // is reported by the error consumer as onNoUpdate.
                return Observable.just(UpdateUtil.fetchUpdateDetail(check4UpdateInfo));
            }
        }).subscribe(new Consumer<ApkInfo>() {
            @Override
            public void accept(ApkInfo apkInfo) {
                // Stored before the validity check, so apkInfo always holds the latest response,
                // including one with an empty URL.
                UpdateManager.this.apkInfo = apkInfo;

                if (apkInfo == null || TextUtils.isEmpty(apkInfo.getApkUrl())) {
                    YLog.info("TAG", "apkInfo出错:apkInfo==null?" + (apkInfo == null) +" ,apkInfo:"+apkInfo);
                    listener.onNoUpdate();
                } else {
                    listener.onUpdateAvailable();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                YLog.infoFormat(TAG, "获取Apk更新信息时出错:", throwable.toString());
                // Any lookup error is reported as no update, and the listener gets no separate
                // failure signal.
                listener.onNoUpdate();
            }
        });
    }

    public interface UpdateCheckListener {
        void onUpdateAvailable();

        void onNoUpdate();
    }

}
