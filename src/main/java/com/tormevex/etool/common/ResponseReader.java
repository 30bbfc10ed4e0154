package com.tormevex.etool.common;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * Reads a response body as UTF-8 text; "" when there is none.
 */
public class ResponseReader {

    public static String readContent(HttpResult result) {
        HttpEntity entity = result.getResponse().getEntity();
        if (entity == null) {
            return "";
        }
        try {
            return EntityUtils.toString(entity, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
