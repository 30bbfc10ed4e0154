/*
 * Finds .txt and .epub files over 10240 bytes on external storage, recording each absolute path
 * with its last-modified time, and saves both lists to preferences when a scan is stopped. getMan
 * returns one shared instance. startScan queues _startScan on a two-thread pool; _startScan
 * reloads the saved lists and then walks the storage tree recursively. Both collections are
 * changed and copied only while holding the instance lock, so readers on other threads get
 * consistent copies.
 */
package com.tormevex.etool.localbook;

import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.SuperDataMan;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScanDataMgr extends SuperDataMan {
    /**
     * Absolute paths without duplicates, in the order they were found; loadOldData replaces the
     * whole list with the saved one.
     */
    List<String> scanResults = new ArrayList<>();
    /**
     * Maps a path to its lastModified milliseconds as a decimal string; an entry is put in
     * together with its path, inside the same lock.
     */
    Map<String, String> fileDateMap = new HashMap<>();

    private volatile boolean isScaning = false;
    /**
     * Volatile so the scanning thread sees a stop request made on another thread.
     */
    private volatile boolean stopScan = false;

    ExecutorService fixedThreadPool = Executors.newFixedThreadPool(2);

    private static ScanDataMgr scanDataMgr;

    /**
     * Synchronized on the class, so two first calls at once still create only one instance.
     */
    public synchronized static ScanDataMgr getMan() {
        if (scanDataMgr == null)
            scanDataMgr = new ScanDataMgr();

        return scanDataMgr;
    }

    /** A copy, taken under the lock that the scan thread adds under. */
    public synchronized List<String> getScanResults() {
        return new ArrayList<>(scanResults);
    }

    public synchronized Map<String, String> getFileDateMap() {
        return new HashMap<>(fileDateMap);
    }

    /**
     * The flag is read before each directory entry, so the walk ends at its next check. The save
     * runs 100 ms later with copies, as JSON, under the two keys loadOldData reads back. Handler()
     * binds to the calling thread's Looper, so this must be called from a thread that has one.
     */
    public void stopScan() {
        stopScan = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                savePref("file_scan_results", GsonProvider.getInstance().getGson().toJson(getScanResults()));
                savePref("file_scan_results_time", GsonProvider.getInstance().getGson().toJson(getFileDateMap()));
            }
        }, 100);
    }

    private void executeTask(Runnable runnable) {
        fixedThreadPool.execute(runnable);
    }

    public void startScan() {
        executeTask(new Runnable() {
            @Override
            public void run() {
                _startScan();
            }
        });
    }

    /**
     * Restores what stopScan saved. The date map is read only when saved results exist, and the
     * walk then adds only paths that are not already listed.
     */
    private synchronized void loadOldData() {
        String sresult = getPref("file_scan_results", "");
        if (!TextUtils.isEmpty(sresult)) {
            scanResults = GsonProvider.getInstance().getGson().fromJson(sresult, List.class);
            String timeJson = getPref("file_scan_results_time", "");
            if (!TextUtils.isEmpty(timeJson)) {
                fileDateMap = GsonProvider.getInstance().getGson().fromJson(timeJson, Map.class);
            }
        }

    }

    final void _startScan() {
        // While isScaning is set, a further call returns without scanning. The check and the set
        // are one step, so two calls at once never both scan.
        synchronized (this) {
            if (isScaning) return;
            isScaning = true;
        }

        // Cleared only after this call has won the isScaning check, so a stop left over from an
        // earlier scan does not end this one.
        stopScan = false;

        loadOldData();

        // Exceptions from the walk are swallowed, and isScaning is cleared either way so a later
        // startScan can run.
        try {
            startScan(Environment.getExternalStorageDirectory());
        } catch (Exception e) {
        }
        isScaning = false;
    }

    /**
     * Case-insensitive and applied to directories too, so a matching directory is never descended
     * into.
     */
    private boolean isFilter(File file) {
        String path = file.getAbsolutePath().toLowerCase();
        return (path.contains("tatatimes/dushu/book") || path.contains("tatatimes/tushu"));
    }

    public void startScan(File folder) {
        File[] files = folder.listFiles();
        // unreadable folders are skipped instead of aborting the whole scan
        if (files == null) return;
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (stopScan) break;

            if (isFilter(file)) continue;

            if (file.isFile()) {
                // 10240 bytes is 10 KiB; smaller files are ignored. The contains check keeps
                // reloaded paths from being added twice, and their stored time is not updated.
                if (file.length() > 10240 && checkLocalBookType(file)) {
                    synchronized (this) {
                        if (!scanResults.contains(file.getAbsolutePath())) {
                            scanResults.add(file.getAbsolutePath());
                            fileDateMap.put(file.getAbsolutePath(), String.valueOf(file.lastModified()));
                        }
                    }
                }
            } else if (file.isDirectory()) {
                // Skips any directory whose path contains "/.", such as "/sdcard/.cache", together
                // with everything beneath it.
                if (file.getPath().indexOf("/.") == -1) {
                    startScan(file);
                }
            }
        }
    }

    /**
     * The suffix test is case-insensitive, so "Novel.EPUB" is accepted, and a file that no longer
     * exists is rejected.
     */
    public boolean checkLocalBookType(File file) {
        if (file.exists()) {
            String fileName = file.getName().toLowerCase();
            if (fileName.endsWith(".txt") || fileName.endsWith(".epub")) {
                return true;
            }
        }
        return false;
    }

}
