/*
 * Stand-in server handlers for the comments (stored in memory, seeded from the data file), the
 * items of the tata collections, and the images the app loads.
 */
package com.tormevex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

class CommentApi {

    /** Comments, newest (highest id) first. */
    final List<JsonObject> comments = new ArrayList<JsonObject>();
    private final StubServer server;
    private long nextId;

    private CommentApi(StubServer server) {
        this.server = server;
        for (JsonElement e : server.data.getAsJsonArray("comments")) {
            comments.add(0, e.getAsJsonObject());
            nextId = Math.max(nextId, e.getAsJsonObject().get("id").getAsLong());
        }
    }

    static void register(final StubServer server) throws Exception {
        final CommentApi api = new CommentApi(server);
        int shade = 60;
        for (JsonElement name : server.data.getAsJsonArray("images")) {
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = image.getGraphics();
            g.setColor(new Color(shade, 120, 200 - shade));
            g.fillRect(0, 0, 16, 16);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            server.files.put(name.getAsString(), png.toByteArray());
            shade += 40;
        }
        server.register("InsertCommentHandler", new StubServer.Api() {
            public String answer(Map<String, String> p) {
                return api.insert(p).toString();
            }
        });
        server.register("QueryCommentHandler", new StubServer.Api() {
            public String answer(Map<String, String> p) {
                return page(api.onTarget(p), p);
            }
        });
        server.register("QueryLastestCommentHandler", new StubServer.Api() {
            public String answer(Map<String, String> p) {
                List<JsonObject> found = api.onTarget(p);
                JsonObject answer = server.gson.fromJson(page(found, p), JsonObject.class);
                answer.addProperty("count", found.size());
                return answer.toString();
            }
        });
        server.register("QueryCommentSummaryHandler", new StubServer.Api() {
            public String answer(Map<String, String> p) {
                return "{\"count\":" + api.onTarget(p).size() + "}";
            }
        });
        server.register("QueryCommentStatHandler", new StubServer.Api() {
            public String answer(Map<String, String> p) {
                JsonArray stats = new JsonArray();
                for (String id : p.get("ids").split(",")) {
                    JsonObject stat = new JsonObject();
                    stat.addProperty("targetId", id);
                    stat.addProperty("count", api.where("targetId", id).size());
                    stats.add(stat);
                }
                return StubServer.datas(stats);
            }
        });
        server.register("UpsCommentHandler", new StubServer.Api() {
            public String answer(Map<String, String> p) {
                JsonObject c = api.byId(p.get("id"));
                if (c == null) {
                    return "{\"code\":\"404\"}";
                }
                int ups = c.has("ups") ? c.get("ups").getAsInt() : 0;
                c.addProperty("ups", Math.max(0, "add".equals(p.get("type")) ? ups + 1 : ups - 1));
                return "{\"code\":\"200\",\"ups\":" + c.get("ups") + "}";
            }
        });
        server.register("QueryUpsCommentHandler", new StubServer.Api() {
            public String answer(Map<String, String> p) {
                JsonObject ups = new JsonObject();
                for (String id : p.get("ids").split(",")) {
                    JsonObject c = api.byId(id);
                    if (c != null) {
                        ups.addProperty(id, c.has("ups") ? c.get("ups").getAsInt() : 0);
                    }
                }
                return ups.toString();
            }
        });
        server.register("DeleteCommentHandler", new StubServer.Api() {
            public String answer(Map<String, String> p) {
                synchronized (api.comments) {
                    api.comments.remove(api.byId(p.get("id")));
                }
                return "{\"code\":\"200\"}";
            }
        });
        server.register("QueryMyCommentHandler", new StubServer.Api() {
            public String answer(Map<String, String> p) {
                return page(api.bySource(api.where("fromId", p.get("openId")), p.get("source")), p);
            }
        });
        server.register("QueryHisCommentHandler", new StubServer.Api() {
            public String answer(Map<String, String> p) {
                return page(api.bySource(api.where("fromId", p.get("userId")), p.get("source")), p);
            }
        });
        server.register("QueryToMyCommentHandler", new StubServer.Api() {
            public String answer(Map<String, String> p) {
                List<JsonObject> replies = new ArrayList<JsonObject>();
                for (JsonObject mine : api.where("fromId", p.get("openId"))) {
                    replies.addAll(api.where("parentId", mine.get("id").getAsString()));
                }
                return page(api.bySource(replies, p.get("source")), p);
            }
        });
        server.register("QueryMyBookNoteHandler", new StubServer.Api() {
            public String answer(Map<String, String> p) {
                return page(api.bookNotes(api.where("fromId", p.get("openId")), 0), p);
            }
        });
        server.register("QueryBookLastestCommentHandler", new StubServer.Api() {
            public String answer(Map<String, String> p) {
                p.put("from", "0");
                p.put("size", "20");
                return page(api.bookNotes(api.comments, Long.parseLong(p.get("lastId"))), p);
            }
        });
        server.register("QueryMenuActicleHandler", new StubServer.Api() {
            public String answer(Map<String, String> p) {
                JsonElement items = server.data.getAsJsonObject("menus").get(p.get("menuId"));
                return StubServer.datas(items == null ? new JsonArray() : items);
            }
        });
    }

