/*
 * Keeps the listening feature's local state and fetches its lists from a remote API. A lazily
 * built singleton loads favourite ids, download ids and listening history from preferences into
 * static lists, and each change to those lists rewrites the matching JSON preference. Favourite
 * and download changes are also uploaded as comma-joined id strings when a network is available.
 * Article bodies are stored as JSON under a per-id preference key shared by favourites and
 * downloads, while full articles fetched from the server are cached as text files in a fixed
 * directory. The remaining methods build request URLs and pass handle a converter that turns the
 * response JSON into beans, most of them falling back to an empty list when parsing throws.
 */
package com.tormevex.etool.listen;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.tormevex.etool.FontManager;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.book.data.FileUtil;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.BackgroundExecutor;
import com.tormevex.etool.util.BeanConverter;
import com.tormevex.etool.util.ContentCodec;
import com.tormevex.etool.util.DateUtils;
import com.tormevex.etool.util.NetworkUtil;
import com.tormevex.etool.util.NumberUtil;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.user.FootPrintFactory;
import com.tormevex.etool.user.UserSQLDataMan;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

/**
 * Singleton data manager for the listening feature; the favourite, download and history lists are
 * static fields, filled once when the instance is first built, and everything else is read and
 * written through the inherited getPref and savePref.
 */
public class ListenDataMan extends SuperDataMan {
    /**
     * Fixed directory holding cached article files and audio files; getFile and isExistFile
     * resolve relative names against it.
     */
    public static final String LISTEN_PATH = "/sdcard/examplecorp/duoting/listen";
    private static ListenDataMan listenDataMan;

    /**
     * One listening-history entry: the article id as text and the epoch-millisecond time it was
     * first recorded. It has a no-argument constructor and bean accessors, and loadHistoryListens
     * rebuilds it from parsed maps with BeanConverter.toBeanList.
     */
    static class HistoryStat {
        @Expose
        public long time;
        @Expose
        public String id;

        public HistoryStat() {
        }

        public HistoryStat(String id, long time) {
            this.id = id;
            this.time = time;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }

    private ListenDataMan() {

    }

    /**
     * Synchronized so concurrent first calls build only one instance; the three loads run only at
     * that first creation and merge stored data into the static lists.
     */
    public static synchronized ListenDataMan getListenDataMan() {
        if (listenDataMan == null) {
            listenDataMan = new ListenDataMan();
            listenDataMan.loadFavorListens();
            listenDataMan.loadDownloadListens();
            listenDataMan.loadHistoryListens();
        }
        return listenDataMan;
    }

    //收藏列表
    private static List<String> favorListens = new ArrayList<String>();
    /**
     * Entries in the order they were recorded, newest last; each article id appears at most once
     * because saveHistoryListenStat ignores repeats.
     */
    private static List<HistoryStat> totalHistoryListens = new ArrayList<ListenDataMan.HistoryStat>();

    //下载列表
    private static List<String> downloadListens = new ArrayList<String>();

    /**
     * Parses the stored JSON id array, defaulting to "[]" so an unset preference yields no ids.
     * Any parse or cast failure is swallowed, leaving whatever ids were added before it, and ids
     * already in the list are skipped.
     */
    private void loadDownloadListens() {
        String json = getPref("listen_article_downloads", "[]");
        try {
            List<String> ids = GsonProvider.getInstance().getGson().fromJson(json, List.class);
            for (String id : ids) {
                if (!downloadListens.contains(id))
                    downloadListens.add(id);
            }
        } catch (Exception e) {
        }
    }

    public int getDownloadListenSize() {
        return downloadListens.size();
    }

    /**
     * Size of one article's audio file in decimal megabytes, or an empty string when the file is
     * missing or zero bytes long. For example a 1,500,000-byte file gives 1500000 / 1000 / 1000 =
     * 1.5, which goes through NumberUtil.format before MB is appended.
     */
    public String getDownloadListenDiskSizeStr(ListenActicle acticle) {
        File file = new File(getFile(acticle.getMp3path()));
        double size = 0;
        if (file.exists()) {
            size += file.length();
        }

        size = size / 1000.0 / 1000.0;

        String sizeStr = "";
        if (size == 0) {
            sizeStr = "";
        } else {
            sizeStr = NumberUtil.format(size) + "MB";
        }

        return sizeStr;
    }

    /**
     * Sums the audio file sizes of each article listDownloadListen can rebuild, so downloads whose
     * stored body is missing or unparsable are not counted. Unlike the one-article overload it
     * returns a value ending in MB even when the total is zero.
     */
    public String getDownloadListenDiskSizeStr() {
        double size = 0;

        List<ListenActicle> allListens = listDownloadListen();
        for (ListenActicle acticle : allListens) {
            String url = getFile(acticle.getMp3path());
            File file = new File(url);
            if (file.exists()) {
                size += file.length();
            }
        }

        size = size / 1000.0 / 1000.0;
        return NumberUtil.format(size) + "MB";
    }

