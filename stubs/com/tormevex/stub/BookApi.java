/*
 * Stand-in server handlers for the online books: a book by id (its chapters without their
 * texts), a chapter by id with its English, Chinese and bilingual texts, and a word's entry.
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
                        JsonObject answer = new JsonObject();
                        answer.add("datas", book);
                        return answer.toString();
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
        server.register("QueryWordHandler", new StubServer.Api() {
            public String answer(Map<String, String> p) {
                JsonElement entry = server.data.getAsJsonObject("words").get(String.valueOf(p.get("word")).toLowerCase());
                return entry == null ? "{\"code\":\"404\"}" : "{\"data\":" + entry + "}";
            }
        });
    }
}