    synchronized JsonObject insert(Map<String, String> p) {
        JsonObject c = new JsonObject();
        for (String field : Arrays.asList("content", "imgUrl", "speakUrl", "translateText", "targetId", "targetTitle",
                "source", "parentId", "targetParentId", "targetSubtitle", "targetImgUrl")) {
            if (p.get(field) != null && !p.get(field).isEmpty()) {
                c.addProperty(field, p.get(field));
            }
        }
        JsonObject book = BookApi.bookOfChapter(server, p.get("targetId"));
        if ("bookchapter".equals(p.get("source")) && book != null) {
            c.addProperty("targetParentId", book.get("id").getAsLong());
        }
        c.addProperty("id", ++nextId);
        c.addProperty("createTime", System.currentTimeMillis());
        c.addProperty("ups", 0);
        c.addProperty("speakTime", p.containsKey("speakTime") ? Long.parseLong(p.get("speakTime")) : 0);
        String openId = p.get("openId");
        JsonObject wechat = server.data.getAsJsonObject("wechat").getAsJsonObject("user");
        boolean known = openId != null && openId.equals(wechat.get("openid").getAsString());
        c.addProperty("fromId", openId);
        c.addProperty("fromLabel", known ? wechat.get("nickname").getAsString() : openId);
        c.addProperty("fromImgUrl", known ? wechat.get("headimgurl").getAsString() : "");
        synchronized (comments) {
            comments.add(0, c);
        }
        return c;
    }

    private static String text(JsonObject c, String field) {
        return c.has(field) && !c.get(field).isJsonNull() ? c.get(field).getAsString() : null;
    }

    List<JsonObject> where(String field, String value) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        synchronized (comments) {
            for (JsonObject c : comments) {
                if (value != null && value.equals(text(c, field))) {
                    found.add(c);
                }
            }
        }
        return found;
    }

    List<JsonObject> bySource(List<JsonObject> list, String source) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject c : list) {
            if (source == null || source.isEmpty() || source.equals(text(c, "source"))) {
                found.add(c);
            }
        }
        return found;
    }

    List<JsonObject> onTarget(Map<String, String> p) {
        return bySource(where("targetId", p.get("targetId")), p.get("source"));
    }

    List<JsonObject> bookNotes(List<JsonObject> list, long afterId) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        synchronized (comments) {
            for (JsonObject c : list) {
                String source = text(c, "source");
                if (("book".equals(source) || "bookchapter".equals(source)) && c.get("id").getAsLong() > afterId) {
                    found.add(c);
                }
            }
        }
        return found;
    }

    JsonObject byId(String id) {
        List<JsonObject> found = where("id", id);
        return found.isEmpty() ? null : found.get(0);
    }

    /** {"datas":[...]}: size items from from (all, when the request names no page). */
    static String page(List<JsonObject> list, Map<String, String> p) {
        int from = p.containsKey("from") ? Integer.parseInt(p.get("from")) : 0;
        int size = p.containsKey("size") ? Integer.parseInt(p.get("size")) : list.size();
        JsonArray datas = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            datas.add(list.get(i));
        }
        return StubServer.datas(datas);
    }
}
