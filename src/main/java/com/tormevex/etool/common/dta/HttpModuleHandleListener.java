package com.tormevex.etool.common.dta;

/**
 * Receives the converted result of a data call, on the main thread for asynchronous calls.
 */
public interface HttpModuleHandleListener {
    void onComplete(Object requestObj, Object result);

    void onFail(Object requestObj, String error);
}
