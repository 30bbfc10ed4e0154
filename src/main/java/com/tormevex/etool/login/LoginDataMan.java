/*
 * Sends form-encoded POST requests on a background task and hands the response body text to a
 * module listener. getJsonDatas and getJsonDatasWithHeaders each build a converter and call
 * handleWithHeaders. That method adapts the module listener to an HttpHandleListener and calls
 * handleRequest with an empty-string body. handleRequest assembles the parameters, applies the
 * headers and runs an HttpTask through TaskExecutor. The single shared instance comes from
 * getLoginDataMan, and parseCookie pulls one cookie value out of response headers.
 */
package com.tormevex.etool.login;

import com.tormevex.etool.FontManager;
import com.tormevex.etool.common.HttpResult;
import com.tormevex.etool.common.HttpTask;
import com.tormevex.etool.common.ResponseReader;
import com.tormevex.etool.common.dta.HttpHandleListener;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.common.dta.SwUrlGenerator;
import com.tormevex.etool.common.task.TaskExecutor;
import com.tormevex.etool.util.BeanConverter;
import com.tormevex.etool.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

public class LoginDataMan extends SuperDataMan {

    private static LoginDataMan loginDataMan;

    private LoginDataMan() {
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static LoginDataMan getLoginDataMan() {
        if (loginDataMan == null) {
            synchronized (LoginDataMan.class) {
                if (loginDataMan == null) {
                    loginDataMan = new LoginDataMan();
                }
            }
        }

        return loginDataMan;
    }

    public void getJsonDatas(String url, final HttpModuleHandleListener moduleListener) {
        IHttpJsonConvert convertListener = new IHttpJsonConvert() {

            @Override
            public Object convert(String json) {
                return json;
            }
        };
        handleWithHeaders(url, new HashMap<String, String>(), moduleListener, convertListener);
    }

    public void getJsonDatasWithHeaders(String url, Map<String, String> headers, final HttpModuleHandleListener moduleListener) {
        IHttpJsonConvert convertListener = new IHttpJsonConvert() {

            @Override
            public Object convert(String json) {
                return json;
            }
        };
        handleWithHeaders(url, headers, moduleListener, convertListener);
    }

    /**
     * Failures and completions go straight to moduleListener. On completion it gets the body
     * string read from the response, not the HttpResult itself.
     */
    public void handleWithHeaders(String url, Map<String, String> headers, final HttpModuleHandleListener moduleListener, final IHttpJsonConvert convertListener) {
        final HttpHandleListener httpListener = new HttpHandleListener() {

            @Override
            public void onFail(String url, String errorMsg) {
                moduleListener.onFail(url, errorMsg);
            }

            @Override
            public void onComplete(String url, HttpResult t, String data) {
                moduleListener.onComplete(url, data);
            }
        };

        // An empty string is not a List, so handleRequest sends it down the BeanConverter branch.
        // The headers map arrives there as paramsMap.
        handleRequest(url, String.valueOf(""), headers, httpListener);

    }

    protected void handleRequest(String url, Object requestParams, final Map<String, String> paramsMap, final HttpHandleListener listener) {
        // When the device is offline, the listener fails at once with empty url and message, and
        // no request is built.
        if (!NetworkUtil.isNetworkAvailable(FontManager.getContext())) {
            listener.onFail("", "");
            return;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // A List is taken as ready-made name/value pairs; any other object is turned into pairs by
        // BeanConverter.
        if (requestParams instanceof List) {
            params.addAll((List<NameValuePair>) requestParams);
        } else {
            params.addAll(BeanConverter.toNameValuePairs(requestParams));
        }
        // Parameter order is kept: caller pairs first, then those added by fullRequestParams, then
        // the generated pairs. generateParams is called before getValuePairs is read.
        fullRequestParams(params);

        SwUrlGenerator swUrlGenerator = new SwUrlGenerator(FontManager.getContext());
        swUrlGenerator.generateParams();
        params.addAll(swUrlGenerator.getValuePairs());

        try {
            HttpPost httpRequest = new HttpPost(url);
            // The default Content-Type is set before the caller's headers. setHeader replaces any
            // earlier value, so a Content-Type entry in paramsMap wins.
            httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            for (Map.Entry<String, String> header : paramsMap.entrySet()) {
                httpRequest.setHeader(header.getKey(), header.getValue());
            }
            HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
            httpRequest.setEntity(entity);
            HttpTask httpTask = new HttpTask(new HttpTask.Callback() {

                @Override
                public void onComplete(String url, HttpResult t) {
                    // A null result is reported as a failure with the text "data is null".
                    // Otherwise the body is read once with ResponseReader and passed along with
                    // the result.
                    if (t == null) {
                        listener.onFail(url, "data is null");
                    } else {
                        String content = ResponseReader.readContent(t);

                        listener.onComplete(url, t, content);
                    }
                }
            });
            TaskExecutor.execute(httpTask, new HttpUriRequest[]{httpRequest});
        } catch (Exception e) {

            // Exceptions while building the request, such as from the form entity, reach the
            // listener as onFail with the exception message instead of propagating. Failures
            // during the request itself arrive through the task callback.
            listener.onFail(url, e.getMessage());
        }
    }

    /**
     * Checks only headers named exactly "Set-Cookie", splits each value on ";" and returns the
     * text after the first "=" of the first part starting with cookieName followed by "=". For
     * "sid=abc; Path=/" and "sid" it returns "abc". Later parts keep their leading space, so they
     * match only if cookieName includes it. Returns null when nothing matches.
     */
    public String parseCookie(Header[] header, String cookieName) {
        for (Header h : header) {
            if ("Set-Cookie".equals(h.getName())) {
                String value = h.getValue();
                String[] values = value.split(";");
                for (String part : values) {
                    if (part.startsWith(cookieName + "=")) {
                        return part.substring(part.indexOf("=") + 1);
                    }
                }
            }
        }
        return null;
    }
}
