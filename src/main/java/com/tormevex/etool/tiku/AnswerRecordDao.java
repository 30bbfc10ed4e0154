/*
 * Stores Answer records as rows of tiku_question_answer, one per question and exam pair through
 * saveAnswer, with the full Answer kept as Gson JSON in the content column. Reads parse that JSON
 * back, so the id columns serve for filtering and deleting. getInstance builds the one instance
 * lazily and checks the table before first use. All SQL goes through openWritable from DbManager.
 */
package com.tormevex.etool.tiku;

import com.google.gson.Gson;
import com.tormevex.etool.GsonProvider;

import java.util.ArrayList;
import java.util.List;

public class AnswerRecordDao extends DbManager {
    /**
     * Set on the first getInstance call and reused afterwards.
     */
    private static AnswerRecordDao inst;

    private AnswerRecordDao() {

    }

    public static AnswerRecordDao getInstance() {
        if (inst == null) {
            inst = new AnswerRecordDao();
            // The table check runs once, when the instance is first created.
            inst.ensureTable();
        }
        return inst;
    }

    /**
     * Probes the table with a one-row select. Any exception is taken to mean the table is missing,
     * and the create statement then runs.
     */
    public void ensureTable() {
        try {
            openWritable().queryRows("select id from tiku_question_answer limit 1", new String[]{});
        } catch (Exception e) {
            openWritable().execute("create table tiku_question_answer(id bigint auto_increment,questionId int(11),examId int(11),time bigint(20),content text, primary key(id));");
        }
    }

    /**
     * Replaces any earlier record for the same question and exam: delete first, then insert. The
     * time is set on the Answer before serializing so the JSON carries it. The time column gets
     * its own System.currentTimeMillis call, which can differ by a few milliseconds.
     */
    public synchronized void saveAnswer(Answer answer) {
        deleteAnswer(answer.getQuestionId(), answer.getExamId());
        answer.setTime(System.currentTimeMillis());

        Gson g = GsonProvider.getInstance().getGson();
        String content = g.toJson(answer);
        String sql = "insert into tiku_question_answer(questionId,examId,time,content) values(?,?,?,?)";
        openWritable().executeWithArgs(sql,
                new String[]{String.valueOf(answer.getQuestionId()), String.valueOf(answer.getExamId()), String.valueOf(System.currentTimeMillis()), content});
    }

    /**
     * Rows whose JSON fails to parse are skipped silently, so the list can be shorter than the row
     * count, and it is empty when nothing matches.
     */
    public synchronized List<Answer> listAnswersByExam(int examId) {
        List<Answer> listResult = new ArrayList<>();
        String sql = "select id, content from tiku_question_answer where examId = ?";
        List<String[]> list = openWritable().queryRows(sql, new String[]{String.valueOf(examId)});
        for (String[] item : list) {
            try {

                // item[1] is content, the second column in the select list.
                Answer answer = this.parseAnswer(item[1]);
                listResult.add(answer);
            } catch (Exception e) {
            }
        }
        return listResult;
    }

    /**
     * Takes examId before questionId, the reverse of hasAnswer and deleteAnswer. Returns the first
     * row that parses, or null when there are no rows or none parse.
     */
    public synchronized Answer findAnswer(int examId, int questionId) {
        String sql = "select id, content from tiku_question_answer where examId = ? and questionId =?";
        List<String[]> list = openWritable().queryRows(sql, new String[]{String.valueOf(examId), String.valueOf(questionId)});
        List<Answer> listResult = new ArrayList<>();
        for (String[] item : list) {
            try {
                return this.parseAnswer(item[1]);
            } catch (Exception e) {
            }
        }
        return null;
    }

    public Answer parseAnswer(String answer) {
        Gson g = GsonProvider.getInstance().getGson();
        return g.fromJson(answer, Answer.class);
    }


    /**
     * Only checks that a row exists and does not parse its JSON, so this can be true while
     * findAnswer returns null for a broken row.
     */
    public boolean hasAnswer(int questionId, int examId) {
        String sql = "select id,content from tiku_question_answer where questionId = ? and examId = ?";
        List<String[]> list = openWritable().queryRows(sql, new String[]{String.valueOf(questionId), String.valueOf(examId)});
        if (list == null || list.size() <= 0)
            return false;
        else
            return true;
    }

    public synchronized void deleteAnswersByExam(int examId) {

        String sql = "delete from tiku_question_answer   where examId = ?";
        openWritable().executeWithArgs(sql, new String[]{String.valueOf(examId)});
    }

    /**
     * Not synchronized itself; saveAnswer calls it while holding the instance lock.
     */
    public void deleteAnswer(int questionId, int examId) {
        String sql = "delete from tiku_question_answer   where questionId = ? and examId = ?";
        openWritable().executeWithArgs(sql, new String[]{String.valueOf(questionId), String.valueOf(examId)});
    }
}
