/*
 * Stores comments per channel in a local book_msg table, each row holding the comment as JSON from
 * the shared Gson instance, plus a save time and the channel. The single lazily built instance
 * creates the table on first use. Writes go through saveComment, and reads page through rows
 * newest id first, parsing the JSON back into Comment objects.
 */
package com.tormevex.etool.book;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.monitor.DbSupport;
import com.tormevex.etool.listen.Comment;

import java.util.ArrayList;
import java.util.List;

public class BookMsgHSQLDataMan extends DbSupport{

    private static BookMsgHSQLDataMan instance = null;

    private BookMsgHSQLDataMan() {
    }

    /**
     * The first call builds the instance and creates the table if needed; later calls return that
     * same instance.
     */
    public static BookMsgHSQLDataMan getDbDataManager() {
        if (instance == null) {
            instance = new BookMsgHSQLDataMan();
            instance.ensureTable();
        }

        return instance;
    }

    /**
     * Any failure of the probe query is taken as a missing table and triggers the create
     * statement.
     */
    private void ensureTable() {
        try {
            getSystemDbContext().queryList("select * from book_msg limit 1", new String[0]);
        } catch (Exception e) {
            getSystemDbContext().execSQL("create table book_msg(id integer, updateTime bigint,content text,channel varchar(40),primary key(id));");
        }
    }

    public synchronized void saveActicles(List<Comment> comments, String channel){
        if (comments == null || comments.size() == 0)
            return;

        // Walks the list from last to first, so if row ids grow with insertion order, the list's
        // first comment gets the highest id and is listed first by listBookMsg.
        for (int i=comments.size() - 1;i>=0;i--){
            saveComment(comments.get(i), channel);
        }
    }
    public void saveUniqueComment(Comment comment, String channel) {
        if (!isExistActicle(comment.getId())) {
            saveComment(comment, channel);
        }
    }
    public void saveComment(Comment comment, String channel) {
        String content = GsonProvider.getInstance()
                .getGson().toJson(comment);
        String sql = "insert into book_msg(updateTime,content,channel) values(?,?,?)";
        getSystemDbContext().executeSQL(sql, new String[] { String.valueOf(System.currentTimeMillis()), content,channel});
    }


    /**
     * Pages over rows in descending id order, so offset 10 and len 10 give the 11th to 20th newest
     * rows. Rows whose JSON fails to parse are dropped, so fewer than len may come back.
     */
    public List<Comment> listBookMsg(String channel, int offset, int len) {
        List<String[]> res = getSystemDbContext().queryList("select id,content from book_msg where channel = ? order by id desc limit "+offset+","+len, new String[]{channel});
        List<Comment> acts = new ArrayList<>();
        for (String[] s : res) {
            try {
                acts.add(getComment(s));
            }catch (Exception e){

            }
        }
        return acts;
    }
    public Comment getComment(String[] s){
        String content = s[1];
        Comment act = GsonProvider.getInstance()
                .getGson().fromJson(content,
                        Comment.class);
        return act;
    }

    /**
     * Compares the given comment id with the ids of the stored comments, not with the row ids.
     */
    public boolean isExistActicle(Long actLongId) {
        List<String[]> res = getSystemDbContext().queryList("select id,content from book_msg", new String[0]);
        for (String[] s : res) {
            if (actLongId.equals(getComment(s).getId()))
                return true;
        }

        return false;
    }

    /**
     * Looks up by row id, not comment id, and returns the first row that parses, or null.
     */
    public Comment listComment(Long id) {
        List<String[]> res = getSystemDbContext().queryList("select id,content from  book_msg where id = ? order by id desc",
                new String[]{String.valueOf(id)});
        for (String[] s : res) {
            try {
                return getComment(s);
            }catch (Exception e){

            }
        }
        return null;
    }
}
