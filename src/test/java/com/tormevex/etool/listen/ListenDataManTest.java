/*
 * Tests the listen data manager against the local test server from ServerTestSupport. Each data
 * call is asynchronous and reports through an HttpModuleHandleListener, so the call helper blocks
 * on waitFor until a result or failure arrives. All tests share the data field, so favourites,
 * history and the play model can carry over from one test to the next, and the tests compare
 * against values they read first. Reports the manager sends back are read from
 * server.ukeepReports, a list of parameter maps.
 */
package com.tormevex.etool.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.ServerTestSupport;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.ContentCodec;

import java.io.File;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListenDataManTest extends ServerTestSupport {

    /**
     * Every test goes through the same ListenDataMan, so assertions on counts and modes are
     * written relative to what is already stored.
     */
    private final ListenDataMan data = ListenDataMan.getListenDataMan();

    /**
     * Runs one request and waits for its answer: the listener stores the result in a one-slot
     * array, and waitFor polls until that slot is non-null. A request that completes with a null
     * result never fills the slot, so the wait condition is never met.
     */
    private static Object call(Consumer<HttpModuleHandleListener> request) throws Exception {
        // A one-element array lets the anonymous listener write back, since a captured local
        // variable cannot be reassigned.
        final Object[] answer = new Object[1];
        request.accept(new HttpModuleHandleListener() {
            public void onComplete(Object tag, Object result) {
                answer[0] = result;
            }

            public void onFail(Object tag, String error) {
                // A failure turns into a string starting with "fail ", so a caller tells it apart
                // from a result with startsWith, as the missing-article check does.
                answer[0] = "fail " + error;
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return answer[0] != null;
            }
        });
        return answer[0];
    }

    /**
     * Joins each element's display name with a trailing bar: an article gives its title, a menu
     * its menu name and anything else is cast to ListenCategory. Two articles titled A and B give
     * "A|B|"; any other element type fails with a ClassCastException.
     */
    private static String titles(Object list) {
        StringBuilder titles = new StringBuilder();
        for (Object o : (List) list) {
            titles.append(o instanceof ListenActicle ? ((ListenActicle) o).getTitle()
                    : o instanceof ListenMenu ? ((ListenMenu) o).getMenuName() : ((ListenCategory) o).getName()).append('|');
        }
        return titles.toString();
    }

    /**
     * Builds the article through Gson from JSON, so id 8001 gives title "t8001" and mp3path
     * "a8001.mp3"; the tests match these titles.
     */
    private static ListenActicle article(long id) {
        return GsonProvider.getInstance().getGson().fromJson("{\"id\":" + id + ",\"title\":\"t" + id
                + "\",\"mp3path\":\"a" + id + ".mp3\"}", ListenActicle.class);
    }

    @Test
    public void theArticleListsMenusAndCategoriesComeFromTheServer() throws Exception {
        assertEquals("Space Station Visitors|City Parks|", titles(call(l -> data.listDailyActicle(l))));
        assertEquals("Morning News|", titles(call(l -> data.listDailyRadioActicle(l))));
        assertEquals("City Parks|", titles(call(l -> data.listActicleByTopic("life", 1, l))));
        assertEquals("City Parks|", titles(call(l -> data.listActicleByKeyword("park", l))));
        assertEquals("Morning News|", titles(call(l -> data.listRadioActicleByKeyword("NEWS", l))));
        assertEquals("Space Station Visitors|City Parks|", titles(call(l -> data.listActicleByMenu(601, l))));
        // The menu request just above leaves its two articles readable through loadCacheByMenu,
        // keyed by the id as a string.
        assertEquals(2, data.loadCacheByMenu("601").size());
        assertEquals("VOA慢速", data.loadListenMenu(601L).getMenuName());
        assertEquals("BBC新闻|", titles(call(l -> data.listMenu("news", l))));
        assertEquals("VOA慢速|BBC新闻|", titles(call(l -> data.listIndex(l))));
        assertEquals("VOA慢速|BBC新闻|", titles(call(l -> data.listRadioMenuIndex(l))));
        assertEquals("初级|中级|", titles(call(l -> data.listCategoryIndex(l))));
        assertEquals("初级|中级|", titles(call(l -> data.listXiaoXueCategoryIndex(l))));
        assertEquals("初级|中级|", titles(call(l -> data.listListenFmCategoryIndex(l))));
    }

    @Test
    public void anArticleComesFromTheServerThenFromItsCacheFile() throws Exception {
        // Removing the cache file makes sure the first listArticle call has to reach the server.
        new File(ListenDataMan.getFile("listen_5001.txt")).delete();
        ListenActicle fresh = (ListenActicle) call(l -> data.listArticle(5001L, l));
        // Article content is stored encoded, so it is decoded with ContentCodec before the text is
        // searched.
        assertTrue(ContentCodec.decode(fresh.getContent()).contains("Astronauts arrived"));
        assertTrue(fresh.followRead());
        // The cache is written in the background; stopping the server before getCacheListenActicle
        // sees it would make the second call fail.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return data.getCacheListenActicle(5001L) != null;
            }
        });
        // With the server down, the only way the second call can return the same content is from
        // the cache.
        server.stop();
        ListenActicle cached = (ListenActicle) call(l -> data.listArticle(5001L, l));
        assertEquals(fresh.getContent(), cached.getContent());
        // The restarted server may have a new base address, so the HttpTask server property is set
        // again before the next request.
        server.start(0);
        System.setProperty(com.tormevex.etool.common.HttpTask.SERVER_PROPERTY, server.base());
        // Id 5999 has no cache file and the server does not answer it with an article, so the
        // helper returns a "fail ..." string.
        assertTrue(call(l -> data.listArticle(5999L, l)).toString().startsWith("fail"));
    }

    @Test
    public void downloadsAndFavouritesAreKeptApartAndReported() throws Exception {
        // Article a is both downloaded and favoured, b only favoured, to show that the two lists
        // are independent.
        ListenActicle a = article(8001);
        ListenActicle b = article(8002);
        data.saveDownloadListen(a);
        data.toggleFavor(a);
        data.toggleFavor(b);
        assertTrue(data.containDownloadListen(a));
        assertFalse(data.containDownloadListen(b));
        assertTrue(data.containFavor(a) && data.containFavor(b));
        data.removeFavor(a);
        assertFalse(data.containFavor(a));
        assertEquals("t8001", data.listDownloadListen().get(0).getTitle());
        assertEquals("t8002", data.listFavors().get(0).getTitle());
        // Toggling an article that is already a favourite removes it.
        data.toggleFavor(b);
        assertFalse(data.containFavor(b));
        data.removeDownloadListen(a);
        assertFalse(data.containDownloadListen(a));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The list is copied before iterating because the server can append reports while
                // the loop runs.
                for (java.util.Map<String, String> report : new java.util.ArrayList<java.util.Map<String, String>>(server.ukeepReports)) {
                    if ("listen_download".equals(report.get("type"))) {
                        return true;
                    }
                }
                return false;
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                for (java.util.Map<String, String> report : new java.util.ArrayList<java.util.Map<String, String>>(server.ukeepReports)) {
                    // The values field arrives URL-encoded, so it is decoded before checking for
                    // the id followed by a comma.
                    if ("listen_favor".equals(report.get("type"))
                            && URLDecoder.decode(report.get("values"), "UTF-8").contains("8002,")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void playModelsCycleAndPlayInTheirOrder() {
        // The mode cycles through three values and is read rather than assumed, because it
        // persists between tests; from 2 the next value is (2 + 1) % 3 = 0.
        int first = data.changePlayModelAndTip();
        assertEquals((first + 1) % 3, data.changePlayModelAndTip());
        List<ListenActicle> list = java.util.Arrays.asList(article(1), article(2), article(3));
        // Rotates until mode 0, where next() after the article with id 2 is that same article.
        while (data.getPlayModel() != 0) {
            data.changePlayModelAndTip();
        }
        assertEquals(Long.valueOf(2), data.getCurrentPlayModel(list.get(1), list).next().getId());
        // In mode 1, next() after the last article (id 3) wraps round to the first (id 1).
        data.changePlayModelAndTip();
        assertEquals(Long.valueOf(1), data.getCurrentPlayModel(list.get(2), list).next().getId());
        data.changePlayModelAndTip();
        assertTrue(data.getCurrentPlayModel(list.get(0), list) instanceof RandomListenPlayModel);
    }

    @Test
    public void switchesLastListeningAndHistoryAreKept() throws Exception {
        // The Chinese switch starts on; the three switches are then set off and read back.
        assertTrue(data.isChineseSwitch());
        data.setChineseSwitch(false);
        data.setScreenLight(false);
        data.setCatchSwitch(false);
        assertFalse(data.isChineseSwitch() || data.isScreenLight() || data.isCatchSwitch());
        int before = data.getTotalHistorySize();
        // Saving the last article also adds one history entry, written in the background, hence
        // the wait on both values.
        data.saveLastListenActicle(article(9901));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return data.getLastListenActicle() != null && data.getTotalHistorySize() == before + 1;
            }
        });
        assertEquals("t9901", data.getLastListenActicle().getTitle());
        // Recording the same id again leaves the history size at before + 1, so a repeat id is not
        // counted twice.
        data.saveHistoryListenStat("9901");
        assertEquals(before + 1, data.getTotalHistorySize());
        assertTrue(data.getTotalReadDay() >= 1);
        // listRecentListenDay always returns seven entries here, whatever the history holds.
        assertEquals(7, data.listRecentListenDay().size());
    }
}