    /**
     * Ids are kept as strings, so the numeric id is converted with String.valueOf before each
     * lookup.
     */
    public boolean containDownloadListen(ListenActicle acticle) {
        return downloadListens.contains(String.valueOf(acticle.getId()));
    }

    /**
     * Adds the id only once and persists the id list, then stores the article body under the
     * shared listen_article_favor_<id> key, because listDownloadListen rebuilds downloads from
     * that key, and finally uploads the download id list.
     */
    public void saveDownloadListen(ListenActicle acticle) {
        if (!containDownloadListen(acticle))
            downloadListens.add(String.valueOf(acticle.getId()));
        savePref("listen_article_downloads", GsonProvider.getInstance().getGson().toJson(downloadListens));

        saveFavorListenActicle(acticle);
        transferDownloadListens();
    }

    /**
     * Only the id is dropped; the body under listen_article_favor_<id> and the audio file under
     * LISTEN_PATH are left in place.
     */
    public void removeDownloadListen(ListenActicle acticle) {
        downloadListens.remove(String.valueOf(acticle.getId()));
        savePref("listen_article_downloads", GsonProvider.getInstance().getGson().toJson(downloadListens));
    }

    /**
     * Clears every download id and saves the empty list; neither this nor removeDownloadListen
     * uploads the changed list, unlike saveDownloadListen.
     */
    public void removeAllDownloadListen() {
        downloadListens.clear();
        savePref("listen_article_downloads", GsonProvider.getInstance().getGson().toJson(downloadListens));
    }

    /**
     * Rebuilds articles from the stored bodies; an id with no body reads as an empty string, which
     * Gson parses to null, so it is skipped. Inserting at index 0 reverses the order so the most
     * recently added id comes first, e.g. ids [5, 9] give articles [9, 5].
     */
    public List<ListenActicle> listDownloadListen() {
        List<ListenActicle> acticles = new ArrayList<ListenActicle>();
        for (String id : downloadListens) {
            try {
                String articleJson = getPref("listen_article_favor_" + id, "");
                ListenActicle acticle = GsonProvider.getInstance().getGson().fromJson(articleJson, ListenActicle.class);
                if (acticle != null)
                    acticles.add(0, acticle);
            } catch (JsonSyntaxException e) {

            }
        }

        return acticles;
    }


    /**
     * 收藏相关的方法
     */
    private void loadFavorListens() {
        // Same merge as loadDownloadListens: parse and cast failures are swallowed and duplicate
        // ids are skipped.
        String json = getPref("listen_article_favor", "[]");
        try {
            List<String> ids = GsonProvider.getInstance().getGson().fromJson(json, List.class);
            for (String id : ids) {
                if (!favorListens.contains(id))
                    favorListens.add(id);
            }
        } catch (Exception e) {
        }
    }

    public int getFavorSize() {
        return favorListens.size();
    }

    /**
     * Deletes the stored body, unless listDownloadListen still reads it for a download, then
     * uploads the shortened favourite list.
     */
    public void removeFavor(ListenActicle acticle) {
        if (!containDownloadListen(acticle))
            removePref("listen_article_favor_" + acticle.getId());

        favorListens.remove(String.valueOf(acticle.getId()));
        savePref("listen_article_favor", GsonProvider.getInstance().getGson().toJson(favorListens));
        transferFavorListens();
    }

    public boolean containFavor(ListenActicle acticle) {
        return favorListens.contains(String.valueOf(acticle.getId()));
    }

    /**
     * Flips membership: removal only drops the id, while adding also records a footprint entry
     * through UserSQLDataMan. The body is saved in both branches, so an unfavourited article keeps
     * its JSON under listen_article_favor_<id>.
     */
    public void toggleFavor(ListenActicle acticle) {
        if (containFavor(acticle)) {
            favorListens.remove(String.valueOf(acticle.getId()));
        } else {
            favorListens.add(String.valueOf(acticle.getId()));

            UserSQLDataMan.getDbDataManager().saveFootPrint(FootPrintFactory.createSaveListenFootPrint(acticle.getId(), "收藏了一篇文章", acticle.getTitle(), acticle.getImgUrl()));
        }

        // Runs after either branch so the stored list follows the in-memory list before the ids
        // are sent to the server.
        savePref("listen_article_favor", GsonProvider.getInstance().getGson().toJson(favorListens));
        saveFavorListenActicle(acticle);
        transferFavorListens();
    }

