/*
 * Stand-in server handlers for the listening articles: the daily and radio lists, by topic, by
 * menu (with the menu), by keyword, one article with its content Base64-encoded (the scheme
 * util.ContentCodec undoes), and the menu and category indexes.
 */
package com.tormevex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

class ListenApi {

    static void register(final StubServer server) {
        final JsonObject listen = server.data.getAsJsonObject("listen");
        articles(server, listen, "QueryListenDailyActicleHandler", "kind", "daily");
        articles(server, listen, "QueryListenRadioDailyActicleHandler", "kind", "radio");
        server.register("QueryTopicListenHandler", new StubServer.Api() {
            public String answer(Map<String, String> p) {
                return list(listen, "topic", p.get("code"), null);
            }
        });
        server.register("QueryListenActicleHandler", new StubServer.Api() {
            public String answer(Map<String, String> p) {
                JsonObject answer = server.gson.fromJson(list(listen, "menuId", p.get("menuId"), null), JsonObject.class);
                for (JsonElement menu : listen.getAsJsonArray("menus")) {
                    if (menu.getAsJsonObject().get("id").getAsString().equals(p.get("menuId"))) {
                        answer.add("data", menu);
                    }
                }
                return answer.toString();
            }
        });
        server.register("QueryListenActicleByKeywordHandler", keyword(listen, "daily"));
        server.register("QueryListenRadioActicleByKeywordHandler", keyword(listen, "radio"));
        server.register("QueryDetailListenActicleHandler", new StubServer.Api() {
            public String answer(Map<String, String> p) {
                for (JsonElement e : listen.getAsJsonArray("articles")) {
                    JsonObject article = e.getAsJsonObject().deepCopy();
                    if (article.get("id").getAsString().equals(p.get("id"))) {
                        article.addProperty("content", Base64.getEncoder().encodeToString(
                                article.get("content").getAsString().getBytes(StandardCharsets.UTF_8)));
                        JsonObject answer = new JsonObject();
                        answer.add("data", article);
                        return answer.toString();
                    }
                }
                return "{\"code\":\"404\"}";
            }
        });
        server.register("QueryListenMenuHandler", new StubServer.Api() {
            public String answer(Map<String, String> p) throws Exception {
                return datas(listen.getAsJsonArray("menus"), "category", URLDecoder.decode(p.get("category"), "UTF-8"));
            }
        });
        server.register("QueryListenMenuIndexHandler", all(listen, "menus"));
        server.register("QueryListenRadioMenuIndexHandler", all(listen, "menus"));
        server.register("QueryXiaoxueListenCategoryIndexHandler", all(listen, "categories"));
        server.register("QueryListenCategoryIndexHandler", all(listen, "categories"));
        server.register("QueryListenFmCategoryIndexHandler", all(listen, "categories"));
    }

    private static void articles(StubServer server, final JsonObject listen, String handler, final String field, final String value) {
        server.register(handler, new StubServer.Api() {
            public String answer(Map<String, String> p) {
                return list(listen, field, value, null);
            }
        });
    }

    /** The keyword comes encoded twice: the app encodes it before the form does. */
    private static StubServer.Api keyword(final JsonObject listen, final String kind) {
        return new StubServer.Api() {
            public String answer(Map<String, String> p) throws Exception {
                return list(listen, "kind", kind, URLDecoder.decode(p.get("k"), "UTF-8").toLowerCase());
            }
        };
    }

    private static StubServer.Api all(final JsonObject listen, final String name) {
        return new StubServer.Api() {
            public String answer(Map<String, String> p) {
                return datas(listen.getAsJsonArray(name), null, null);
            }
        };
    }

    /** {"datas": the articles whose field has that value and whose title has the keyword}. */
    private static String list(JsonObject listen, String field, String value, String keyword) {
        JsonArray found = new JsonArray();
        for (JsonElement e : listen.getAsJsonArray("articles")) {
            JsonObject article = e.getAsJsonObject();
            if (article.get(field).getAsString().equals(value)
                    && (keyword == null || article.get("title").getAsString().toLowerCase().contains(keyword))) {
                JsonObject copy = article.deepCopy();
                copy.remove("content");
                found.add(copy);
            }
        }
        return StubServer.datas(found);
    }

    private static String datas(JsonArray items, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : items) {
            if (field == null || value.equals(e.getAsJsonObject().get(field).getAsString())) {
                found.add(e);
            }
        }
        return StubServer.datas(found);
    }
}
