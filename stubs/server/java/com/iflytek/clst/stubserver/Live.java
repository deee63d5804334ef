// Stands in for the app's backend: live classes (list, one class, the join address, check-in); not
// part of the app.
package com.iflytek.clst.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.iflytek.clst.stubserver.Accounts.User;
import com.iflytek.clst.stubserver.StubServer.Reply;
import com.iflytek.clst.stubserver.StubServer.Req;

/**
 * Classes come from data/live.json, each announced by a message (message_id; a list of message 0
 * holds them all); times are
 * yyyy-MM-dd'T'HH:mm:ssZ, as the app reads them, or a duration (e.g. -PT1H) from the hour the
 * server started in, so that a class is under way for a few hours, as classes are. A class's live_status
 * follows the clock: 1 before plan_begin_time, 2 until plan_end_time, 3 after. Joining gives
 * live_pt_type 1 a web room on this server and type 5 the in-app live's token as JSON text; an
 * ended or deleted class cannot be joined. Check-ins are kept per user and class.
 */
final class Live {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    private final StubServer s;
    private final Set<String> checkedIn = ConcurrentHashMap.newKeySet();
    private final OffsetDateTime started = OffsetDateTime.now().truncatedTo(ChronoUnit.HOURS);

    Live(StubServer s) {
        this.s = s;
        Map<String, StubServer.Handler> r = s.routes;
        r.put("api:v1/online-class/live-list", q -> {
            s.accounts.user(q);
            int messageId = Integer.parseInt(q.need("message_id"));
            int page = Math.max(1, q.p("page").isEmpty() ? 1 : Integer.parseInt(q.p("page")));
            int limit = Math.max(1, q.p("limit").isEmpty() ? 20 : Integer.parseInt(q.p("limit")));
            List<Map<String, Object>> all = new ArrayList<>();
            List<JsonObject> chosen = classes();
            chosen.sort((a, b) -> time(a, "plan_begin_time").compareTo(time(b, "plan_begin_time")));
            for (JsonObject c : chosen) {
                // message 0: no message named (the Ko classroom's list), every class
                if (messageId == 0 || c.get("message_id").getAsInt() == messageId) all.add(item(c));
            }
            return Map.of("items", all.subList(Math.min(all.size(), (page - 1) * limit), Math.min(all.size(), page * limit)));
        });
        r.put("api:v1/online-class/live-info", q -> {
            s.accounts.user(q);
            JsonObject c = find(q.need("class_id"));
            if (c == null || c.get("message_id").getAsInt() != Integer.parseInt(q.need("message_id"))) {
                throw new Reply(404, "no such live class");
            }
            return item(c);
        });
        r.put("api:v1/online-class/join-live-class", q -> {
            User u = s.accounts.user(q);
            JsonObject c = find(q.need("class_id"));
            if (c == null) throw new Reply(404, "no such live class");
            if (c.get("is_deleted").getAsInt() == 1) throw new Reply(400, "the live class was deleted");
            if (status(c) == 3) throw new Reply(400, "the live class has ended");
            int type = c.get("live_pt_type").getAsInt();
            String url;
            if (type == 5) {
                Map<String, Object> token = new LinkedHashMap<>();
                token.put("token", Integer.toHexString((u.id + ":" + c.get("class_id")).hashCode()));
                token.put("room_id", "room-" + c.get("class_id").getAsInt());
                token.put("user_name", u.nickname);
                url = StubServer.GSON.toJson(token);
            } else {
                url = s.baseUrl() + "live-room/live/room.html?class_id=" + c.get("class_id").getAsInt();
            }
            return Map.of("live_url", url);
        });
        r.put("api:v1/online-class/clockin", q -> {
            User u = s.accounts.user(q);
            JsonObject c = find(q.need("class_id"));
            if (c == null || c.get("is_deleted").getAsInt() == 1) throw new Reply(404, "no such live class");
            if (status(c) == 1) throw new Reply(400, "the live class has not started yet");
            checkedIn.add(u.id + ":" + c.get("class_id").getAsInt());
            return "";
        });
    }

    /** Whether [userId] has checked in to class [classId] (for tests). */
    boolean checkedIn(int userId, int classId) {
        return checkedIn.contains(userId + ":" + classId);
    }

    private List<JsonObject> classes() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.dataObject("live.json").getAsJsonArray("classes")) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject find(String classId) {
        for (JsonObject c : classes()) {
            if (c.get("class_id").getAsString().equals(classId)) return c;
        }
        return null;
    }

    /** The class's time [key]: a date and time, or a duration from the hour the server started in. */
    private OffsetDateTime time(JsonObject c, String key) {
        String t = c.get(key).getAsString();
        return t.matches("-?P.*") ? started.plus(Duration.parse(t)) : OffsetDateTime.parse(t, TIME);
    }

    private int status(JsonObject c) {
        OffsetDateTime now = OffsetDateTime.now();
        if (now.isBefore(time(c, "plan_begin_time"))) return 1;
        if (now.isBefore(time(c, "plan_end_time"))) return 2;
        return 3;
    }

    private Map<String, Object> item(JsonObject c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("class_id", c.get("class_id").getAsInt());
        for (String k : new String[]{"class_title", "team_name", "teacher_name", "live_type_name", "live_link_info"}) {
            m.put(k, c.get(k).getAsString());
        }
        m.put("plan_begin_time", TIME.format(time(c, "plan_begin_time")));
        m.put("plan_end_time", TIME.format(time(c, "plan_end_time")));
        m.put("live_status", status(c));
        m.put("is_deleted", c.get("is_deleted").getAsInt());
        m.put("live_pt_type", c.get("live_pt_type").getAsInt());
        return m;
    }
}