    /**
     * Same lookup as listDownloadListen over the favourite ids: newest favourite first, ids
     * without a stored body skipped.
     */
    public List<ListenActicle> listFavors() {
        List<ListenActicle> acticles = new ArrayList<ListenActicle>();
        for (String id : favorListens) {
            try {
                String articleJson = getPref("listen_article_favor_" + id, "");
                ListenActicle acticle = GsonProvider.getInstance().getGson().fromJson(articleJson, ListenActicle.class);
                if (acticle != null)
                    acticles.add(0, acticle);
            } catch (JsonSyntaxException e) {

            }
        }

        return acticles;
    }

    /**
     * 文章播放模式处理
     *
     */
    public int changePlayModelAndTip() {
        // Cycles the stored mode 0 -> 1 -> 2 -> 0 and shows a toast naming the new mode; for
        // example mode 2 gives (2 + 1) % 3 = 0.
        int model = getPlayModel();

        // Any non-negative stored value is wrapped into 0..2 by the modulo, e.g. 5 gives (5 + 1) %
        // 3 = 0.
        model = (model + 1) % 3;

        savePref("listen_article_playmodel", model);

        // The toast texts name single-track loop, list loop and shuffle for modes 0, 1 and 2.
        if (model == 0) {
            ToastUtil.show("切换到单曲循环模式");
        } else if (model == 1) {
            ToastUtil.show("切换到列表循环模式");
        } else if (model == 2) {
            ToastUtil.show("切换到随机播放模式");
        }
        return model;
    }

    /**
     * Defaults to 1, which getCurrentPlayModel maps to CicyleListenPlayModel, when nothing is
     * stored.
     */
    public int getPlayModel() {
        return getPref("listen_article_playmodel", 1);
    }

    /**
     * Builds the play-order object for the current article and list from the stored mode: 0 gives
     * SingleCicyleListenPlayModel, 1 CicyleListenPlayModel, 2 RandomListenPlayModel, and any other
     * value falls back to SingleCicyleListenPlayModel.
     */
    public ListenPlayModel getCurrentPlayModel(ListenActicle acticle, List<ListenActicle> acticles) {
        int playDelay = getPlayModel();

        if (playDelay == 0) {
            return new SingleCicyleListenPlayModel(acticle, acticles);
        } else if (playDelay == 1) {
            return new CicyleListenPlayModel(acticle, acticles);
        } else if (playDelay == 2) {
            return new RandomListenPlayModel(acticle, acticles);
        }
        return new SingleCicyleListenPlayModel(acticle, acticles);
    }

    /**
     * 保存收藏的 文章
     */
    private void saveFavorListenActicle(ListenActicle acticle) {
        // Writes the whole article as JSON under a per-id key; this one copy backs both listFavors
        // and listDownloadListen.
        String articleJson = GsonProvider.getInstance().getGson().toJson(acticle);
        savePref("listen_article_favor_" + acticle.getId(), articleJson);
    }

    /**
     * Creates the cache directory and any missing parents; called before each read or write of a
     * cached article file.
     */
    final void checkCacheBase() {
        File file = new File(LISTEN_PATH);
        if (!file.exists())
            file.mkdirs();
    }

    /**
     * Deletes each direct entry of the cache directory, cached article files and audio files
     * alike; the directory itself is kept, and a subdirectory is removed only if it is already
     * empty.
     */
    public void deleteCache() {
        File file = new File(LISTEN_PATH);
        if (file.exists() && file.isDirectory()) {
            for (File item : file.listFiles()) {
                item.delete();
            }
        }
    }

    /**
     * Takes a name relative to LISTEN_PATH, e.g. "a.mp3" checks LISTEN_PATH + "/a.mp3".
     */
    public static boolean isExistFile(String url) {
        String file = LISTEN_PATH + "/" + url;
        return new File(file).exists();
    }

    public static String getFile(String url) {
        return LISTEN_PATH + "/" + url;
    }

    /**
     * Writes the article JSON to listen_<id>.txt on a background thread, so a
     * getCacheListenActicle call made right afterwards may not find it yet.
     */
    public void saveCacheListenActicle(final ListenActicle acticle) {
        BackgroundExecutor.execute(new BackgroundExecutor.BackgroundTask() {
            @Override
            public void background() {
                checkCacheBase();
                String json = GsonProvider.getInstance().getGson().toJson(acticle);
                String file = getFile("listen_" + acticle.getId() + ".txt");
                FileUtil.writeFileString(json, file);
            }
        });
    }

