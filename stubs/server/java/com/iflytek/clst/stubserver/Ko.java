// Stands in for the app's backend: the Ko region's level-test state (the user's level and ability
// scores, the default level a skipped test gives); not part of the app.
package com.iflytek.clst.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.iflytek.clst.stubserver.Accounts.User;

/**
 * Levels start from data/ko.json (per username); a user not listed there has level 0, meaning no
 * test taken yet. Skipping the test (defaultSubmit) stores the file's default level for the user.
 * The first-run wizard's answers are stored per user. Finishing the placement paper sets the level;
 * mock papers (data/ko.json) show the user's finished runs of them (kept by Questions). The home's
 * daily sentences are one package of read-aloud questions.
 */
final class Ko {
    private static final int LEVEL_TEST = 8, MOCK_SIMULATE = 9; // the app's LogicTypes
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
        // The placement paper (a question-module paper); a finished level-test run sets the level
        // from its score (under 20: HSK1 ... 100: HSK6) and every ability to that score.
        r.put("api:v1/level/test/paper", q -> {
            s.accounts.user(q);
            return s.dataObject("ko.json").get("level_paper");
        });
        StubServer.Handler answer = r.get("api:v1/question/paper/answer");
        StubServer.Handler report = r.get("api:v1/question/paper/report");
        r.put("api:v1/question/paper/answer", q -> {
            Object out = answer.handle(q);
            @SuppressWarnings("unchecked") Map<String, Object> rep = (Map<String, Object>) report.handle(q);
            if ((int) rep.get("logic_type") == LEVEL_TEST && (int) rep.get("finished") == 1) {
                float score = ((Number) rep.get("total_score")).floatValue();
                Map<String, Object> info = level(s.accounts.user(q));
                info.put("level", Math.min(6, 1 + (int) (score / 20)));
                int a = Math.round(score);
                info.put("abilityAssess", Map.of("listen", a, "speak", a, "read", a, "write", a, "translate", a));
            }
            return out;
        });
        // The mock papers of a mock type, each with the user's last finished run of it (status 1 and
        // its score) or status 0 and score 0.
        r.put("api:v1/examination/paperList", q -> {
            s.accounts.user(q);
            int type = Integer.parseInt(q.need("mock_type"));
            List<Object> list = new ArrayList<>();
            for (JsonElement e : s.dataObject("ko.json").getAsJsonArray("mock_papers")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("mock_type").getAsInt() != type) continue;
                @SuppressWarnings("unchecked") Map<String, Object> p = StubServer.GSON.fromJson(o, Map.class);
                p.remove("mock_type");
                p.put("paperId", o.get("paperId").getAsLong());
                q.params.put("logic_type", String.valueOf(MOCK_SIMULATE));
                q.params.put("paper_id", o.get("paperId").getAsString());
                q.params.remove("guid");
                Object rep;
                try {
                    rep = report.handle(q);
                } catch (StubServer.Reply none) {
                    rep = null;
                }
                @SuppressWarnings("unchecked") Map<String, Object> done = (Map<String, Object>) rep;
                p.put("emulatePaperStatus", done == null ? 0 : 1);
                p.put("paperStatus", done == null ? 0 : 1);
                float full = o.get("scoreFull").getAsFloat();
                float score = done == null ? 0f : ((Number) done.get("total_score")).floatValue() * full / 100f;
                p.put("emulateScoreTotal", score);
                p.put("scoreTotal", score);
                list.add(p);
            }
            return Map.of("paperList", list);
        });
        r.put("_stub:ko/freshman", q -> freshman.getOrDefault(s.accounts.user(q).id, Map.of()));
        // The home's daily sentences: one package (data/ko.json "daily_sentences"), its questions
        // read aloud and scored on the phone; the package holds CODE.json and a tone for each audio.
        r.put("api:v1/skillup/getDailySentenceResource", q -> {
            s.accounts.user(q);
            JsonObject d = s.dataObject("ko.json").getAsJsonObject("daily_sentences");
            Map<String, Object> out = new LinkedHashMap<>();
            for (String k : new String[]{"resource_id", "resource_type", "resource_code", "resource_title", "resource_version"}) {
                out.put(k, d.get(k).getAsJsonPrimitive().isNumber() ? (Object) d.get(k).getAsInt() : d.get(k).getAsString());
            }
            out.put("zip_file_url", s.baseUrl() + "_stub/ko/daily/" + d.get("resource_code").getAsString() + ".zip");
            return out;
        });
        JsonObject daily = s.dataObject("ko.json").getAsJsonObject("daily_sentences");
        String dailyCode = daily.get("resource_code").getAsString();
        r.put("_stub:ko/daily/" + dailyCode + ".zip", q -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                JsonObject json = new JsonObject();
                json.add("items", daily.getAsJsonArray("items"));
                zip.putNextEntry(new ZipEntry(dailyCode + ".json"));
                zip.write(StubServer.GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
                int hz = 440;
                for (JsonElement e : daily.getAsJsonArray("items")) {
                    zip.putNextEntry(new ZipEntry(e.getAsJsonObject().get("audio_file").getAsString()));
                    zip.write(Exercises.tone(hz += 40));
                    zip.closeEntry();
                }
            }
            return new StubServer.Raw("application/zip", bytes.toByteArray());
        });
    }

    /**
     * The Ko home opens an AI-course lesson from its video part (AiCourse) and reads the lesson's
     * grammar block there: the lesson, its introduction video and the grammar zip's address (the
     * zip's name is the resource code). Called once AiCourse has registered its routes.
     */
    static void lessonGrammar(StubServer s) {
        StubServer.Handler video = s.routes.get("api:v1/ai/course/exercise/video/part");
        s.routes.put("api:v1/ai/course/exercise/video/part", q -> {
            @SuppressWarnings("unchecked") Map<String, Object> out = (Map<String, Object>) video.handle(q);
            @SuppressWarnings("unchecked") Map<String, Object> part = (Map<String, Object>) out.get("video_part");
            Map<String, Object> grammar = new LinkedHashMap<>();
            grammar.put("lessonId", out.get("lesson_id"));
            grammar.put("lessonName", out.get("lesson_title"));
            grammar.put("introductionVideoUrl", part.get("video_url"));
            grammar.put("introductionVideoUrlKey", part.get("grammar_caption_url"));
            out.put("lessonGrammar", grammar);
            return out;
        });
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
