/*
 * Stand-in server handlers for the online books: a book by id (its chapters without their
 * texts), a chapter by id with its English, Chinese and bilingual texts, the default shelf, the
 * book mall (the books grouped by their category), books by keyword, and a word's entry.
 */
package com.tormevex.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class BookApi {

    static JsonObject bookOfChapter(StubServer server, String chapterId) {
        for (JsonElement book : server.data.getAsJsonArray("books")) {
            for (JsonElement chapter : book.getAsJsonObject().getAsJsonArray("chapters")) {
                if (chapter.getAsJsonObject().get("chapter").getAsString().equals(chapterId)) {
                    return book.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** {"datas": the books (without chapters) whose title has the keyword; all for null}. */
    static String books(StubServer server, String keyword) {
        com.google.gson.JsonArray found = new com.google.gson.JsonArray();
        for (JsonElement e : server.data.getAsJsonArray("books")) {
            JsonObject book = e.getAsJsonObject().deepCopy();
            book.remove("chapters");
            if (keyword == null || book.get("title").getAsString().toLowerCase().contains(keyword)) {
                found.add(book);
            }
        }
        return StubServer.datas(found);
    }

    static void register(final StubServer server) {
        server.register("QueryBookByIdHandler", new StubServer.Api() {
            public String answer(Map<String, String> p) {
                for (JsonElement e : server.data.getAsJsonArray("books")) {
                    JsonObject book = e.getAsJsonObject().deepCopy();
                    if (book.get("id").getAsString().equals(p.get("id"))) {
                        for (JsonElement chapter : book.getAsJsonArray("chapters")) {
                            for (String text : new String[]{"content", "chContent", "biContent"}) {
                                chapter.getAsJsonObject().remove(text);
                            }
                        }
                        return StubServer.datas(book);
                    }
                }
                return "{}";
            }
        });
        server.register("QueryBookChapterHandler", new StubServer.Api() {
            public String answer(Map<String, String> p) {
                JsonObject book = bookOfChapter(server, p.get("chapter"));
                JsonObject answer = new JsonObject();
                for (JsonElement chapter : book == null ? new com.google.gson.JsonArray() : book.getAsJsonArray("chapters")) {
                    if (chapter.getAsJsonObject().get("chapter").getAsString().equals(p.get("chapter"))) {
                        answer.add("datas", chapter);
                    }
                }
                return answer.toString();
            }
        });
        server.register("QueryDefaultShelfHandler", new StubServer.Api() {
            public String answer(Map<String, String> p) {
                return books(server, null);
            }
        });
        server.register("QueryBookByKeywordHandler", new StubServer.Api() {
            public String answer(Map<String, String> p) {
                return books(server, String.valueOf(p.get("k")).toLowerCase());
            }
        });
        server.register("QueryBookMallHandler", new StubServer.Api() {
            public String answer(Map<String, String> p) {
                com.google.gson.JsonArray categories = new com.google.gson.JsonArray();
                JsonObject byName = new JsonObject();
                for (JsonElement book : server.gson.fromJson(books(server, null), JsonObject.class).getAsJsonArray("datas")) {
                    String name = book.getAsJsonObject().get("category").getAsString();
                    if (!byName.has(name)) {
                        JsonObject category = new JsonObject();
                        category.addProperty("name", name);
                        category.add("bookIds", new com.google.gson.JsonArray());
                        byName.add(name, category);
                        categories.add(category);
                    }
                    byName.getAsJsonObject(name).getAsJsonArray("bookIds").add(book);
                }
                return StubServer.datas(categories);
            }
        });
        server.register("QueryWordHandler", new StubServer.Api() {
            public String answer(Map<String, String> p) {
                JsonElement entry = server.data.getAsJsonObject("words").get(String.valueOf(p.get("word")).toLowerCase());
                return entry == null ? "{\"code\":\"404\"}" : "{\"data\":" + entry + "}";
            }
        });
    }
}