    /** Whether the article is kept on this device. */
    public boolean existListenActicle(Long id) {
        // Reads and parses the whole cached file to test presence, so an unparsable file counts as
        // absent.
        return getCacheListenActicle(id) != null;
    }

    /** Keeps a loaded article on this device. */
    public void saveSyncData(ListenActicle acticle) {
        saveCacheListenActicle(acticle);
    }

    /** Notes the article whose play list is open. */
    public void changePlayListOpen(Long id) {
        // Overwrites a single preference value, so only the latest id is kept.
        savePref("listen_playlist_open", id);
    }

    /**
     * Synchronously reads listen_<id>.txt and parses it into an article; an exception while
     * parsing gives null.
     */
    public ListenActicle getCacheListenActicle(Long id) {
        checkCacheBase();
        String file = getFile("listen_" + id + ".txt");
        String json = FileUtil.getStrByFile(file);
        ListenActicle acticle = null;
        try {
            acticle = GsonProvider.getInstance().getGson().fromJson(json, ListenActicle.class);
        } catch (Exception e) {

        }
        return acticle;
    }

    /**
     * 每日文章列表
     */
    public void listDailyActicle(HttpModuleHandleListener handleListener) {
        // No parameters are sent; the handler name sits in the query string. The converter turns
        // the whole response map into ListenActicle beans, or an empty list if parsing or
        // conversion throws.
        String url = "http://api.example/service/api.s?h=QueryListenDailyActicleHandler";

        Map<String, Object> params = new HashMap<String, Object>();
        handle(url, params, handleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<ListenActicle> acticles = null;
                try {
                    Map<String, Object> map = GsonProvider.getInstance().getGson().fromJson(json, HashMap.class);
                    acticles = BeanConverter.toBeanList(ListenActicle.class, map);
                } catch (Exception e) {
                    acticles = new ArrayList<ListenActicle>();
                }

                return acticles;
            }
        });

    }

    /**
     * 电台每日文章列表
     */
    public void listDailyRadioActicle(HttpModuleHandleListener handleListener) {
        // Same flow as listDailyActicle with the radio handler name in the URL.
        String url = "http://api.example/service/api.s?h=QueryListenRadioDailyActicleHandler";

        Map<String, Object> params = new HashMap<String, Object>();
        handle(url, params, handleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<ListenActicle> acticles = null;
                try {
                    Map<String, Object> map = GsonProvider.getInstance().getGson().fromJson(json, HashMap.class);
                    acticles = BeanConverter.toBeanList(ListenActicle.class, map);
                } catch (Exception e) {
                    acticles = new ArrayList<ListenActicle>();
                }

                return acticles;
            }
        });

    }

    public void listActicleByTopic(String code, int page, HttpModuleHandleListener handleListener) {
        // code and page are concatenated into the URL without encoding, so code has to be URL-safe
        // already.
        String url = "http://api.example/service/api.s?code=" + code + "&page=" + page + "&h=QueryTopicListenHandler";

        Map<String, Object> params = new HashMap<String, Object>();
        handle(url, params, handleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                Map<String, Object> map;
                // Only the JSON parse is guarded here; an exception from BeanConverter.toBeanList
                // leaves convert, unlike in the daily-list converters.
                try {
                    map = GsonProvider.getInstance().getGson().fromJson(json, HashMap.class);
                } catch (Exception e) {
                    return new ArrayList<ListenActicle>();
                }

                return BeanConverter.toBeanList(ListenActicle.class, map);
            }
        });

    }

    public void listActicleByMenu(final long menuId, HttpModuleHandleListener handleListener) {
        // Besides returning the article list, this converter caches it per menu and, when the data
        // object converts to a ListenMenu with a non-empty name, caches that menu too.
        String url = "http://api.example/service/api.s?menuId=" + menuId + "&h=QueryListenActicleHandler";

        Map<String, Object> params = new HashMap<String, Object>();
        handle(url, params, handleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<ListenActicle> acticles = null;
                try {
                    Map<String, Object> map = GsonProvider.getInstance().getGson().fromJson(json, HashMap.class);
                    acticles = BeanConverter.toBeanList(ListenActicle.class, map);

                    Map<String, Object> data = (Map<String, Object>) map.get("data");

                    // Cached before the menu bean is built, so a failure converting data still
                    // leaves the article cache written while the caller gets an empty list.
                    getListenDataMan().saveCacheByMenu(menuId, acticles);
                    ListenMenu listenMenu = BeanConverter.toBean(ListenMenu.class, data);
                    if (listenMenu != null && !TextUtils.isEmpty(listenMenu.getMenuName())) {
                        saveListenMenu(menuId, listenMenu);
                    }
                } catch (Exception e) {
                    acticles = new ArrayList<ListenActicle>();
                }

                return acticles;
            }
        });

    }

    /**
     * The keyword is URL-encoded into a k form pair rather than appended to the URL; if UTF-8
     * encoding failed the request goes out without k.
     */
    public void listActicleByKeyword(String keyword, HttpModuleHandleListener handleListener) {
        String url = "http://api.example/service/api.s?h=QueryListenActicleByKeywordHandler";

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        try {
            params.add(new BasicNameValuePair("k", URLEncoder.encode(keyword, "utf-8")));
        } catch (UnsupportedEncodingException e) {

        }
        handle(url, params, handleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                // As in listActicleByTopic, only the parse is guarded.
                Map<String, Object> map;
                try {
                    map = GsonProvider.getInstance().getGson().fromJson(json, HashMap.class);
                } catch (Exception e) {
                    return new ArrayList<ListenActicle>();
                }

                return BeanConverter.toBeanList(ListenActicle.class, map);
            }
        });


    }


    /**
     * Same request shape as listActicleByKeyword with the radio handler; here conversion errors
     * are also caught and give an empty list.
     */
    public void listRadioActicleByKeyword(String keyword, HttpModuleHandleListener handleListener) {
        String url = "http://api.example/service/api.s?h=QueryListenRadioActicleByKeywordHandler";

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        try {
            params.add(new BasicNameValuePair("k", URLEncoder.encode(keyword, "utf-8")));
        } catch (UnsupportedEncodingException e) {

        }
        handle(url, params, handleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<ListenActicle> acticles = null;
                try {
                    Map<String, Object> map = GsonProvider.getInstance().getGson().fromJson(json, HashMap.class);
                    acticles = BeanConverter.toBeanList(ListenActicle.class, map);
                } catch (Exception e) {
                    acticles = new ArrayList<ListenActicle>();
                }

                return acticles;
            }
        });


    }

    /**
     * Answers from the file cache when the cached article has content and an id of at least 3,
     * calling onComplete directly on the caller's thread; otherwise it requests the detail and
     * caches the converted article.
     */
    public void listArticle(Long articleId, HttpModuleHandleListener handleListener) {
        ListenActicle acticle = getCacheListenActicle(articleId);
        if (acticle != null && acticle.getContent() != null && acticle.getId() >= 3l) {
            handleListener.onComplete(articleId, acticle);
        } else {

            Map<String, Object> params = new HashMap<String, Object>();
            handle("http://api.example/service/api.s?id=" + articleId + "&h=QueryDetailListenActicleHandler", params, handleListener, new IHttpJsonConvert() {
                @Override
                public Object convert(String json) {
                    ListenActicle acticle = null;
                    try {
                        Map<String, Object> map = GsonProvider.getInstance().getGson().fromJson(json, HashMap.class);
                        // The article comes from the data entry of the response map.
                        acticle = BeanConverter.toBean(ListenActicle.class, (Map) map.get("data"));
                        if (!TextUtils.isEmpty(acticle.getContent())) {
                            // Non-empty content is decoded and re-encoded with ContentCodec before
                            // caching, so the stored text is in the form ContentCodec.encode
                            // produces.
                            acticle.setContent(ContentCodec.encode(ContentCodec.decode(acticle.getContent())));
                        }

                        if (acticle != null) {
                            saveCacheListenActicle(acticle);
                        }
                    } catch (Exception e) {
                        // Any failure, including a missing data entry, makes convert return null
                        // rather than an empty list.
                        acticle = null;
                    }
                    return acticle;
                }
            });
        }
    }

    /**
     * The parsed list of maps is wrapped under datas before BeanConverter.toBeanList builds the
     * beans. A malformed stored string is not caught here and propagates to the caller, unlike in
     * the network converters.
     */
    public List<ListenActicle> loadDailyCache() {
        String cacheListen = getPref("listen_article_daily", "");
        List<ListenActicle> acticles = null;
        if (TextUtils.isEmpty(cacheListen)) {
            acticles = new ArrayList<ListenActicle>();
        } else {
            List<Map<String, Object>> datas = GsonProvider.getInstance().getGson().fromJson(cacheListen, List.class);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("datas", datas);

            acticles = BeanConverter.toBeanList(ListenActicle.class, map);
        }

        return acticles;
    }

    /**
     * Same as loadDailyCache for the key listenradio_article_daily.
     */
    public List<ListenActicle> loadRadioDailyCache() {
        String cacheListen = getPref("listenradio_article_daily", "");
        List<ListenActicle> acticles = null;
        if (TextUtils.isEmpty(cacheListen)) {
            acticles = new ArrayList<ListenActicle>();
        } else {
            List<Map<String, Object>> datas = GsonProvider.getInstance().getGson().fromJson(cacheListen, List.class);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("datas", datas);

            acticles = BeanConverter.toBeanList(ListenActicle.class, map);
        }

        return acticles;
    }

    /**
     * Overwrites the whole cached daily list that loadDailyCache reads back.
     */
    public void saveDailyCache(List<ListenActicle> acticles) {
        savePref("listen_article_daily", GsonProvider.getInstance().getGson().toJson(acticles));
    }

    public void saveRadioDailyCache(List<ListenActicle> acticles) {
        savePref("listenradio_article_daily", GsonProvider.getInstance().getGson().toJson(acticles));
    }

    /**
     * menuId is a String here and a Long in saveCacheByMenu; both build the same key text, e.g. 12
     * and "12" both use listen_article_bymenu_12.
     */
    public List<ListenActicle> loadCacheByMenu(String menuId) {
        String cacheListen = getPref("listen_article_bymenu_" + menuId, "");
        List<ListenActicle> acticles = null;
        if (TextUtils.isEmpty(cacheListen)) {
            acticles = new ArrayList<ListenActicle>();
        } else {
            List<Map<String, Object>> datas = GsonProvider.getInstance().getGson().fromJson(cacheListen, List.class);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("datas", datas);

            acticles = BeanConverter.toBeanList(ListenActicle.class, map);
        }
        return acticles;
    }

    public void saveCacheByMenu(Long menuId, List<ListenActicle> listenActicles) {
        String json = GsonProvider.getInstance().getGson().toJson(listenActicles);
        savePref("listen_article_bymenu_" + menuId, json);
    }

    /**
     * Returns null when no menu was cached for this id, as happens when listActicleByMenu received
     * a menu without a name.
     */
    public ListenMenu loadListenMenu(Long menuId) {
        String cacheMenus = getPref("listen_menu_" + menuId, "");
        ListenMenu menu = null;
        if (TextUtils.isEmpty(cacheMenus)) {
            menu = null;
        } else {
            menu = GsonProvider.getInstance().getGson().fromJson(cacheMenus, ListenMenu.class);
        }
        return menu;
    }

    public void saveListenMenu(Long menuId, ListenMenu listenMenus) {
        String json = GsonProvider.getInstance().getGson().toJson(listenMenus);
        savePref("listen_menu_" + menuId, json);
    }

    /**
     * Runs on a background thread: saves the article as the last one played, updates the recent
     * list through RecentDataMan, then records a history entry, which is ignored if this id was
     * already recorded.
     */
    public void saveLastListenActicle(final ListenActicle acticle) {
        BackgroundExecutor.execute(new BackgroundExecutor.BackgroundTask() {
            @Override
            public void background() {
                savePref("listen_article_last", GsonProvider.getInstance().getGson().toJson(acticle));

                RecentDataMan.getDataMan().saveListenRecent();

                saveHistoryListenStat(String.valueOf(acticle.getId()));
            }
        });

    }

    /**
     * Null when nothing was saved or the stored JSON is malformed; right after
     * saveLastListenActicle the background write may not have run yet.
     */
    public ListenActicle getLastListenActicle() {
        String json = getPref("listen_article_last", "");
        ListenActicle acticle = null;
        if (TextUtils.isEmpty(json)) {
            acticle = null;
        } else {
            try {
                acticle = GsonProvider.getInstance().getGson().fromJson(json, ListenActicle.class);
            } catch (JsonSyntaxException e) {
                acticle = null;
            }
        }
        return acticle;
    }

    /**
     * category goes through String.valueOf first, so a null category is sent as the text "null".
     */
    public void listMenu(String category, HttpModuleHandleListener handleListener) {

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        try {
            params.add(new BasicNameValuePair("category", URLEncoder.encode(String.valueOf(category), "utf-8")));
        } catch (Exception e) {
        }

        String url = "http://api.example/service/api.s?h=QueryListenMenuHandler";
        handle(url, params, handleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<ListenMenu> menus = null;
                try {
                    Map<String, Object> map = GsonProvider.getInstance().getGson().fromJson(json, HashMap.class);
                    menus = BeanConverter.toBeanList(ListenMenu.class, map);
                } catch (Exception e) {
                    menus = new ArrayList<ListenMenu>();
                }

                return menus;
            }
        });

    }

    /**
     * Runs only when a network is available; otherwise nothing is sent and nothing is queued here.
     * Ids are joined with a trailing comma, e.g. [3, 7] gives "3,7," and an empty list gives "",
     * then URL-encoded into values. The response and any failure are ignored: both listener
     * methods are empty and the converter returns an empty map.
     */
    public void transferFavorListens() {
        if (NetworkUtil.isNetworkAvailable(FontManager.getContext())) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            try {
                StringBuilder builder = new StringBuilder("");
                for (String item : favorListens) {
                    builder.append(item).append(",");
                }
                params.add(new BasicNameValuePair("values", URLEncoder.encode(String.valueOf(builder.toString()), "utf-8")));
            } catch (Exception e) {

            }

            handle("http://api.example/service/api.s?h=UKeepHandler&type=listen_favor", params, new HttpModuleHandleListener() {
                @Override
                public void onComplete(Object from, Object result) {

                }

                @Override
                public void onFail(Object from, String failMessage) {

                }
            }, new IHttpJsonConvert() {
                @Override
                public Object convert(String json) {
                    return new HashMap<String, Object>();
                }
            });
        }
    }

    /**
     * Same upload as transferFavorListens for the download id list, sent with type
     * listen_download.
     */
    public void transferDownloadListens() {
        if (NetworkUtil.isNetworkAvailable(FontManager.getContext())) {

            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            try {
                StringBuilder builder = new StringBuilder("");
                for (String item : downloadListens) {
                    builder.append(item).append(",");
                }
                params.add(new BasicNameValuePair("values", URLEncoder.encode(String.valueOf(builder.toString()), "utf-8")));
            } catch (UnsupportedEncodingException e) {

            }

            handle("http://api.example/service/api.s?h=UKeepHandler&type=listen_download", params, new HttpModuleHandleListener() {
                @Override
                public void onComplete(Object from, Object result) {

                }

                @Override
                public void onFail(Object from, String failMessage) {

                }
            }, new IHttpJsonConvert() {
                @Override
                public Object convert(String json) {
                    return new HashMap<String, Object>();
                }
            });
        }
    }

    /**
     * No request parameters; the response converts to ListenMenu beans, or an empty list on any
     * exception.
     */
    public void listIndex(HttpModuleHandleListener handleListener) {
        String url = "http://api.example/service/api.s?&h=QueryListenMenuIndexHandler";
        handle(url, new HashMap(), handleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<ListenMenu> menus = null;
                try {
                    Map<String, Object> map = GsonProvider.getInstance().getGson().fromJson(json, HashMap.class);
                    menus = BeanConverter.toBeanList(ListenMenu.class, map);
                } catch (Exception e) {
                    menus = new ArrayList<ListenMenu>();
                }

                return menus;
            }
        });

    }

    /**
     * Same flow as listIndex with the radio menu handler.
     */
    public void listRadioMenuIndex(HttpModuleHandleListener handleListener) {
        String url = "http://api.example/service/api.s?&h=QueryListenRadioMenuIndexHandler";
        handle(url, new HashMap(), handleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<ListenMenu> menus = null;
                try {
                    Map<String, Object> map = GsonProvider.getInstance().getGson().fromJson(json, HashMap.class);
                    menus = BeanConverter.toBeanList(ListenMenu.class, map);
                } catch (Exception e) {
                    menus = new ArrayList<ListenMenu>();
                }

                return menus;
            }
        });

    }

    /**
     * Same flow, converting the response to ListenCategoryItem beans.
     */
    public void listXiaoXueCategoryIndex(HttpModuleHandleListener handleListener) {
        String url = "http://api.example/service/api.s?&h=QueryXiaoxueListenCategoryIndexHandler";
        handle(url, new HashMap(), handleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<ListenCategoryItem> menus = null;
                try {
                    Map<String, Object> map = GsonProvider.getInstance().getGson().fromJson(json, HashMap.class);
                    menus = BeanConverter.toBeanList(ListenCategoryItem.class, map);
                } catch (Exception e) {
                    menus = new ArrayList<ListenCategoryItem>();
                }

                return menus;
            }
        });

    }
    
    /**
     * Same flow, converting the response to ListenCategory beans.
     */
    public void listCategoryIndex(HttpModuleHandleListener handleListener) {
        String url = "http://api.example/service/api.s?&h=QueryListenCategoryIndexHandler";
        handle(url, new HashMap(), handleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<ListenCategory> menus = null;
                try {
                    Map<String, Object> map = GsonProvider.getInstance().getGson().fromJson(json, HashMap.class);
                    menus = BeanConverter.toBeanList(ListenCategory.class, map);
                } catch (Exception e) {
                    menus = new ArrayList<ListenCategory>();
                }

                return menus;
            }
        });

    }

    /**
     * Same flow, converting the response to ListenFmMenu beans.
     */
    public void listListenFmCategoryIndex(HttpModuleHandleListener handleListener) {
        String url = "http://api.example/service/api.s?&h=QueryListenFmCategoryIndexHandler";
        handle(url, new HashMap(), handleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<ListenFmMenu> menus = null;
                try {
                    Map<String, Object> map = GsonProvider.getInstance().getGson().fromJson(json, HashMap.class);
                    menus = BeanConverter.toBeanList(ListenFmMenu.class, map);
                } catch (Exception e) {
                    menus = new ArrayList<ListenFmMenu>();
                }

                return menus;
            }
        });

    }
    
    /**
     * Records only the first listen of each article: a repeated id, compared ignoring case,
     * returns before anything changes. A new entry takes the current time, and the whole list is
     * rewritten to preferences on each addition.
     */
    public synchronized void saveHistoryListenStat(String id) {
        for (HistoryStat stat : totalHistoryListens) {
            if (stat.getId().equalsIgnoreCase(id))
                return;
        }

        totalHistoryListens.add(new HistoryStat(id, System.currentTimeMillis()));
        String json = GsonProvider.getInstance().getGson().toJson(totalHistoryListens);
        savePref("listen_article_total_history", json);
    }

    /**
     * Replaces the in-memory history with the stored array; because clear runs only after
     * conversion succeeds, a failure leaves the list as it was.
     */
    private synchronized void loadHistoryListens() {
        try {
            String cacheListen = getPref("listen_article_total_history", "[]");
            List<Map<String, Object>> datas = GsonProvider.getInstance().getGson().fromJson(cacheListen, List.class);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("datas", datas);

            List<HistoryStat> _result = BeanConverter.toBeanList(HistoryStat.class, map);
            totalHistoryListens.clear();
            totalHistoryListens.addAll(_result);
        } catch (Exception e) {
        }
    }

    public int getTotalHistorySize() {
        return totalHistoryListens.size();
    }

    /**
     * Counts distinct days as formatted by DateUtils.formatDay, e.g. entries at 09:00 and 21:00 on
     * one day plus one on the next give 2.
     */
    public synchronized int getTotalReadDay() {
        Set<String> days = new HashSet<String>();
        for (HistoryStat stat : totalHistoryListens) {
            long time = stat.getTime();
            String key = DateUtils.formatDay(time);
            days.add(key);
        }

        return days.size();
    }

    /**
     * Counts entries per day for the seven days ending today, keyed "6" for today down to "0" for
     * six days ago, with 0 for days without entries.
     */
    public synchronized Map<String, Object> listRecentListenDay() {
        Map<String, Object> map = new HashMap<String, Object>();

        Map<String, Integer> days = new HashMap<String, Integer>();

        Set<String> _realDay = new HashSet<String>();

        // Walks from the newest entry backwards and stops at the first entry from an eighth
        // distinct day, so only the seven most recent days that have entries are tallied; this
        // relies on entries being appended in time order.
        for (int i = totalHistoryListens.size() - 1; i >= 0; i--) {
            HistoryStat stat = totalHistoryListens.get(i);
            String day = DateUtils.formatDay(stat.getTime());

            if (!_realDay.contains(day)) {
                if (_realDay.size() >= 7)
                    break;

                _realDay.add(day);
            }

            Integer count = days.get(day);
            if (count != null) {
                count = count + 1;
            } else {
                count = 1;
            }

            days.put(day, count);
        }

        // Each day is found by subtracting whole days in milliseconds; i * 24 * 60 * 60 * 1000 is
        // int arithmetic, at most 518,400,000 for i = 6, which fits in an int.
        long current = System.currentTimeMillis();
        for (int i = 0; i < 7; i++) {
            Integer count = days.get(DateUtils.formatDay(current - i * 24 * 60 * 60 * 1000));
            if (count == null)
                count = 0;

            // 6 - i places today at key 6, e.g. yesterday (i = 1) goes to key 5.
            map.put(String.valueOf(6 - i), count);
        }

        return map;
    }

    /**
     * Defaults to true when unset; setCatchSwitch stores the flag under the same key.
     */
    public boolean isCatchSwitch() {
        return getPref("listen_play_catch_switch", true);
    }

    public void setCatchSwitch(boolean flag) {
        savePref("listen_play_catch_switch", flag);
    }

    /**
     * Defaults to true when unset; setChineseSwitch writes the same key.
     */
    public boolean isChineseSwitch() {
        return getPref("listen_play_chinese_switch", true);
    }

    public void setChineseSwitch(boolean flag) {
        savePref("listen_play_chinese_switch", flag);
    }

    /**
     * Defaults to true when unset; setScreenLight writes the same key.
     */
    public boolean isScreenLight() {
        return getPref("listen_play_screen_light_switch", true);
    }

    public void setScreenLight(boolean flag) {
        savePref("listen_play_screen_light_switch", flag);
    }
}
