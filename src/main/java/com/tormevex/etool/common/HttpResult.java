package com.tormevex.etool.common;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.BufferedHttpEntity;

/**
 * A response whose body has been read in full, so that it can be read on any thread.
 */
public class HttpResult {

    private final HttpResponse response;

    public HttpResult(HttpResponse response) {
        this.response = response;
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            try {
                response.setEntity(new BufferedHttpEntity(entity));
            } catch (java.io.IOException e) {
                response.setEntity(null);
            }
        }
    }

    public HttpResponse getResponse() {
        return response;
    }

    public int getStatusCode() {
        return response.getStatusLine().getStatusCode();
    }
}
