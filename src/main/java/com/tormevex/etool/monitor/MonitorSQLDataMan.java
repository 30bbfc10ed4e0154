/*
 * Keeps a per-key counter table, admonitor, in the app's own database. The single instance probes
 * for the table on creation and creates it if the probe throws. saveMonitor inserts a new key with
 * num 0 or increments an existing one and stamps updateTime. getKeyNum and isExistKey read the
 * table back. Each call opens a new DbContext because the helpers close the database after use.
 */
package com.tormevex.etool.monitor;

import java.util.List;

public class MonitorSQLDataMan extends DbSupport {

	private static MonitorSQLDataMan dbDataManager = null;

	private MonitorSQLDataMan() {
	}

	public static synchronized MonitorSQLDataMan getDbDataManager() {
		if (dbDataManager == null) {
			dbDataManager = new MonitorSQLDataMan();
			dbDataManager.checkAdMonitor();
		}
		return dbDataManager;
	}

	public void checkAdMonitor() {
		try {
			// A missing table makes the query throw, which sends control to the create statement.
			getSystemDbContext().queryList(
					"select id from admonitor limit 1", new String[] {});
		} catch (Exception e) {
			getSystemDbContext()
					.execSQL(
							"create table admonitor(id bigint auto_increment,key varchar(200) ,createTime bigint(20),updateTime bigint(20),num int(11) , primary key(id));");
		}
	}

	public synchronized void saveMonitor(String key) {
		// The existence check and the insert or update run under the instance lock, so two threads
		// using this instance cannot both insert the same key.
		if (isExistKey(key)) {
			updateKey(key);
		} else {
			// The first save stores num 0, so a key saved n times holds n-1: three saves leave 2.
			String[] params = new String[3];
			params[0] = key;
			params[1] = String.valueOf(System.currentTimeMillis());
			params[2] = String.valueOf(System.currentTimeMillis());
			getSystemDbContext()
					.executeSQL(
							"insert into admonitor(key,num,createTime,updateTime) values(?,0,?,?)",
							params);
		}
	}

	private synchronized void updateKey(String key) {
		String[] params = new String[2];
		params[0] = String.valueOf(System.currentTimeMillis());
		params[1] = key;
		getSystemDbContext().executeSQL(
				"update admonitor set num = num+1,updateTime = ? where key = ?",
				params);
	}

	public synchronized int getKeyNum(String key) {
		int num = 0;
		for (String[] recordL : getSystemDbContext()
				.queryList(
						"select id,num from admonitor where key = ?",
						new String[] { key })) {
			// Setting -1 first marks a found row whose num does not parse as -1, apart from the 0
			// returned for a missing key. Only the first row is read.
			num = -1;
			try {
				num = Integer.parseInt(recordL[1]);
			} catch (Exception e) {
			}
			break;
		}
		return num;
	}
	public synchronized boolean isExistKey(String key) {
		List<String[]> recordList = getSystemDbContext()
		.queryList(
				"select id,key from admonitor where key = ?",
				new String[] { key });
		return recordList != null && recordList.size() > 0;
	}

}
