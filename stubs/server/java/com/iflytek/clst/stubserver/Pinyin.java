// Stands in for the app's backend: the pinyin lists by type (each pinyin with its exercise and
// challenge packages); not part of the app.
package com.iflytek.clst.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.iflytek.clst.stubserver.StubServer.Reply;

/**
 * Pinyin come from data/pinyin.json by type id (the types the home screen authorises), grouped in
 * rows by class in the order given; the packages are zips under static/pinyin. A pinyin counts as
 * completed with the score of its challenge once the user has finished that challenge
 * ({@link #challengeDone}).
 */
final class Pinyin {
    private final StubServer s;
    /** "userId:challengeResourceId" -> score of the finished challenge */
    private final Map<String, Integer> done = new java.util.concurrent.ConcurrentHashMap<>();

    Pinyin(StubServer s) {
        this.s = s;
        s.routes.put("api:v1/pinyin/resource-list", q -> {
            int userId = s.accounts.user(q).id;
            JsonArray list = s.dataObject("pinyin.json").getAsJsonObject("types").getAsJsonArray(q.need("type_id"));
            if (list == null) throw new Reply(404, "no such pinyin type");
            Map<String, List<Map<String, Object>>> rows = new LinkedHashMap<>();
            for (JsonElement e : list) {
                JsonObject p = e.getAsJsonObject();
                Integer score = done.get(userId + ":" + p.getAsJsonObject("challenge_resource").get("resource_id").getAsInt());
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("pinyin_name", p.get("pinyin_name").getAsString());
                m.put("is_completed", score == null ? 0 : 1);
                m.put("percent_score", score == null ? 0 : score);
                m.put("exercise_resource", p.get("exercise_resource"));
                m.put("challenge_resource", p.get("challenge_resource"));
                rows.computeIfAbsent(p.get("class_name").getAsString(), k -> new ArrayList<>()).add(m);
            }
            List<Map<String, Object>> items = new ArrayList<>();
            rows.forEach((name, resources) -> items.add(Map.of("class_name", name, "resources", resources)));
            return Map.of("items", items);
        });
    }

    /** Records a finished challenge of a pinyin (its challenge resource) with its score. */
    void challengeDone(int userId, int challengeResourceId, int score) {
        done.put(userId + ":" + challengeResourceId, score);
    }
}
