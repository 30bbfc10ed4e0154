/*
 * Downloads the recording of a listening article. downloadAllowed decides from the active network
 * and the SETTING_2G preference; startListenDownload fetches mp3path on a background thread and
 * writes the body to the path ListenDataMan.getFile gives for it. A null result, a status other
 * than 200 or any exception leaves no file and reports nothing.
 */
package com.tormevex.etool.listen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tormevex.etool.common.HttpResult;
import com.tormevex.etool.common.HttpTask;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.BackgroundExecutor;

import java.io.File;
import java.nio.file.Files;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * Downloads the recordings of the listening articles to where FileDownload finds them.
 */
public class DownloadMgr {

    /**
     * One instance, made when the class loads.
     */
    private static final DownloadMgr mgr = new DownloadMgr();

    public static DownloadMgr getAdAppMgr() {
        return mgr;
    }

    /** Downloads go on over wifi, or over a mobile network once that is allowed (SETTING_2G). */
    public static boolean downloadAllowed(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No network gives null and false; wifi allows it whatever the setting; a mobile
        // connection with SETTING_2G never saved reads the default false and is refused.
        return info != null && info.isConnected() && (info.getType() == ConnectivityManager.TYPE_WIFI
                || SuperDataMan.getPref(SuperDataMan.SETTING_2G, false));
    }

    /**
     * Does not check downloadAllowed itself; callers must.
     */
    public void startListenDownload(Context context, final ListenActicle acticle) {
        BackgroundExecutor.execute(new BackgroundExecutor.BackgroundTask() {
            @Override
            public void background() {
                try {
                    HttpResult result = HttpTask.request(new HttpGet(acticle.getMp3path()));
                    if (result != null && result.getStatusCode() == 200) {
                        File file = new File(ListenDataMan.getFile(acticle.getMp3path()));
                        // Creates missing folders; a failure shows up as the write's exception,
                        // which is swallowed.
                        file.getParentFile().mkdirs();
                        // The whole body is held in memory, then written in one call that replaces
                        // any file already there.
                        Files.write(file.toPath(), EntityUtils.toByteArray(result.getResponse().getEntity()));
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
