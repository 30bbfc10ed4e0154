/*
 * Sends form POSTs to the app's server and keeps the app's settings in one private
 * SharedPreferences file. handle copies the caller's parameters and runs request on a shared pool
 * thread; request appends the user and device parameters, posts them as a UTF-8 form, checks the
 * status and converts the body, all off the main thread. It returns a two-slot {error, result}
 * array, which deliver turns into onComplete or onFail on the main thread. handleBackThread runs
 * the same steps on the calling thread. getPref and savePref read and write the settings, picking
 * the stored type from the value's runtime class.
 */
package com.tormevex.etool.common.dta;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tormevex.etool.FontManager;
import com.tormevex.etool.common.HttpResult;
import com.tormevex.etool.common.HttpTask;
import com.tormevex.etool.common.ResponseReader;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserDataMan;
import com.tormevex.etool.util.BeanConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * Base of the data managers: form POSTs to the app's server, their results converted off the
 * main thread, and the app's settings in one SharedPreferences file.
 */
public class SuperDataMan {

    public static final String SETTING_2G = "setting_2g";

    private static final String PREFS = "etool_settings";
    /**
     * Static, so every data manager shares it; the cached pool starts threads as needed and reuses
     * idle ones, so concurrent calls do not queue behind each other.
     */
    private static final ExecutorService pool = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so whatever pool thread finishes a request, the listener is called
     * on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static SharedPreferences prefs() {
        return FontManager.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The saved value, or def when there is none.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getPref(String key, T def) {
        // The cast is unchecked, so callers must ask with the type the value was saved as: a key
        // saved as an Integer and read with def false fails with ClassCastException where the
        // result is used.
        Object value = prefs().getAll().get(key);
        return value == null ? def : (T) value;
    }

    public static void savePref(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        // Integer, Long, Boolean and Float are stored as themselves and null removes the key; any
        // other value, a Double included, is stored as its text, so savePref(k, 2.5) saves "2.5"
        // and getPref then returns a String.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // commit writes synchronously and blocks until the file is written.
        editor.commit();
    }

    public static void removePref(String key) {
        prefs().edit().remove(key).commit();
    }

    /**
     * Adds the signed-in user's parameters, when a user is signed in.
     */
    protected void fullRequestParams(List<NameValuePair> params) {
        User user = UserDataMan.getUserDataMan().getUser();
        // With no signed-in user the request goes without openId and loginType.
        if (user != null) {
            params.add(new BasicNameValuePair("openId", user.getOpenId()));
            params.add(new BasicNameValuePair("loginType", user.getLoginType()));
        }
    }

    /**
     * Requests url with params (a Map, a bean or a List of NameValuePair) in the background,
     * converts the body there, and tells the listener on the main thread.
     */
    protected void handle(final String url, Object params, final HttpModuleHandleListener listener,
                          final IHttpJsonConvert convert) {
        // request appends to this list, so it works on its own copy made on the calling thread
        // before the hand-off.
        final List<NameValuePair> pairs = new ArrayList<NameValuePair>(BeanConverter.toNameValuePairs(params));
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Network access and convert both run here, on the pool thread.
                final Object[] outcome = request(url, pairs, convert);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread through mainHandler.
                        deliver(url, outcome, listener);
                    }
                });
            }
        });
    }

    /**
     * The same as handle, all on the calling thread.
     */
    protected void handleBackThread(String url, List<NameValuePair> params, HttpModuleHandleListener listener,
                                    IHttpJsonConvert convert) {
        // Copies params so the appended pairs do not change the caller's list; this blocks the
        // calling thread, which must not be the main thread, where Android refuses network access.
        deliver(url, request(url, new ArrayList<NameValuePair>(params), convert), listener);
    }

    private static void deliver(String url, Object[] outcome, HttpModuleHandleListener listener) {
        // A null error slot means success; url is passed as the listener's requestObj.
        if (outcome[0] == null) {
            listener.onComplete(url, outcome[1]);
        } else {
            listener.onFail(url, (String) outcome[0]);
        }
    }

    /**
     * {error, result}: error is null when the request succeeded and converted to a result.
     */
    private Object[] request(String url, List<NameValuePair> pairs, IHttpJsonConvert convert) {
        // Order of the form: caller's pairs, then the user's, then openId-independent device
        // pairs.
        fullRequestParams(pairs);
        SwUrlGenerator generator = new SwUrlGenerator(FontManager.getContext());
        generator.generateParams();
        pairs.addAll(generator.getValuePairs());
        try {
            HttpPost post = new HttpPost(url);
            post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
            HttpResult result = HttpTask.request(post);
            // A null result is reported as a network error.
            if (result == null) {
                return new Object[]{"network error", null};
            }
            // Any status but 200, other 2xx included, fails as e.g. "HTTP 404".
            if (result.getStatusCode() != 200) {
                return new Object[]{"HTTP " + result.getStatusCode(), null};
            }
            // An unreadable or missing body reaches convert as ""; a null from convert counts as
            // failure.
            Object converted = convert.convert(ResponseReader.readContent(result));
            return converted == null ? new Object[]{"data is null", null} : new Object[]{null, converted};
        } catch (Exception e) {
            // Exceptions from convert land here too; a null message becomes the text "null".
            return new Object[]{String.valueOf(e.getMessage()), null};
        }
    }
}
