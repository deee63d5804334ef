// Stands in for the app's backend: the Ko region's level-test state (the user's level and ability
// scores, the default level a skipped test gives); not part of the app.
package com.iflytek.clst.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.iflytek.clst.stubserver.Accounts.User;

/**
 * Levels start from data/ko.json (per username); a user not listed there has level 0, meaning no
 * test taken yet. Skipping the test (defaultSubmit) stores the file's default level for the user.
 * The first-run wizard's answers are stored per user.
 */
final class Ko {
    private final StubServer s;
    private final Map<Integer, Map<String, Object>> levels = new ConcurrentHashMap<>();
    private final Map<Integer, Map<String, String>> freshman = new ConcurrentHashMap<>();

    Ko(StubServer s) {
        this.s = s;
        Map<String, StubServer.Handler> r = s.routes;
        r.put("api:v1/level/test/userInfo", q -> level(s.accounts.user(q)));
        r.put("api:v1/level/test/defaultSubmit", q -> {
            User u = s.accounts.user(q);
            Map<String, Object> info = level(u);
            info.put("level", s.dataObject("ko.json").get("default_level").getAsInt());
            return "ok";
        });
        // The first-run wizard's answers (question key -> option key), kept per user; _stub:ko/freshman
        // reads them back for tests.
        r.put("api:common/customer/freshman/questionSubmit", q -> {
            JsonObject body = JsonParser.parseString(new String(q.body, StandardCharsets.UTF_8)).getAsJsonObject();
            Map<String, String> answers = new LinkedHashMap<>();
            for (JsonElement e : body.getAsJsonArray("answers")) {
                JsonObject a = e.getAsJsonObject();
                answers.put(a.get("question_key").getAsString(), a.get("answer_key").getAsString());
            }
            if (answers.isEmpty()) throw new StubServer.Reply(400, "answers are required");
            freshman.put(s.accounts.user(q).id, answers);
            return "ok";
        });
        r.put("_stub:ko/freshman", q -> freshman.getOrDefault(s.accounts.user(q).id, Map.of()));
    }

    private Map<String, Object> level(User u) {
        return levels.computeIfAbsent(u.id, id -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("level", 0);
            info.put("abilityAssess", Map.of("listen", 0, "speak", 0, "read", 0, "write", 0, "translate", 0));
            for (JsonElement e : s.dataObject("ko.json").getAsJsonArray("levels")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("username").getAsString().equals(u.username)) {
                    info.put("level", o.get("level").getAsInt());
                    info.put("abilityAssess", StubServer.GSON.fromJson(o.get("abilityAssess"), Map.class));
                }
            }
            return info;
        });
    }
}
