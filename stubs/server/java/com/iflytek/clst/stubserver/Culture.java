// Stands in for the app's backend: Chinese culture videos (the recitation home, each section's tabs,
// lists and details, play counts and likes); not part of the app.
package com.iflytek.clst.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.iflytek.clst.stubserver.Accounts.User;
import com.iflytek.clst.stubserver.StubServer.Reply;
import com.iflytek.clst.stubserver.StubServer.Req;

/**
 * Videos and tabs come from data/culture.json. Sections and the names the app reads them under:
 * classical-read (classicalTab by phase, classicalReadDetail), traditional-read (no tabs),
 * chinese-read (chineseReadTab by theme), poetry (chinesePoetryTab by phase), idiom
 * (idiomConferenceTab by year), calligraphy (chineseCalligraphyTab by font). A video's content is
 * its clips as JSON text. Each play adds one to the video's play count; a user likes a video once,
 * gets a ticket for it, and takes the like back with that ticket.
 */
final class Culture {
    private static final Map<String, String[]> SECTIONS = new LinkedHashMap<>();

    static {
        // section -> tab list name, tab label name, detail name, recommend name
        SECTIONS.put("classical-read", new String[]{"classicalTab", "phase", "classicalReadDetail", "classicalRecommend"});
        SECTIONS.put("traditional-read", new String[]{null, null, "traditionalReadDetail", "traditionalReadRecommend"});
        SECTIONS.put("chinese-read", new String[]{"chineseReadTab", "theme", "chineseReadDetail", "chineseReadRecommend"});
        SECTIONS.put("poetry", new String[]{"chinesePoetryTab", "phase", "chinesePoetryDetail", "chinesePoetryRecommend"});
        SECTIONS.put("idiom", new String[]{"idiomConferenceTab", "year", "idiomConferenceDetail", "idiomConferenceRecommend"});
        SECTIONS.put("calligraphy", new String[]{"chineseCalligraphyTab", "font", "chineseCalligraphyDetail", "chineseCalligraphyRecommend"});
    }

    private final StubServer s;
    private final Map<String, Integer> plays = new ConcurrentHashMap<>();
    /** "userId:videoId" -> ticket of the user's like. */
    private final Map<String, String> likes = new ConcurrentHashMap<>();

    Culture(StubServer s) {
        this.s = s;
        Map<String, StubServer.Handler> r = s.routes;
        r.put("api:v1/culture/recitation/home", q -> {
            Map<String, Object> home = new LinkedHashMap<>();
            // clst.stub.no_classical=true: a home without classical items
            home.put("classicalReadHome", Boolean.getBoolean("clst.stub.no_classical") ? List.of() : items("classical-read", null, null));
            home.put("traditionalReadHome", items("traditional-read", null, null));
            home.put("chineseReadHome", items("chinese-read", null, null));
            return home;
        });
        for (Map.Entry<String, String[]> e : SECTIONS.entrySet()) {
            String section = e.getKey();
            String[] names = e.getValue();
            if (names[0] != null) {
                r.put("api:v1/culture/" + section + "/tab", q -> Map.of(names[0], tabs(section, names[1])));
                // the reading list is asked by theme in a JSON body, the others by part_id
                r.put("api:v1/culture/" + section + "/list", q -> list(section,
                        Integer.parseInt(section.equals("chinese-read") ? q.need("theme") : q.need("part_id"))));
            }
            r.put("api:v1/culture/" + section + "/detail", q -> {
                JsonObject v = video(section, q.need("id"));
                if (v == null) throw new Reply(404, "no such video");
                Map<String, Object> detail = item(v);
                detail.put("content", StubServer.GSON.toJson(v.get("clips")));
                detail.put("source", v.has("source") ? v.get("source").getAsString() : "");
                Map<String, Object> out = new LinkedHashMap<>();
                out.put(names[2], List.of(detail));
                out.put(names[3], items(section, null, v.get("id").getAsString()));
                return out;
            });
        }
        r.put("api:v1/culture/video/play", q -> {
            JsonObject v = video(null, q.need("video_id"));
            if (v == null) throw new Reply(404, "no such video");
            return plays.merge(v.get("id").getAsString(), 1, Integer::sum) + v.get("play_count").getAsInt();
        });
        r.put("api:v1/culture/video/praise", q -> {
            User u = s.accounts.user(q);
            JsonObject v = video(null, q.need("video_id"));
            if (v == null) throw new Reply(404, "no such video");
            String ticket = likes.computeIfAbsent(u.id + ":" + v.get("id").getAsString(), k -> UUID.randomUUID().toString());
            return Map.of("ticket", ticket);
        });
        r.put("api:v1/culture/video/cancel-praise", q -> {
            User u = s.accounts.user(q);
            JsonObject v = video(null, q.need("video_id"));
            if (v == null) throw new Reply(404, "no such video");
            String key = u.id + ":" + v.get("id").getAsString();
            if (!q.need("ticket").equals(likes.get(key))) throw new Reply(400, "no such like");
            likes.remove(key);
            return praiseCount(v);
        });
    }

    private List<JsonObject> videos() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.dataObject("culture.json").getAsJsonArray("videos")) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject video(String section, String id) {
        for (JsonObject v : videos()) {
            if (v.get("id").getAsString().equals(id) && (section == null || v.get("section").getAsString().equals(section))) return v;
        }
        return null;
    }

    private List<Map<String, Object>> tabs(String section, String label) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : s.dataObject("culture.json").getAsJsonObject("tabs").getAsJsonArray(section)) {
            JsonObject t = e.getAsJsonObject();
            Map<String, Object> tab = new LinkedHashMap<>();
            tab.put("id", t.get("id").getAsInt());
            tab.put("showStatus", t.get("showStatus").getAsInt());
            tab.put(label, t.get("name").getAsString());
            out.add(tab);
        }
        return out;
    }

    private Map<String, Object> list(String section, int partId) {
        List<Map<String, Object>> tasks = items(section, partId, null);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("current_page", 1);
        out.put("last_page", 1);
        out.put("tasks", tasks);
        out.put("total", tasks.size());
        return out;
    }

    /** The section's videos (of one tab when partId is given), less the one named by except. */
    private List<Map<String, Object>> items(String section, Integer partId, String except) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject v : videos()) {
            if (!v.get("section").getAsString().equals(section)) continue;
            if (partId != null && v.get("part_id").getAsInt() != partId) continue;
            if (v.get("id").getAsString().equals(except)) continue;
            out.add(item(v));
        }
        return out;
    }

    private Map<String, Object> item(JsonObject v) {
        Map<String, Object> m = new LinkedHashMap<>();
        // traditional recitations are keyed by text, the others by number
        m.put("id", v.get("section").getAsString().equals("traditional-read") ? v.get("id").getAsString() : (Object) v.get("id").getAsLong());
        m.put("title", v.get("title").getAsString());
        m.put("coverUrl", v.get("cover").getAsString());
        m.put("playCount", v.get("play_count").getAsInt() + plays.getOrDefault(v.get("id").getAsString(), 0));
        m.put("praiseCount", praiseCount(v));
        return m;
    }

    private int praiseCount(JsonObject v) {
        String id = ":" + v.get("id").getAsString();
        return v.get("praise_count").getAsInt() + (int) likes.keySet().stream().filter(k -> k.endsWith(id)).count();
    }
}
