package com.tormevex.etool.common.dta;

/**
 * Turns a response body into the result a listener receives. Runs off the main thread.
 */
public interface IHttpJsonConvert {
    Object convert(String json);
}
