/*
 * Turns the HTTP reply for a single exam into an ExamPaper. It decodes with DataCodec, parses the
 * text into a map with Gson, then builds the bean with BeanConverter. Any failure yields null
 * instead of an exception, so the listener has to handle a null result.
 */
package com.tormevex.etool.tiku;

import com.google.gson.Gson;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.util.BeanConverter;
import com.tormevex.etool.util.DataCodec;

import java.util.HashMap;

import org.json.JSONObject;

class ExamByIdConverter implements IHttpJsonConvert {
    final TikuDataManager dataManager;
    
    ExamByIdConverter(TikuDataManager dataManager) {
        this.dataManager = dataManager;
    }
    
    public Object convert(String result) {
        ExamPaper exam = null;
        try {
            JSONObject json = new JSONObject(result);
            Gson g = GsonProvider.getInstance().getGson();
            // the "data" field holds the encoded exam
            String content = DataCodec.toText(DataCodec.decode(json.getString("data")));
            // A raw HashMap target makes Gson return nested objects as maps and lists, the shape
            // BeanConverter.toBean is given here.
            HashMap map = g.fromJson(content, HashMap.class);
            exam = BeanConverter.toBean(ExamPaper.class, map);
        }catch (Exception e) {
            
        }
        return exam;
    }
}
