/*
 * Singleton that fetches exam data over HTTP and caches it. Single exams are kept as JSON files
 * under CACHE_DIR. Exam lists per type and the auto right-wrong switch are kept in SuperDataMan
 * preferences. Requests go through handle with a converter; ExamListConverter writes each fetched
 * list back through saveExamList, and loadExamList reads it from there.
 */
package com.tormevex.etool.tiku;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.book.data.FileUtil;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.BeanConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TikuDataManager extends SuperDataMan {
    /**
     * Absolute external storage path; each exam file in it is named exam_<id>.txt.
     */
    public static final String CACHE_DIR = "/sdcard/examapp/tiku/cache";
    private static TikuDataManager inst;

    private TikuDataManager() {
    }

    /**
     * Creates the whole directory tree when it is absent; the mkdirs result is not checked.
     */
    private void ensureCacheDir() {
        File file = new File(CACHE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static boolean cacheFileExists(String cacheFile) {
        String p = CACHE_DIR + "/" + cacheFile;
        return new File(p).exists();
    }

    public static String getCachePath(String cacheFile) {
        return CACHE_DIR + "/" + cacheFile;
    }

    public void saveExam(ExamPaper exam) {
        ensureCacheDir();
        String p = getCachePath("exam_" + exam.getId() + ".txt");
        Gson g = GsonProvider.getInstance().getGson();
        String json = g.toJson(exam);
        FileUtil.writeFileString(json, p);
    }

    /**
     * Returns null when the cache file is missing or its JSON fails to parse.
     */
    public ExamPaper loadExam(Integer examId) {
        ensureCacheDir();
        String p = getCachePath("exam_" + examId + ".txt");
        ExamPaper exam = null;
        File file = new File(p);
        if (!file.exists())
            return null;

        String json = FileUtil.getStrByFile(p);
        try {
            Gson g = GsonProvider.getInstance().getGson();
            exam = g.fromJson(json, ExamPaper.class);
        } catch (Exception e) {

        }

        return exam;
    }

    /**
     * Stored inverted: 0 means on and 1 means off, so the default of 1 leaves the feature off
     * until set. For example, setAutoRightWrong(true) stores 0, which reads back as true.
     */
    public boolean isAutoRightWrong() {
        int i = getPref("tiku_config_auto_rightwrong", 1);
        return i == 0 ? true : false;
    }

    public void setAutoRightWrong(boolean b) {
        int i = b ? 0 : 1;
        savePref("tiku_config_auto_rightwrong", i);
    }


    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized TikuDataManager getInstance() {
        if (inst == null) {
            inst = new TikuDataManager();
        }
        return inst;
    }

    /**
     * The id is appended to the query unencoded and the params map stays empty. ExamByIdConverter
     * turns the reply into an ExamPaper or null for the listener.
     */
    public void fetchExamById(Integer id, HttpModuleHandleListener listener) {
        String url = "http://api.examapp.example/examapi/api.s?h=QueryTikuExamByIdHandler&id=" + id;
        Map<String, String> params = new HashMap<>();
        handle(url, params, listener, new ExamByIdConverter(this));
    }

    /**
     * The type goes into the URL as is and also names the cache key "tiku_exam_" + type that
     * ExamListConverter saves under.
     */
    public void fetchExamsByType(String type, HttpModuleHandleListener listener) {
        String url = "http://api.examapp.example/examapi/api.s?h=QueryTikuExamHandler&type=" + type;
        Map<String, String> params = new HashMap<>();
        handle(url, params, listener, new ExamListConverter(this, type));
    }

    public void saveExamList(String type, List<ExamPaper> listExam) {
        Gson g = GsonProvider.getInstance().getGson();
        String json = g.toJson(listExam);
        savePref("tiku_exam_" + type, json);
    }

    /**
     * An empty list comes back when nothing is cached. Otherwise the stored JSON array is parsed
     * and wrapped in a map under "datas" for BeanConverter.toBeanList.
     */
    public List<ExamPaper> loadExamList(String type) {
        List<ExamPaper> listExams;
        String json = getPref("tiku_exam_" + type, "");
        if (TextUtils.isEmpty(json)) {
            listExams = new ArrayList<>();
        } else {
            Gson g = GsonProvider.getInstance().getGson();
            List jsonList = g.fromJson(json, List.class);
            Map<String, Object> jsonMap = new HashMap<>();
            jsonMap.put("datas", jsonList);
            listExams = BeanConverter.toBeanList(ExamPaper.class, jsonMap);
        }
        return listExams;
    }
}
