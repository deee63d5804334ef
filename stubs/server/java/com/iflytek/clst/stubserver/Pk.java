// Stands in for the app's backend: the PK arena (levels and ranks, matching a rival with the rival's
// recorded answers, each answer's log and the round's result); not part of the app.
package com.iflytek.clst.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.iflytek.clst.stubserver.Accounts.User;
import com.iflytek.clst.stubserver.StubServer.Reply;
import com.iflytek.clst.stubserver.StubServer.Req;

/**
 * Papers (a resource zip under static/arena per game type) and rivals come from data/pk.json; a
 * rival's answers to each question (seconds taken, score) make the contest paper the app plays
 * against. Points: a won round +30, a draw +10; each 100 points is a level (1 to 10). A round's
 * result is taken once, for the battle the user was matched to; its correct rate is computed from
 * the answer logs the app sent during the round.
 */
final class Pk {
    private final StubServer s;
    /** user id -> arena points */
    private final Map<Integer, Integer> points = new ConcurrentHashMap<>();
    /** battle guid -> the battle */
    private final Map<String, Battle> battles = new ConcurrentHashMap<>();
    /** "userId:guid" -> the answer logs of that round */
    private final Map<String, List<Map<String, String>>> logs = new ConcurrentHashMap<>();
    private final AtomicInteger matches = new AtomicInteger();

    private static final class Battle {
        int userId;
        JsonObject paper, rival;
    }

    Pk(StubServer s) {
        this.s = s;
        Map<String, StubServer.Handler> r = s.routes;
        r.put("api:v1/arena/user-level", q -> {
            User u = s.accounts.user(q);
            int total = points.getOrDefault(u.id, 0);
            int level = level(total);
            int rank = 1, players = 1;
            for (JsonElement e : data().getAsJsonArray("rivals")) {
                players++;
                if (e.getAsJsonObject().get("total_score").getAsInt() > total) rank++;
            }
            for (Map.Entry<Integer, Integer> e : points.entrySet()) {
                if (e.getKey() == u.id) continue;
                players++;
                if (e.getValue() > total) rank++;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("avatar", u.avatar);
            m.put("nickname", u.nickname);
            m.put("level_id", level);
            m.put("total_score", total);
            m.put("next_level_score", Math.min(level, 9) * 100);
            m.put("ranking", rank);
            m.put("ranking_total", players);
            // every player here is of the one school
            m.put("school_ranking", rank);
            m.put("school_ranking_total", players);
            m.put("upgrade_notes", data().get("upgrade_notes"));
            return m;
        });
        r.put("api:v1/arena/matching", q -> {
            User u = s.accounts.user(q);
            int type = Integer.parseInt(q.need("contest_type"));
            JsonObject paper = null;
            for (JsonElement e : data().getAsJsonArray("papers")) {
                if (e.getAsJsonObject().get("contest_type").getAsInt() == type) paper = e.getAsJsonObject();
            }
            if (paper == null) throw new Reply(404, "no paper for this game");
            JsonArray rivals = data().getAsJsonArray("rivals");
            JsonObject rival = rivals.get(matches.getAndIncrement() % rivals.size()).getAsJsonObject();
            Battle b = new Battle();
            b.userId = u.id;
            b.paper = paper;
            b.rival = rival;
            String guid = UUID.randomUUID().toString();
            battles.put(guid, b);

            List<Map<String, Object>> items = new ArrayList<>();
            JsonObject answers = rival.getAsJsonObject("answers");
            for (JsonElement id : paper.getAsJsonArray("question_ids")) {
                JsonArray a = answers.getAsJsonArray(id.getAsString());
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("cost_time", a.get(0).getAsDouble());
                item.put("question_id", id.getAsInt());
                item.put("total_score", a.get(1).getAsDouble());
                items.add(item);
            }
            int level = level(points.getOrDefault(u.id, 0));
            Map<String, Object> me = new LinkedHashMap<>();
            me.put("student_id", u.id);
            me.put("student_avatar", u.avatar);
            me.put("student_nickname", u.nickname);
            me.put("level_id", level);
            me.put("level_name", "Lv." + level);
            Map<String, Object> resource = new LinkedHashMap<>();
            for (String k : new String[]{"resource_code", "resource_file", "resource_id", "resource_title", "resource_version"}) {
                resource.put(k, k.equals("resource_id") || k.equals("resource_version") ? (Object) paper.get(k).getAsInt() : paper.get(k).getAsString());
            }
            Map<String, Object> rivalStudent = new LinkedHashMap<>();
            for (String k : new String[]{"level_id", "level_name", "student_avatar", "student_id", "student_nickname"}) {
                rivalStudent.put(k, k.endsWith("_id") ? (Object) rival.get(k).getAsInt() : rival.get(k).getAsString());
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("my_level_info", me);
            out.put("contest_paper", Map.of("guid", guid, "items", items));
            out.put("resource_info", resource);
            out.put("rival_student", rivalStudent);
            return out;
        });
        r.put("api:v1/arena/challenge-log", q -> {
            User u = s.accounts.user(q);
            Map<String, String> log = new LinkedHashMap<>();
            for (String k : new String[]{"resource_id", "question_id", "question_type", "score", "cost_time", "answer"}) log.put(k, q.p(k));
            q.need("question_id");
            logs.computeIfAbsent(u.id + ":" + q.need("guid"), k -> new ArrayList<>()).add(log);
            return null;
        });
        r.put("api:v1/arena/result", q -> {
            User u = s.accounts.user(q);
            Battle b = battles.get(q.need("battle_guid"));
            if (b == null || b.userId != u.id) throw new Reply(404, "no such battle");
            if (b.rival.get("student_id").getAsInt() != Integer.parseInt(q.need("rival_id"))) throw new Reply(400, "not this battle's rival");
            battles.remove(q.need("battle_guid"));
            int mine = 0, theirs = 0;
            for (JsonElement e : JsonParser.parseString(q.need("result")).getAsJsonArray()) {
                int score = e.getAsJsonObject().get("score").getAsInt();
                if (score == 1) mine++;
                if (score == -1) theirs++;
            }
            int questions = b.paper.getAsJsonArray("question_ids").size();
            int right = 0;
            for (Map<String, String> log : logs.getOrDefault(u.id + ":" + q.need("guid"), List.of())) {
                if (Float.parseFloat(log.get("score").isEmpty() ? "0" : log.get("score")) >= 100) right++;
            }
            int rivalRight = 0;
            for (JsonElement id : b.paper.getAsJsonArray("question_ids")) {
                if (b.rival.getAsJsonObject("answers").getAsJsonArray(id.getAsString()).get(1).getAsDouble() > 0) rivalRight++;
            }
            int before = points.getOrDefault(u.id, 0);
            int after = before + (mine > theirs ? 30 : mine == theirs ? 10 : 0);
            points.put(u.id, after);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("my_correct_rate", right * 100 / questions);
            out.put("my_victory_number", mine);
            out.put("rival_correct_rate", rivalRight * 100 / questions);
            out.put("rival_victory_number", theirs);
            out.put("upgrade", level(after) > level(before) ? 1 : 0);
            out.put("upgrade_level_info", Map.of("level_id", level(after), "level_name", "Lv." + level(after)));
            return out;
        });
    }

    /** The points of user [userId] (for tests). */
    int points(int userId) {
        return points.getOrDefault(userId, 0);
    }

    private static int level(int points) {
        return Math.min(10, 1 + points / 100);
    }

    private JsonObject data() {
        return s.dataObject("pk.json");
    }
}
