// Stands in for the app's backend: the pinyin lists by type (each pinyin with its exercise and
// challenge packages); not part of the app.
package com.iflytek.clst.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.iflytek.clst.stubserver.StubServer.Reply;

/**
 * Pinyin come from data/pinyin.json by type id (the types the home screen authorises), grouped in
 * rows by class in the order given; the packages are zips under static/pinyin. Each package
 * (exercise and challenge) is an exercise resource of module "pinyin" with the items of its
 * `<code>/<code>.json`, so its practice logs, challenge runs and results are kept by
 * {@link Exercises}. A pinyin counts as completed, with the score of its last finished challenge
 * run, once the user has finished its challenge.
 */
final class Pinyin {
    private final StubServer s;
    Pinyin(StubServer s) {
        this.s = s;
        for (Map.Entry<String, JsonElement> type : s.dataObject("pinyin.json").getAsJsonObject("types").entrySet()) {
            for (JsonElement e : type.getValue().getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                for (String kind : new String[]{"exercise_resource", "challenge_resource"}) {
                    JsonObject res = p.getAsJsonObject(kind);
                    s.exercises.addResource(resource(res.get("resource_id").getAsInt(),
                            res.get("resource_code").getAsString(), p.get("pinyin_name").getAsString()));
                }
            }
        }
        s.routes.put("api:v1/pinyin/resource-list", q -> {
            int userId = s.accounts.user(q).id;
            JsonArray list = s.dataObject("pinyin.json").getAsJsonObject("types").getAsJsonArray(q.need("type_id"));
            if (list == null) throw new Reply(404, "no such pinyin type");
            Map<String, List<Map<String, Object>>> rows = new LinkedHashMap<>();
            for (JsonElement e : list) {
                JsonObject p = e.getAsJsonObject();
                int[] challenge = s.exercises.progress(userId, "pinyin", p.getAsJsonObject("challenge_resource").get("resource_id").getAsInt());
                Integer score = challenge[2] > 0 ? challenge[3] : null;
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

    /** A package as an exercise resource: its JSON read from the zip under static/pinyin. */
    private static JsonObject resource(int id, String code, String title) {
        Path zip = StubServer.dataDir().resolve("static/pinyin/" + code + ".zip");
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (!entry.getName().equals(code + "/" + code + ".json")) continue;
                JsonObject r = new JsonObject();
                r.addProperty("id", id);
                r.addProperty("code", code);
                r.addProperty("title", title);
                r.add("json", JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                return r;
            }
        } catch (IOException e) {
            throw new UncheckedIOException("pinyin package unreadable: " + zip, e);
        }
        throw new IllegalStateException("no " + code + ".json in " + zip);
    }
}
