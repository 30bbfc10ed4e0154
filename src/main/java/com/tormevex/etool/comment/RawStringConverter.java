/*
 * Returns the response body unchanged as a String, leaving any parsing to the listener.
 */
package com.tormevex.etool.comment;

import com.tormevex.etool.common.dta.IHttpJsonConvert;

class RawStringConverter implements IHttpJsonConvert {
    final CommentDataMan owner;

    RawStringConverter(CommentDataMan owner) {
        this.owner = owner;
    }

    public Object convert(String responseStr) {
        return responseStr;
    }
}
