/*
 * Reads the integer "count" field from a JSON response and returns it as a String. Any parse error
 * or missing field gives "0".
 */
package com.tormevex.etool.comment;

import com.tormevex.etool.common.dta.IHttpJsonConvert;

import org.json.JSONObject;

class CommentCountConverter implements IHttpJsonConvert {
    final CommentDataMan owner;

    CommentCountConverter(CommentDataMan owner) {
        this.owner = owner;
    }

    public Object convert(String responseStr) {
        String result = "0";
        try {
            JSONObject object = new JSONObject(responseStr);
            // getInt throws when count is absent or not numeric, so control reaches the catch and
            // result stays "0".
            int c = object.getInt("count");
            result = c + "";
        } catch (Exception e) {
        }
        return result;
    }
}
