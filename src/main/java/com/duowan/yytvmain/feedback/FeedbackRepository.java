/*
 * Implements the feedback repository by collecting the app's log files and uploading them together
 * with the user's question. To submit feedback, it runs a LogCollector with four filters over the
 * app log directory. The collector zips the accepted files to a fixed path inside that same
 * directory. This class then builds a multipart request with the question, a fixed description and
 * the zip, and starts the upload with a body that reports progress. Lists of feedback modules come
 * straight from the network API looked up in the constructor.
 */
package com.duowan.yytvmain.feedback;

import android.support.annotation.Nullable;

import com.duowan.datacore.progress.ProgressRequestBody;
import com.duowan.datacore.progress.ProgressCallback;
import com.duowan.datacore.bizapi.feedback.FeedbackModuleInfo;
import com.duowan.datacore.bizapi.feedback.FeedbackNyyValue;
import com.duowan.datacore.bizapi.feedback.FeedbackApi;
import com.duowan.framework.core.AppDirs;
import com.duowan.yytvmain.feedback.log.LogCollector;
import com.duowan.yytvmain.feedback.log.filter.BizLogFilter;
import com.duowan.yytvmain.feedback.log.filter.MediaTransSdkLogFilter;
import com.duowan.yytvmain.feedback.log.filter.UnCaughtLogFilter;
import com.duowan.yytvmain.feedback.log.filter.YYSdkFilter;
import com.duowan.yytvmain.env.NetServices;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import tv.yy.com.ylog.YLog;

/**
 * Provides feedback data
 */

@Singleton
public class FeedbackRepository implements com.duowan.datacore.bizapi.feedback.FeedbackRepository {

    public static final String TAG = "FeedbackRepositoryV2";

    /**
     * 上传日志名称，已经使用zip压缩
     */
    private final String zipName;

    /**
     * Takes the zip file name from LogConstants and looks up the API service through NetServices,
     * so both are ready before any submit or load call.
     */
    @Inject
    public FeedbackRepository() {
        zipName = LogConstants.ZIP_FILE_NAME;
        feedbackApi = NetServices.getService(FeedbackApi.class);
    }

    /**
     * Root of the scanned log tree; the zip output path is built from it too, so the archive is
     * written inside the directory the collector walks.
     */
    private File logDir = new File(AppDirs.Paths.logDir);


    public FeedbackApi feedbackApi;



    /**
     * 上传文件和问题给服务器
     */
    @Override
    public Observable<Boolean> submitModuleFeedback(final FeedbackModuleInfo info, final ProgressCallback callback) {
        // When there is no log directory, nothing is collected or sent and the stream emits false
        // at once.
        if (logDir.exists() && logDir.isDirectory()) {
            final String zipPath = logDir.getAbsolutePath() + File.separator + zipName;
            // Filters are applied in the order given here, each with its own size budget;
            // collectLogs writes the zip to zipPath before it emits the list.
            return new LogCollector(logDir.getAbsolutePath(),
                    zipPath,
                    new UnCaughtLogFilter(),
                    new BizLogFilter(),
                    new YYSdkFilter(),
                    new MediaTransSdkLogFilter())
                    .collectLogs()
                    .flatMap(new Function<List<File>, ObservableSource<ResponseBody>>() {
                        @Override
                        public ObservableSource<ResponseBody> apply(List<File> files) {
                            // The emitted file list is not used here; the upload reads the archive
                            // back from zipPath, which was written during collection.
                            return uploadLogs(info, new File(zipPath), callback);
                        }
                    }).map(new Function<ResponseBody, Boolean>() {
                        @Override
                        public Boolean apply(ResponseBody responseBody) {
                            // Any response body maps to true; its content is not inspected.
                            return true;
                        }
                    });
        } else {
            YLog.warn(TAG, "uploadFeedbackLogFiles: invalid log folder, do nothing");
            return Observable.just(false);
        }
    }

    @Override
    public Observable<List<FeedbackModuleInfo>> loadFeedbackModules() {
        // Delegates straight to the API with no caching or transformation.
        return feedbackApi.fetchFeedbackModules();
    }

    @Override
    public void cacheModule(FeedbackModuleInfo moduleInfo) {

    }

    /**
     * Builds the same three multipart parts as uploadLogs, but without progress reporting, and
     * returns the API's Observable for the request.
     */
    private Observable<ResponseBody> buildMultipartRequest(FeedbackModuleInfo info, File zipFile) {
        YLog.info(TAG, "uploadLogs: info: %s, zipFile: %s", info, zipFile.getAbsolutePath());
        // create nyy
        Map<String, RequestBody> nyyMap = new HashMap<>();
        // The nyy part is the text/plain string form of a FeedbackNyyValue built from the user's
        // question and a fixed client tag, with null as its third argument.
        FeedbackNyyValue nyy = new FeedbackNyyValue(info.question, "yytv-android", null);
        nyyMap.put("nyy", RequestBody.create(MediaType.parse("text/plain"),
                nyy.toString()));
        // create description
        RequestBody description = RequestBody.create(
                MediaType.parse("multipart/form-data"), "this is user feedback ");
        // create file ...
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), zipFile);
        // create file part
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", zipFile.getName(), requestFile);
        return feedbackApi.submitFeedback(nyyMap, description, filePart);
    }


    /**
     * Sends the question and zip as a multipart upload, wrapping the file body so that callback
     * receives progress while the body is written.
     */
    @Nullable
    private Observable<ResponseBody> uploadLogs(final FeedbackModuleInfo info, File zipFile, ProgressCallback callback) {
        YLog.info(TAG, "uploadLogs: info: %s, zipFile: %s", info, zipFile.getAbsolutePath());
        // create nyy
        Map<String, RequestBody> nyyMap = new HashMap<>();
        FeedbackNyyValue nyy = new FeedbackNyyValue(info.question, "yytv-android", null);
        nyyMap.put("nyy", RequestBody.create(MediaType.parse("text/plain"),
                nyy.toString()));
        // create description
        RequestBody description = RequestBody.create(
                MediaType.parse("multipart/form-data"), "this is user feedback ");
        // create file ...
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), zipFile);
        ProgressRequestBody progressFileRequestBody = new ProgressRequestBody<>(requestFile, callback);
        // create file part
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", zipFile.getName(), progressFileRequestBody);

        // The call is enqueued, so the request runs asynchronously; callback is handed to enqueue
        // as well as to the progress body, and completion reaches it rather than the returned
        // value.
        feedbackApi.submitFeedbackAsync(nyyMap, description, filePart).enqueue(callback);
        YLog.debug(TAG, "上传逻辑执行结束");
        return null;
    }


    private Observable<ResponseBody> createEmptyUpload(FeedbackModuleInfo info, File zipFile){
        return null;
    }


}
