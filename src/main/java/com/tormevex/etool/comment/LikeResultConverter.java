/*
 * Discards the like or unlike response body and returns the constant "ok" for every response.
 */
package com.tormevex.etool.comment;

import com.tormevex.etool.common.dta.IHttpJsonConvert;

class LikeResultConverter implements IHttpJsonConvert {
    final CommentDataMan owner;

    LikeResultConverter(CommentDataMan owner) {
        this.owner = owner;
    }

    public Object convert(String responseStr) {
        return "ok";
    }
}
