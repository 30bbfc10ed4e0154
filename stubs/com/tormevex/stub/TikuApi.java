/*
 * Stand-in server handlers for the exams (tiku): the papers of a type, and one paper by id,
 * encoded as the app's DataCodec reads it (Base64 of the JSON).
 */
package com.tormevex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

class TikuApi {

    static void register(final StubServer server) {
        final JsonObject exams = server.data.getAsJsonObject("exams");
        server.register("QueryTikuExamHandler", new StubServer.Api() {
            public String answer(Map<String, String> p) {
                JsonArray papers = exams.getAsJsonArray(p.get("type"));
                return StubServer.datas(papers == null ? new JsonArray() : papers);
            }
        });
        server.register("QueryTikuExamByIdHandler", new StubServer.Api() {
            public String answer(Map<String, String> p) {
                for (Map.Entry<String, JsonElement> type : exams.entrySet()) {
                    for (JsonElement paper : type.getValue().getAsJsonArray()) {
                        if (paper.getAsJsonObject().get("id").getAsString().equals(p.get("id"))) {
                            JsonObject answer = new JsonObject();
                            answer.addProperty("data", Base64.getEncoder().encodeToString(
                                    paper.toString().getBytes(StandardCharsets.UTF_8)));
                            return answer.toString();
                        }
                    }
                }
                return "{\"code\":\"404\"}";
            }
        });
    }
}
