/*
 * Records footprints as rows in a "footprint" table of the app's database.
 */
package com.tormevex.etool.user;

import com.tormevex.etool.monitor.DbSupport;

/**
 * The user's footprints, in the app's database.
 */
public class UserSQLDataMan extends DbSupport {

    private static UserSQLDataMan instance;

    /**
     * The table is created only when the instance is first made, so later inserts find it in
     * place.
     */
    public static synchronized UserSQLDataMan getDbDataManager() {
        if (instance == null) {
            instance = new UserSQLDataMan();
            instance.getSystemDbContext().execSQL("create table if not exists footprint"
                    + "(targetId bigint, action varchar(100), title varchar(200), imgUrl varchar(500), time bigint)");
        }
        return instance;
    }

    public synchronized void saveFootPrint(FootPrint print) {
        // Every value is bound as a string: the time as its millisecond count, and a null targetId
        // as the text "null".
        getSystemDbContext().executeSQL("insert into footprint(targetId,action,title,imgUrl,time) values(?,?,?,?,?)",
                new String[]{String.valueOf(print.targetId), print.action, print.title, print.imgUrl, String.valueOf(print.time)});
    }
}
