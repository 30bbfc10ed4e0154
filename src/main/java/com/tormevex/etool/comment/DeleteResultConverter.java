/*
 * Ignores the delete response body and always returns the constant "ok", so listeners get no
 * server detail.
 */
package com.tormevex.etool.comment;

import com.tormevex.etool.common.dta.IHttpJsonConvert;

class DeleteResultConverter implements IHttpJsonConvert {
    final CommentDataMan owner;

    DeleteResultConverter(CommentDataMan owner) {
        this.owner = owner;
    }

    public Object convert(String responseStr) {
        return "ok";
    }
}
