/*
 * Converts the exam list reply for one type into ExamPaper objects and caches them under that type
 * through TikuDataManager.saveExamList. A parse failure returns before caching. A failure while
 * caching is ignored, and the parsed list is still returned.
 */
package com.tormevex.etool.tiku;

import com.google.gson.Gson;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.util.BeanConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ExamListConverter implements IHttpJsonConvert {
    final TikuDataManager dataManager;
    private final String type;

    ExamListConverter(TikuDataManager dataManager, String type) {
        this.dataManager = dataManager;
        this.type = type;
    }

    @Override
    public Object convert(String result) {
        List<ExamPaper> listExam = new ArrayList<>();
        try {
            Gson g = GsonProvider.getInstance().getGson();
            Map map = g.fromJson(result, HashMap.class);
            // toBeanList is given the top-level map; loadExamList wraps its cached array under a
            // "datas" key before making the same call.
            listExam = BeanConverter.toBeanList(ExamPaper.class, map);
        } catch (Exception e) {
            // null keeps the rows shown and cached.
            return null;
        }
        try {
            dataManager.saveExamList(type, listExam);
        } catch (Exception e) {

        }
        return listExam;
    }

}
