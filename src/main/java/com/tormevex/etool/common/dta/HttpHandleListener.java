package com.tormevex.etool.common.dta;

import com.tormevex.etool.common.HttpResult;

/**
 * Receives a raw HTTP result and its body.
 */
public interface HttpHandleListener {
    void onFail(String url, String errorMsg);

    void onComplete(String url, HttpResult result, String data);
}
