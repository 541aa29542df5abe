/*
 * Gathers log files for upload and zips them. On subscription it walks the log directory
 * recursively and sorts every file newest first. Each filter in turn then picks the files it
 * accepts while a running byte total is kept per filter id, and the picked files are zipped to
 * zipPath. Because files are visited newest first, a filter's budget goes to recent logs. A file
 * that would push its filter past getMaxSize() is skipped, but smaller older files may still fit.
 * logFiles and sizeByFilter are instance state filled during a run.
 */
package com.duowan.yytvmain.feedback.log;

import android.os.Looper;

import com.duowan.framework.utils.FileUtils;
import com.duowan.yytvmain.feedback.log.filter.LogFilter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.yy.com.ylog.YLog;

public class LogCollector {

    private static final String TAG = "LogCollector";

    private File logDir;
    private List<LogFilter> filters;
    /**
     * Running byte total per filter id; isWithinSizeLimit reads it and doCollectFile updates it.
     */
    private Map<String, Long> sizeByFilter;
    private List<File> logFiles;
    private String zipPath;

    /**
     * Filter ids must be distinct; initFilters throws IllegalArgumentException on a repeat, so
     * each key in sizeByFilter belongs to exactly one filter.
     */
    public LogCollector(String logDirPath, String zipPath, LogFilter... filters) {
        this.logFiles = new ArrayList<File>();
        this.sizeByFilter = new HashMap<String, Long>();
        this.filters = new ArrayList<LogFilter>();
        this.zipPath = zipPath;
        this.logDir = new File(logDirPath);
        initFilters(filters);
    }

    public Observable<List<File>> collectLogs() {
        // Collection runs only when subscribed, on the subscriber's thread, and emits a single
        // list.
        return Observable.create(new ObservableOnSubscribe<List<File>>() {
            @Override
            public void subscribe(ObservableEmitter<List<File>> emitter) throws Exception {
                long start = System.currentTimeMillis();
                List<File> files = innerCollect();
                YLog.info(TAG, "collect logs duration:, %d", System.currentTimeMillis() - start);
                emitter.onNext(files);
            }
        });
    }

    /**
     * Throws if called on the main looper's thread, so subscribers must move collection onto a
     * background scheduler.
     */
    private List<File> innerCollect() {
        // collecting must not run on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("collect logs can only run on main thread");
        }
        List<File> firCollectedFiles = new ArrayList<File>();
        if (isLogDirValid()) {
            // Order matters: the scan refills logFiles, sorting has to come before filtering so
            // that budgets favour the newest files, and zipping uses the final collected list.
            scanLogFiles();
            sortByModifiedTime();
            collectWithFilters(firCollectedFiles);
            compressLogs(firCollectedFiles);
            YLog.info(TAG, "innerCollect, collected logs: %s", firCollectedFiles);
        } else {
            YLog.warn(TAG, "innerCollect, invalid log folder");
        }
        return firCollectedFiles;
    }

    private void scanLogFiles() {
        logFiles.clear();
        File[] files = logDir.listFiles();
        scanDirectory(files);
    }

    /**
     * Depth-first: it descends into subdirectories and adds only entries that are not directories,
     * so logFiles ends up flat.
     */
    private void scanDirectory(File[] dirFiles) {
        for (File file : dirFiles) {
            if (file.isDirectory()) {
                scanDirectory(file.listFiles());
            } else {
                logFiles.add(file);
            }
        }
    }

    private void sortByModifiedTime() {
        // newest first
        Collections.sort(logFiles, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                // The arguments are reversed so that the newer file sorts first; with timestamps
                // 200 and 100, the file with 200 compares as smaller and goes ahead.
                return Long.compare(file2.lastModified(), file1.lastModified());
            }
        });
    }

    private boolean isLogDirValid() {
        return logDir != null &&  logDir.exists() && logDir.isDirectory();
    }

    /**
     * The outer loop is over filters, so each filter sees the whole sorted list before the next
     * filter starts.
     */
    private void collectWithFilters(List<File> collected) {
        for (LogFilter filter : filters) {
            for (File file : logFiles) {
                tryCollect(collected, filter, file);
            }
        }
    }

    private void compressLogs(List<File> collected) {
        // The zip size read back after FileUtils.zipFiles is only logged.
        FileUtils.zipFiles(collected, zipPath);
        File zipFile = new File(zipPath);
        long length = zipFile.length();
        String zipSize = FileUtils.formatFileSize(length);
        YLog.info(TAG, "compressed logs size: %s", zipSize);
    }

    private void tryCollect(List<File> collected, LogFilter filter, File file) {
        if (filter.accept(file)) {
            if (isWithinSizeLimit(filter, file)) {
                doCollectFile(collected, filter, file);
            } else {
                YLog.error(TAG, "tryToCollect ignored, exceed max size, filterId: %s, file name: %s, file size: %s", filter.getId(), file.getName(), formatSize(file.length()));
            }
        }
    }

    /**
     * Must follow isWithinSizeLimit for the same file; it adds the file's length to its filter's
     * total and appends the file.
     */
    private void doCollectFile(List<File> collected, LogFilter filter, File file) {
        String filterId = filter.getId();
        long fileSize = file.length();
        long totalSize = getTotalSize(filterId);
        totalSize = totalSize + fileSize;
        sizeByFilter.put(filterId, totalSize);
        YLog.info(TAG, "doCollectFile: filterId: %s, file name: %s, file size: %s, total size: %s", filterId, file.getName(),
            formatSize(fileSize), formatSize(totalSize));
        collected.add(file);
    }

    /**
     * A missing entry means the filter has collected nothing yet, so it counts as 0.
     */
    private long getTotalSize(String id) {
        Long totalSize = sizeByFilter.get(id);
        return totalSize != null ? totalSize : 0L;
    }

    /**
     * Checks the total with this file added; with a cap of 3,145,728 and 2,621,440 already
     * collected, a 524,288-byte file reaches exactly the cap and is accepted, because the test
     * uses <=.
     */
    private boolean isWithinSizeLimit(LogFilter filter, File file) {
        String filterId = filter.getId();
        long fileSize = file.length();
        long totalSize = getTotalSize(filterId);
        totalSize += fileSize;
        return totalSize <= filter.getMaxSize();
    }

    private String formatSize(long length) {
        return FileUtils.formatFileSize(length);
    }

    private void initFilters(LogFilter... filters) {
        List<String> filterIds = new ArrayList<String>();
        for (LogFilter filter : filters) {
            String id = filter.getId();
            if (filterIds.contains(id)) {
                throw new IllegalArgumentException("duplicate log filter:" + id);
            } else {
                filterIds.add(id);
            }
            this.filters.add(filter);
        }
        YLog.info(TAG, "initLogFilters: %s", this.filters);
    }

}
