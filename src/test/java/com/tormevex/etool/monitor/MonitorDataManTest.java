/*
 * Checks that MonitorDataMan.transfer reports a value to the test server together with counts
 * taken from MonitorSQLDataMan. The transfer helper waits until the server holds a given number of
 * reports and returns the latest one, so each test passes the count it expects.
 */
package com.tormevex.etool.monitor;

import static org.junit.Assert.assertEquals;

import com.tormevex.etool.ServerTestSupport;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MonitorDataManTest extends ServerTestSupport {

    /**
     * reports is the expected total after this call, counted from 1, and the returned map is the
     * entry at reports - 1.
     */
    private Map<String, String> transfer(String value, String type, final int reports) throws Exception {
        MonitorDataMan.getDataMan().transfer(value, type);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.ukeepReports.size() == reports;
            }
        });
        return server.ukeepReports.get(reports - 1);
    }

    @Test
    public void transferReportsTheValueAndCountsIt() throws Exception {
        Map<String, String> first = transfer("42", "localbook", 1);
        assertEquals("localbook", first.get("type"));
        // vkey joins type and value with a hyphen; tnum is "0" because nothing is stored under
        // this type yet.
        assertEquals("localbook-42", first.get("vkey"));
        assertEquals("42", first.get("values"));
        assertEquals("0", first.get("tnum"));
        // The key is stored locally in the background, after the report is sent.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return MonitorSQLDataMan.getDbDataManager().isExistKey("localbook-42");
            }
        });
    }

    @Test
    public void transferSendsTheStoredCounts() throws Exception {
        MonitorSQLDataMan db = MonitorSQLDataMan.getDbDataManager();
        // Three saves of "epub" and one of "epub-a"; the transfer of "b" then reports tnum "2",
        // and tvnum "0" because "epub-b" was never saved.
        for (int i = 0; i < 3; i++) {
            db.saveMonitor("epub");
        }
        db.saveMonitor("epub-a");
        Map<String, String> sent = transfer("b", "epub", 1);
        assertEquals("2", sent.get("tnum"));
        assertEquals("0", sent.get("tvnum"));
    }
}
