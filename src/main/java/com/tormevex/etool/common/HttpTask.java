package com.tormevex.etool.common;

import android.os.Handler;
import android.os.Looper;

import java.net.URI;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Runs one HTTP request and hands its result to the callback on the main thread.
 * Every request of the app goes out through {@link #request}.
 */
public class HttpTask {

    /**
     * When this system property is set (e.g. http://127.0.0.1:8080), every request goes to that
     * base with the same path and query.
     */
    public static final String SERVER_PROPERTY = "etool.server";

    public interface Callback {
        void onComplete(String url, HttpResult result);
    }

    private static DefaultHttpClient client;

    private final Callback callback;

    public HttpTask(Callback callback) {
        this.callback = callback;
    }

    public static String resolve(String url) {
        String base = System.getProperty(SERVER_PROPERTY);
        if (base == null || base.length() == 0 || url == null) {
            return url;
        }
        int start = url.indexOf("://");
        if (start < 0) {
            return url;
        }
        int path = url.indexOf('/', start + 3);
        return base + (path < 0 ? "/" : url.substring(path));
    }

    private static synchronized DefaultHttpClient getClient() {
        if (client == null) {
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 20000);
            client = new DefaultHttpClient(new ThreadSafeClientConnManager(), params);
        }
        return client;
    }

    /**
     * Runs the request on the calling thread; null when it could not be made.
     */
    public static HttpResult request(HttpUriRequest request) {
        if (request instanceof HttpRequestBase) {
            ((HttpRequestBase) request).setURI(URI.create(resolve(request.getURI().toString())));
        }
        try {
            return new HttpResult(getClient().execute(request));
        } catch (Exception e) {
            return null;
        }
    }

    public void run(final HttpUriRequest request) {
        final String url = request.getURI().toString();
        final HttpResult result = request(request);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(url, result);
            }
        });
    }
}
