// Stands in for the app's backend: the skill-up home (function list, banners, unread count), skill
// books by type, stroke lookup, study report, rankings, translation practice records and vocabulary
// plans; not part of the app.
package com.iflytek.clst.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import com.iflytek.clst.stubserver.Accounts.User;
import com.iflytek.clst.stubserver.StubServer.Handler;
import com.iflytek.clst.stubserver.StubServer.Reply;
import com.iflytek.clst.stubserver.StubServer.Req;

/**
 * Lists come from data/skillup.json. Every answered exercise the app stores (any module's
 * v1/{module}/upload-exercise-log, kept by whichever part serves it; here only copied) and every
 * translation practice record is kept as a practice log: the study report (totals, month, day,
 * details) and the three rankings (average score, exercise count, recording time, over the year,
 * the month or all time, among the users who practised) are computed from those logs. Vocabulary
 * plans are kept per user: a plan takes daily_number words a day from its level's word list; today's
 * practice marks words learned, the challenge (today's learned words) passes with every word at 60
 * or more, and a plan whose words are all learned is finished (challenge_status 3). Resources
 * marked "vip" in the data are locked (resource_status 0) for users who are not VIP.
 */
final class Skillup {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final StubServer s;

    /** One answered exercise (or spoken sentence) of a user. */
    static final class Log {
        int userId, resourceId, exerciseId, score, topicId, homeworkId;
        double recordSeconds;
        String module, guid, title, content;
        LocalDateTime time;
    }

    final List<Log> logs = new CopyOnWriteArrayList<>();

    /** A user's vocabulary plan. */
    static final class Plan {
        int id, userId, level, daily;
        String type, name;
        final List<Integer> learned = new ArrayList<>();
        final Map<Integer, LocalDate> learnedOn = new HashMap<>();
        final Map<Integer, Integer> scores = new HashMap<>();
        LocalDate challengePassed;
    }

    private final Map<Integer, Plan> plans = new ConcurrentHashMap<>();
    /** Favourites per user: word ids, and items as resource id * 1000 + item. */
    private final Map<Integer, Set<Integer>> collectedWords = new ConcurrentHashMap<>();
    private final Map<Integer, Set<Integer>> collectedItems = new ConcurrentHashMap<>();
    /** The last practice of a favourite ("user|w<word>" / "user|s<item>") as the app sent it. */
    private final Map<String, Map<String, String>> practised = new ConcurrentHashMap<>();
    private final AtomicInteger planIds = new AtomicInteger(100);

    Skillup(StubServer s) {
        this.s = s;
        Map<String, Handler> r = s.routes;
        // home
        r.put("api:v1/homepage/function-list", q -> data().get("functions"));
        r.put("api:v1/homepage/banner-list", q -> Map.of("items", data().get("banners")));
        r.put("api:v1/homework-for-student/new-notice-total", q -> Map.of("new_msg_num", unread(q)));
        // skill books
        r.put("api:v1/skillup/resource-list-by-type", this::resources);
        // strokes
        r.put("api:v1/strokes/word-being", q -> {
            String words = q.need("words");
            for (int i = 0; i < words.length(); ) {
                String ch = new String(Character.toChars(words.codePointAt(i)));
                i += ch.length();
                if (!Files.isRegularFile(StubServer.dataDir().resolve("static/oversea/hanzi-writer-data/v2.0.1/data/" + ch + ".json"))) {
                    throw new Reply(400, "no stroke order for " + ch);
                }
            }
            return words;
        });
        // study report
        r.put("api:v1/report/exercise-total", this::total);
        r.put("api:v1/report/exercise-monthly", this::monthly);
        r.put("api:v1/report/exercise-daily", this::exerciseDaily);
        r.put("api:v1/report/homework-daily", this::homeworkDaily);
        r.put("api:v1/report/exercise-details", this::exerciseDetails);
        r.put("api:v1/report/homework-details", this::homeworkDetails);
        // rankings
        r.put("api:v1/report/exercise-score-ranking", q -> ranking(q, "score"));
        r.put("api:v1/report/exercise-count-ranking", q -> ranking(q, "count"));
        r.put("api:v1/report/record-duration-ranking", q -> ranking(q, "duration"));
        // translator
        r.put("api:v1/translation/post-translation-evaluation-record", q -> {
            User u = s.accounts.user(q);
            Log l = new Log();
            l.userId = u.id;
            l.module = "translation";
            l.guid = q.p("guid");
            l.resourceId = num(q.p("resource_id"));
            l.exerciseId = num(q.p("question_id"));
            l.score = num(q.p("total_score"));
            l.recordSeconds = num(q.p("record_duration"));
            l.title = q.p("original_text");
            l.content = q.p("original_text");
            l.time = LocalDateTime.now();
            logs.add(l);
            return "";
        });
        // vocabulary plans
        r.put("api:v1/study-word/plan-rows", q -> Map.of("items", planRows(s.accounts.user(q))));
        r.put("api:v1/study-word/plan-param", this::planParams);
        r.put("api:v1/study-word/plan-add", this::planAdd);
        r.put("api:v1/study-word/plan-edit", q -> {
            Plan p = plan(q);
            if (!q.p("name").isEmpty()) p.name = q.p("name");
            if (!q.p("daily_number").isEmpty()) p.daily = Math.max(1, num(q.p("daily_number")));
            return "";
        });
        r.put("api:v1/study-word/plan-del", q -> {
            plans.remove(plan(q).id);
            return "";
        });
        r.put("api:v1/study-word/plan-info", q -> planInfo(plan(q)));
        r.put("api:v1/study-word/today-task", q -> todayWords(plan(q), false));
        r.put("api:v1/study-word/challenge-paper", q -> todayWords(plan(q), true));
        r.put("api:v1/study-word/upload-study-log", q -> wordLog(q, true));
        r.put("api:v1/study-word/upload-learning-log", q -> wordLog(q, false));
        r.put("api:v1/study-word/upload-challenge-log", q -> wordLog(q, false));
        r.put("api:v1/study-word/challenge-success", q -> {
            Plan p = plan(q);
            for (int id : todayLearned(p)) {
                if (p.scores.getOrDefault(id, 0) < 60) throw new Reply(400, "the challenge is not passed yet");
            }
            p.challengePassed = LocalDate.now();
            return "";
        });
        r.put("api:v1/study-word/practiced-log", q -> {
            Plan p = plan(q);
            JsonObject w = word(p, num(q.need("word_id")));
            if (w == null) throw new Reply(404, "no such word in the plan");
            return wordItem(p, w);
        });
        r.put("api:v1/study-word/learned-rows", q -> learnedRows(plan(q)));
        // characters (literacy): classes of character groups, each a read-aloud exercise and a timed
        // challenge. Their packages, like the skill books', unpack into the folder of their type,
        // so each is served inside a folder of its code
        r.put("api:v1/cnword/resource-list", this::literacy);
        for (JsonElement e : s.exercises.resources()) {
            for (String m : new String[]{"skillup", "cnword"}) {
                String code = Exercises.code(e.getAsJsonObject(), m);
                Handler zip = r.get("_stub:res/" + code + ".zip");
                if (zip != null) r.put("_stub:skillup/" + code + ".zip", q -> inFolder(code, (StubServer.Raw) zip.handle(q)));
            }
        }
        // favourites: words of the vocabulary lists (by word id) and read-aloud items of the
        // resources (by resource and item; listed under one id, resource id * 1000 + item)
        r.put("api:v1/collect/word", q -> {
            User u = s.accounts.user(q);
            String id = q.need("word_id");
            if (anyWord(num(id)) == null) throw new Reply(404, "no such word");
            Set<Integer> set = collectedWords.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
            synchronized (set) {
                if ("1".equals(q.p("collect"))) set.add(num(id)); else set.remove(num(id));
            }
            return "";
        });
        Handler collectResource = r.get("api:v1/collect/resource");
        r.put("api:v1/collect/resource", q -> {
            Object out = collectResource == null ? "" : collectResource.handle(q);
            User u = s.accounts.user(q);
            int id = num(q.need("resource_id")) * 1000 + num(q.need("sentence_id"));
            Set<Integer> set = collectedItems.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
            synchronized (set) {
                if ("1".equals(q.p("collect"))) set.add(id); else set.remove(id);
            }
            return out;
        });
        r.put("api:v1/collect/word-list", q -> {
            User u = s.accounts.user(q);
            List<Map<String, Object>> items = new ArrayList<>();
            for (int id : snapshot(collectedWords.get(u.id))) {
                JsonObject w = anyWord(id);
                if (w == null) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("word_id", String.valueOf(id));
                m.put("word", w.get("word").getAsString());
                m.put("pinyin", w.has("pinyin") ? w.get("pinyin").getAsString() : "");
                m.put("translation_en", w.has("translation_en") ? w.get("translation_en").getAsString() : "");
                m.put("resource_status", 1);
                items.add(m);
            }
            return Map.of("items", items, "total", items.size());
        });
        r.put("api:v1/collect/resource-list", q -> {
            User u = s.accounts.user(q);
            List<Map<String, Object>> all = new ArrayList<>();
            for (int id : snapshot(collectedItems.get(u.id))) {
                Map<String, Object> m = collectedItem(u, id);
                if (m != null) all.add(m);
            }
            int limit = q.p("limit").isEmpty() ? all.size() : Math.max(1, num(q.p("limit")));
            int page = Math.max(1, q.p("page").isEmpty() ? 1 : num(q.p("page")));
            long from = Math.min((long) (page - 1) * limit, all.size());
            List<Map<String, Object>> items = all.subList((int) from, (int) Math.min(from + limit, all.size()));
            return Map.of("items", items, "total", all.size());
        });
        r.put("api:v1/collect/word-practise-log", q -> {
            User u = s.accounts.user(q);
            int id = num(q.need("word_id"));
            if ("POST".equals(q.method)) {
                JsonObject w = anyWord(id);
                if (w == null) throw new Reply(404, "no such word");
                practised.put(u.id + "|w" + id, new LinkedHashMap<>(q.params));
                collectLog(u, "w" + id, w.get("word").getAsString(), q);
                return "";
            }
            Map<String, Object> m = collectedWordItem(u, id);
            if (m == null) throw new Reply(404, "no such word");
            return m;
        });
        r.put("api:v1/collect/resource-practise-log", q -> {
            User u = s.accounts.user(q);
            int id = num(q.need("sentence_id"));
            Map<String, Object> m = collectedItem(u, id);
            if (m == null) throw new Reply(404, "no such item");
            if ("POST".equals(q.method)) {
                practised.put(u.id + "|s" + id, new LinkedHashMap<>(q.params));
                collectLog(u, "s" + id, String.valueOf(m.get("screen_cn_text")), q);
                return "";
            }
            return m;
        });
        // translator: texts through the word lists and the phrase table, pinyin, clauses, and the
        // addresses of the recognition and synthesis engines (served here)
        r.put("api:v1/translate/text", q -> Map.of("src", q.p("text"), "dst", Translation.translate(data(), q.need("from"), q.need("to"), q.p("text"))));
        r.put("api:v1/translate/pinyin", q -> Map.of("spell", Translation.spell(q.p("text"))));
        r.put("api:v1/translate/split", q -> Map.of("clauseSpells", Translation.clauses(q.p("text"))));
        r.put("api:v1/ai/iat-auth-url", q -> Map.of("iat_auth_url", s.baseUrl() + "api/iat?lang=" + q.p("language"), "tts_auth_url", ""));
        r.put("api:v1/ai/tts-auth-url", q -> Map.of("iat_auth_url", "", "tts_auth_url", s.baseUrl() + "api/tts"));
        r.put("api:tts", q -> new StubServer.Raw("audio/wav", Translation.speak(q.need("text"), q.p("vcn"))));
        r.put("api:iat", q -> Map.of("text", Translation.hear(q.body, q.p("rate").isEmpty() ? 16000 : num(q.p("rate")))));
        // the practice logs the report and the rankings are computed from
        for (String module : new String[]{"skillup", "cnword", "textbook", "homework", "pinyin", "literacy", "ko", "hsk"}) {
            String key = "api:v1/" + module + "/upload-exercise-log";
            Handler stored = r.get(key);
            r.put(key, q -> {
                Object out = stored == null ? "" : stored.handle(q);
                record(q, module);
                return out;
            });
        }
    }

    private JsonObject data() {
        return s.dataObject("skillup.json");
    }

    private static int num(String v) {
        try {
            return v == null || v.isEmpty() ? 0 : (int) Math.round(Double.parseDouble(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private boolean vip(User u) {
        return u != null && u.memberType != 0 && u.memberExpire > System.currentTimeMillis();
    }

    private User userOrNull(Req q) {
        try {
            return s.accounts.user(q);
        } catch (Reply e) {
            return null;
        }
    }

    /** The unread messages of all message tabs (the message centre's own count). */
    private long unread(Req q) throws Exception {
        s.accounts.user(q);
        Handler tabs = s.routes.get("api:v1/message/tab-list");
        if (tabs == null) return 0;
        JsonObject out = StubServer.GSON.toJsonTree(tabs.handle(q)).getAsJsonObject();
        long n = 0;
        for (JsonElement e : out.getAsJsonArray("items")) n += e.getAsJsonObject().get("unread_num").getAsLong();
        return n;
    }

    // ---- skill books ----

    private Object resources(Req q) {
        User u = userOrNull(q);
        int type = num(q.need("type_id"));
        List<Map<String, Object>> levels = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("books")) {
            JsonObject level = e.getAsJsonObject();
            if (level.get("type").getAsInt() != type) continue;
            List<Map<String, Object>> res = new ArrayList<>();
            for (JsonElement re : level.getAsJsonArray("resources")) {
                JsonObject o = re.getAsJsonObject();
                int id = o.get("resource_id").getAsInt();
                Map<String, Object> m = new LinkedHashMap<>();
                for (String k : new String[]{"resource_id", "resource_type", "resource_version", "question_count"}) m.put(k, o.get(k).getAsInt());
                String code = Exercises.code(s.exercises.resource(id), "skillup");
                m.put("resource_code", code);
                m.put("resource_title", o.get("resource_title").getAsString());
                m.put("zip_file_url", s.baseUrl() + "_stub/skillup/" + code + ".zip");
                m.put("root_path", "");
                int done = u == null ? 0 : practised(u.id, "skillup", id);
                int count = Math.max(1, o.get("question_count").getAsInt());
                double avg = u == null ? 0 : average(u.id, "skillup", id);
                m.put("complete_rate", Math.min(100, done * 100 / count));
                m.put("is_completed", done >= count ? 1 : 0);
                m.put("percent_score", (int) Math.round(avg));
                m.put("star_level", avg >= 85 ? 3 : avg >= 60 ? 2 : done > 0 ? 1 : 0);
                m.put("total_score", avg);
                boolean locked = o.has("vip") && o.get("vip").getAsBoolean() && !vip(u);
                m.put("allow_used", locked ? 0 : 1);
                m.put("resource_status", locked ? 0 : 1);
                res.add(m);
            }
            levels.add(Map.of("type_id", level.get("level_id").getAsInt(), "type_name", level.get("level_name").getAsString(), "resources", res));
        }
        return Map.of("items", levels);
    }

    /** How many different exercises of a resource the user answered. */
    private int practised(int userId, String module, int resourceId) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (Log l : logs) if (l.userId == userId && module.equals(l.module) && l.resourceId == resourceId) ids.add(l.exerciseId);
        return ids.size();
    }

    private double average(int userId, String module, int resourceId) {
        return logs.stream().filter(l -> l.userId == userId && module.equals(l.module) && l.resourceId == resourceId)
                .mapToInt(l -> l.score).average().orElse(0);
    }

    // ---- practice logs ----

    private void record(Req q, String module) {
        User u = userOrNull(q);
        if (u == null) return;
        Log l = new Log();
        l.userId = u.id;
        l.module = module;
        l.guid = q.p("guid");
        l.resourceId = num(q.p("resource_id"));
        l.exerciseId = num(q.p("exercise_id"));
        l.score = num(q.p("score"));
        l.recordSeconds = num(q.p("record_duration"));
        l.topicId = num(q.p("topic_id"));
        l.homeworkId = num(q.p("homework_id"));
        l.content = q.p("content");
        l.title = title(module, l.resourceId);
        l.time = LocalDateTime.now();
        logs.add(l);
    }

    /** A resource's title from the skill-up data or the exercise resources (characters, textbook...), or a plain name. */
    private String title(String module, int resourceId) {
        for (JsonElement e : data().getAsJsonArray("books")) {
            for (JsonElement re : e.getAsJsonObject().getAsJsonArray("resources")) {
                JsonObject o = re.getAsJsonObject();
                if (o.get("resource_id").getAsInt() == resourceId) return o.get("resource_title").getAsString();
            }
        }
        JsonObject ex = s.exercises.resource(resourceId);
        if (ex != null) return ex.get("title").getAsString();
        return module + " " + resourceId;
    }

    private List<Log> userLogs(User u) {
        List<Log> out = new ArrayList<>();
        for (Log l : logs) if (l.userId == u.id) out.add(l);
        return out;
    }

    private Object total(Req q) {
        User u = s.accounts.user(q);
        List<Log> mine = userLogs(u);
        Set<Integer> homeworks = new LinkedHashSet<>();
        Set<LocalDate> days = new LinkedHashSet<>();
        for (Log l : mine) {
            if (l.homeworkId != 0) homeworks.add(l.homeworkId);
            days.add(l.time.toLocalDate());
        }
        return Map.of("exercise_count", mine.size(), "homework_completed_count", homeworks.size(), "keep_study_days", streak(days));
    }

    /** Consecutive days with practice up to today (or yesterday). */
    private static int streak(Set<LocalDate> days) {
        LocalDate d = LocalDate.now();
        if (!days.contains(d)) d = d.minusDays(1);
        int n = 0;
        while (days.contains(d)) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    private Object monthly(Req q) {
        User u = s.accounts.user(q);
        int year = num(q.need("year")), month = num(q.need("month"));
        LocalDate first = LocalDate.of(year, month, 1);
        List<Map<String, Object>> days = new ArrayList<>();
        for (int d = 1; d <= first.lengthOfMonth(); d++) {
            LocalDate day = first.withDayOfMonth(d);
            int ex = 0, hw = 0;
            for (Log l : userLogs(u)) {
                if (!l.time.toLocalDate().equals(day)) continue;
                if (l.homeworkId != 0 || l.topicId != 0) hw++;
                else ex++;
            }
            days.add(Map.of("day_of_month", d, "exercise_count", ex, "homework_count", hw));
        }
        return Map.of("days", days);
    }

    private List<Log> onDay(User u, String date, boolean homework) {
        LocalDate day = LocalDate.parse(date);
        List<Log> out = new ArrayList<>();
        for (Log l : userLogs(u)) {
            boolean hw = l.homeworkId != 0 || l.topicId != 0;
            if (l.time.toLocalDate().equals(day) && hw == homework) out.add(l);
        }
        return out;
    }

    /** The day's practice runs (one row a run: guid), latest first. */
    private Object exerciseDaily(Req q) {
        User u = s.accounts.user(q);
        Map<String, List<Log>> runs = new LinkedHashMap<>();
        for (Log l : onDay(u, q.need("date"), false)) runs.computeIfAbsent(l.module + ":" + l.guid + ":" + l.resourceId, k -> new ArrayList<>()).add(l);
        List<Map<String, Object>> items = new ArrayList<>();
        for (List<Log> run : runs.values()) {
            Log last = run.get(run.size() - 1);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("guid", last.guid);
            m.put("resource_id", last.resourceId);
            m.put("resource_title", last.title);
            m.put("score", String.valueOf(Math.round(run.stream().mapToInt(l -> l.score).average().orElse(0))));
            m.put("date", last.time.format(TIME));
            m.put("can_expand", 1);
            m.put("type", last.module);
            items.add(m);
        }
        items.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("date")).reversed());
        return Map.of("items", items);
    }

    private Object homeworkDaily(Req q) {
        User u = s.accounts.user(q);
        Map<Integer, List<Log>> byHomework = new LinkedHashMap<>();
        for (Log l : onDay(u, q.need("date"), true)) byHomework.computeIfAbsent(l.homeworkId, k -> new ArrayList<>()).add(l);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map.Entry<Integer, List<Log>> e : byHomework.entrySet()) {
            Map<Integer, List<Log>> byTopic = new LinkedHashMap<>();
            for (Log l : e.getValue()) byTopic.computeIfAbsent(l.topicId, k -> new ArrayList<>()).add(l);
            List<Map<String, Object>> topics = new ArrayList<>();
            for (List<Log> t : byTopic.values()) {
                Log last = t.get(t.size() - 1);
                topics.add(Map.of("topic_id", last.topicId, "resource_id", last.resourceId, "resource_title", last.title,
                        "score", String.valueOf(Math.round(t.stream().mapToInt(l -> l.score).average().orElse(0))),
                        "date", last.time.format(TIME), "can_expand", 1));
            }
            items.add(Map.of("homework_id", e.getKey(), "homework_title", "Homework " + e.getKey(), "homework_topics", topics));
        }
        return Map.of("items", items);
    }

    private Object exerciseDetails(Req q) {
        User u = s.accounts.user(q);
        String guid = q.p("guid"), type = q.p("type");
        int resourceId = num(q.p("resource_id"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Log l : onDay(u, q.need("date"), false)) {
            if (l.resourceId == resourceId && l.guid.equals(guid) && (type.isEmpty() || type.equals(l.module))) list.add(detail(l));
        }
        return Map.of("list", list);
    }

    private Object homeworkDetails(Req q) {
        User u = s.accounts.user(q);
        int topic = num(q.need("topic_id"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Log l : onDay(u, q.need("date"), true)) if (l.topicId == topic) list.add(detail(l));
        return Map.of("list", list);
    }

    private static Map<String, Object> detail(Log l) {
        String title = l.content == null || l.content.isEmpty() ? "Question " + l.exerciseId : l.content;
        return Map.of("question_id", l.exerciseId, "question_title", title, "score", String.valueOf(l.score), "date", l.time.format(TIME));
    }

    // ---- rankings ----

    /** time_type 1: this year, 2: this month, 3 (or none): all time. */
    private Object ranking(Req q, String kind) {
        User me = s.accounts.user(q);
        int timeType = q.p("time_type").isEmpty() ? 2 : num(q.p("time_type"));
        LocalDate now = LocalDate.now();
        Map<Integer, List<Log>> byUser = new LinkedHashMap<>();
        for (Log l : logs) {
            LocalDate d = l.time.toLocalDate();
            if (timeType == 1 && d.getYear() != now.getYear()) continue;
            if (timeType == 2 && (d.getYear() != now.getYear() || d.getMonth() != now.getMonth())) continue;
            byUser.computeIfAbsent(l.userId, k -> new ArrayList<>()).add(l);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<Integer, List<Log>> e : byUser.entrySet()) {
            User u = s.accounts.users.get(e.getKey());
            List<Log> ls = e.getValue();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("student_id", e.getKey());
            m.put("student_nickname", u == null ? "" : u.nickname);
            m.put("student_avatar", u == null ? "" : u.avatar);
            m.put("exercise_count", ls.size());
            m.put("score", (int) Math.round(ls.stream().mapToInt(l -> l.score).average().orElse(0)));
            double secs = ls.stream().mapToDouble(l -> l.recordSeconds).sum();
            m.put("record_duration", secs);
            m.put("record_duration_text", duration(secs));
            rows.add(m);
        }
        String key = kind.equals("score") ? "score" : kind.equals("count") ? "exercise_count" : "record_duration";
        rows.sort((a, b) -> Double.compare(((Number) b.get(key)).doubleValue(), ((Number) a.get(key)).doubleValue()));
        Map<String, Object> mine = null;
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("ranking", i + 1);
            if (((Integer) rows.get(i).get("student_id")) == me.id) mine = new LinkedHashMap<>(rows.get(i));
        }
        if (mine == null) {
            mine = new LinkedHashMap<>(Map.of("student_id", me.id, "student_nickname", me.nickname, "student_avatar", me.avatar,
                    "exercise_count", 0, "score", 0, "record_duration", 0.0, "record_duration_text", duration(0), "ranking", 0));
        }
        mine.put("ranking_total", rows.size());
        String tips = data().getAsJsonObject("ranking_tips").get(kind).getAsString();
        return Map.of("help_tips", tips, "my_ranking", mine, "ranking_list", rows);
    }

    private static String duration(double secs) {
        long s = Math.round(secs);
        return (s / 60) + " min " + (s % 60) + " s";
    }

    // ---- vocabulary plans ----

    private JsonObject level(String type, int level) {
        for (JsonElement e : data().getAsJsonObject("word_study").getAsJsonArray("types")) {
            JsonObject t = e.getAsJsonObject();
            if (!t.get("type").getAsString().equals(type)) continue;
            for (JsonElement le : t.getAsJsonArray("levels")) {
                if (le.getAsJsonObject().get("id").getAsInt() == level) return le.getAsJsonObject();
            }
        }
        return null;
    }

    private Object planParams(Req q) {
        User u = userOrNull(q);
        List<Map<String, Object>> types = new ArrayList<>();
        for (JsonElement e : data().getAsJsonObject("word_study").getAsJsonArray("types")) {
            JsonObject t = e.getAsJsonObject();
            List<Map<String, Object>> levels = new ArrayList<>();
            for (JsonElement le : t.getAsJsonArray("levels")) {
                JsonObject l = le.getAsJsonObject();
                boolean locked = l.has("vip") && l.get("vip").getAsBoolean() && !vip(u);
                levels.add(Map.of("id", l.get("id").getAsInt(), "name", l.get("name").getAsString(), "resource_status", locked ? 0 : 1));
            }
            types.add(Map.of("type", t.get("type").getAsString(), "text", t.get("text").getAsString(), "levels", levels));
        }
        return Map.of("types", types);
    }

    private Object planAdd(Req q) {
        User u = s.accounts.user(q);
        String type = q.need("type");
        int level = num(q.need("level"));
        JsonObject l = level(type, level);
        if (l == null) throw new Reply(400, "no such word list");
        if (l.has("vip") && l.get("vip").getAsBoolean() && !vip(u)) throw new Reply(403, "this word list needs VIP");
        for (Plan p : plans.values()) {
            if (p.userId == u.id && p.type.equals(type) && p.level == level) throw new Reply(400, "a plan for this word list exists already");
        }
        Plan p = new Plan();
        p.id = planIds.incrementAndGet();
        p.userId = u.id;
        p.type = type;
        p.level = level;
        p.name = q.p("name").isEmpty() ? l.get("name").getAsString() : q.p("name");
        p.daily = Math.max(1, num(q.p("daily_number")));
        plans.put(p.id, p);
        return String.valueOf(p.id);
    }

    private Plan plan(Req q) {
        User u = s.accounts.user(q);
        Plan p = plans.get(num(q.need("plan_id")));
        if (p == null || p.userId != u.id) throw new Reply(404, "no such plan");
        return p;
    }

    private List<JsonObject> words(Plan p) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject l = level(p.type, p.level);
        if (l != null) for (JsonElement e : l.getAsJsonArray("words")) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject word(Plan p, int wordId) {
        for (JsonObject w : words(p)) if (w.get("word_id").getAsInt() == wordId) return w;
        return null;
    }

    private List<Integer> todayLearned(Plan p) {
        List<Integer> out = new ArrayList<>();
        for (Map.Entry<Integer, LocalDate> e : p.learnedOn.entrySet()) if (e.getValue().equals(LocalDate.now())) out.add(e.getKey());
        return out;
    }

    /** Today's words: those learned today plus the next unlearned ones, daily_number in all. */
    private List<JsonObject> today(Plan p) {
        List<JsonObject> out = new ArrayList<>();
        List<Integer> todays = todayLearned(p);
        for (JsonObject w : words(p)) if (todays.contains(w.get("word_id").getAsInt())) out.add(w);
        for (JsonObject w : words(p)) {
            if (out.size() >= p.daily) break;
            if (!p.learned.contains(w.get("word_id").getAsInt())) out.add(w);
        }
        return out;
    }

    private List<Map<String, Object>> planRows(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        plans.values().stream().filter(p -> p.userId == u.id).sorted(Comparator.comparingInt(p -> p.id)).forEach(p -> {
            JsonObject l = level(p.type, p.level);
            boolean locked = l != null && l.has("vip") && l.get("vip").getAsBoolean() && !vip(u);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("plan_id", p.id);
            m.put("name", p.name);
            m.put("type", p.type);
            m.put("type_name", p.type.toUpperCase());
            m.put("level", p.level);
            m.put("level_name", l == null ? "" : l.get("name").getAsString());
            m.put("completed_number", p.learned.size());
            m.put("total_number", words(p).size());
            m.put("resource_status", locked ? 0 : 1);
            out.add(m);
        });
        return out;
    }

    private Object planInfo(Plan p) {
        int total = words(p).size();
        boolean finished = p.learned.size() >= total && total > 0;
        List<Integer> todays = todayLearned(p);
        Set<LocalDate> days = new LinkedHashSet<>(p.learnedOn.values());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("plan_id", p.id);
        m.put("plan_name", p.name);
        m.put("daily_number", p.daily);
        m.put("total_number", total);
        m.put("completed_number", p.learned.size());
        m.put("today_plan_number", today(p).size());
        m.put("today_study_number", todays.size());
        m.put("task_study_number", todays.size());
        // 1: today's practice to do, 2: today's words practised (the challenge next), 3: all learned
        m.put("challenge_status", finished ? 3 : !todays.isEmpty() && todays.size() >= today(p).size() ? 2 : 1);
        m.put("total_study_days", days.size());
        m.put("keep_study_days", streak(days));
        return m;
    }

    private Map<String, Object> wordItem(Plan p, JsonObject w) {
        int id = w.get("word_id").getAsInt();
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : w.entrySet()) m.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsJsonPrimitive() : e.getValue());
        m.put("plan_id", p.id);
        m.put("question_id", id);
        m.put("screen_cn_text", w.get("word").getAsString());
        m.put("is_learned", p.learned.contains(id) ? 1 : 0);
        m.put("is_collected", 0);
        m.put("total_score", p.scores.getOrDefault(id, 0));
        m.put("record_max_time", 10);
        m.put("sound_file", "");
        m.put("evaluate_html", "");
        m.put("evaluate_text", "");
        m.put("category", "word");
        return m;
    }

    private Object todayWords(Plan p, boolean challenge) {
        List<Map<String, Object>> items = new ArrayList<>();
        List<JsonObject> list = today(p);
        if (challenge) {
            List<Integer> todays = todayLearned(p);
            list.removeIf(w -> !todays.contains(w.get("word_id").getAsInt()));
        }
        int current = 0;
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> m = wordItem(p, list.get(i));
            if (challenge) m.put("is_learned", 0);
            items.add(m);
        }
        for (int i = 0; i < items.size(); i++) {
            if (((Integer) items.get(i).get("is_learned")) == 0) {
                current = i;
                break;
            }
        }
        return Map.of("current_index", current, "items", items);
    }

    /** One spoken word: [learn] marks it learned (today's practice); every answer keeps its score. */
    private Object wordLog(Req q, boolean learn) {
        Plan p = plan(q);
        int id = num(q.need("word_id"));
        JsonObject w = word(p, id);
        if (w == null) throw new Reply(404, "no such word in the plan");
        int score = num(q.p("total_score"));
        p.scores.put(id, score);
        if (learn && !p.learned.contains(id)) {
            p.learned.add(id);
            p.learnedOn.put(id, LocalDate.now());
        }
        Log l = new Log();
        l.userId = p.userId;
        l.module = "word_study";
        l.guid = "plan-" + p.id + "-" + LocalDate.now();
        l.resourceId = p.id;
        l.exerciseId = id;
        l.score = score;
        l.recordSeconds = num(q.p("record_duration"));
        l.title = p.name;
        l.content = w.get("word").getAsString();
        l.time = LocalDateTime.now();
        logs.add(l);
        return "";
    }

    private Object learnedRows(Plan p) {
        Map<LocalDate, List<Map<String, Object>>> byDay = new java.util.TreeMap<>(Comparator.reverseOrder());
        for (int id : p.learned) {
            JsonObject w = word(p, id);
            if (w == null) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("word_id", id);
            m.put("word", w.get("word").getAsString());
            for (String k : new String[]{"translation_en", "translation_ja", "translation_ko", "translation_ru", "translation_th", "translation_zh"}) {
                m.put(k, w.has(k) ? w.get(k).getAsString() : "");
            }
            byDay.computeIfAbsent(p.learnedOn.get(id), k -> new ArrayList<>()).add(m);
        }
        List<Map<String, Object>> items = new ArrayList<>();
        byDay.forEach((d, ws) -> items.add(Map.of("date", d.toString(), "words", ws)));
        return Map.of("items", items);
    }

    private static List<Integer> snapshot(Set<Integer> set) {
        if (set == null) return List.of();
        synchronized (set) {
            return new ArrayList<>(set);
        }
    }

    /** A word of any vocabulary list. */
    private JsonObject anyWord(int wordId) {
        JsonObject ws = data().getAsJsonObject("word_study");
        if (ws == null) return null;
        for (JsonElement t : ws.getAsJsonArray("types")) {
            for (JsonElement l : t.getAsJsonObject().getAsJsonArray("levels")) {
                for (JsonElement w : l.getAsJsonObject().getAsJsonArray("words")) {
                    if (w.getAsJsonObject().get("word_id").getAsInt() == wordId) return w.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private void collectLog(User u, String key, String content, Req q) {
        Log l = new Log();
        l.userId = u.id;
        l.module = "collect";
        l.guid = "collect-" + key + "-" + LocalDate.now();
        l.exerciseId = num(key.substring(1));
        l.score = num(q.p("total_score"));
        l.recordSeconds = num(q.p("record_duration"));
        l.title = content;
        l.content = content;
        l.time = LocalDateTime.now();
        logs.add(l);
    }

    /** The practice item of a favourite word, with the last practice of it. */
    private Map<String, Object> collectedWordItem(User u, int id) {
        JsonObject w = anyWord(id);
        if (w == null) return null;
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : w.entrySet()) {
            if (e.getValue().isJsonPrimitive()) m.put(e.getKey(), e.getValue().getAsJsonPrimitive());
        }
        m.put("word_id", String.valueOf(id));
        m.put("question_id", id);
        m.put("screen_cn_text", w.get("word").getAsString());
        m.put("evaluate_text", w.get("word").getAsString());
        m.put("category", "read_word");
        m.put("record_max_time", 10);
        m.put("is_collected", snapshot(collectedWords.get(u.id)).contains(id) ? 1 : 0);
        lastPractice(m, practised.get(u.id + "|w" + id));
        return m;
    }

    /** The practice item of a favourite read-aloud item (resource id * 1000 + item). */
    private Map<String, Object> collectedItem(User u, int id) {
        JsonObject r = s.exercises.resource(id / 1000);
        if (r == null) return null;
        JsonObject item = null;
        for (JsonElement e : r.getAsJsonObject("json").getAsJsonArray("items")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("index") && o.get("index").getAsInt() == id % 1000) item = o;
        }
        if (item == null || !item.has("screen_cn_text")) return null;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sentence_id", id);
        m.put("question_id", id % 1000);
        m.put("resource_id", r.get("id").getAsInt());
        m.put("resource_code", r.get("code").getAsString());
        for (String k : new String[]{"screen_cn_text", "evaluate_text", "category", "translation_en", "part_of_speech_en"}) {
            m.put(k, item.has(k) ? item.get(k).getAsString() : "");
        }
        m.put("record_max_time", item.has("record_max_time") ? item.get("record_max_time").getAsInt() : 10);
        m.put("is_collected", snapshot(collectedItems.get(u.id)).contains(id) ? 1 : 0);
        lastPractice(m, practised.get(u.id + "|s" + id));
        return m;
    }

    private static void lastPractice(Map<String, Object> m, Map<String, String> p) {
        m.put("is_learned", p == null ? 0 : 1);
        m.put("evaluate_html", p == null ? "" : p.getOrDefault("evaluate_html", ""));
        m.put("sound_file", p == null ? "" : p.getOrDefault("record_file", ""));
        for (String k : new String[]{"total_score", "accuracy_score", "fluency_score", "integrity_score"}) {
            m.put(k, p == null ? 0 : num(p.get(k)));
        }
        m.put("audio_file1", "");
        m.put("resource_status", 1);
    }

    private Object literacy(Req q) {
        User u = userOrNull(q);
        List<Map<String, Object>> classes = new ArrayList<>();
        if (!data().has("literacy")) return Map.of("items", classes);
        for (JsonElement ce : data().getAsJsonArray("literacy")) {
            JsonObject c = ce.getAsJsonObject();
            List<Map<String, Object>> res = new ArrayList<>();
            for (JsonElement re : c.getAsJsonArray("resources")) {
                JsonObject o = re.getAsJsonObject();
                boolean locked = o.has("vip") && o.get("vip").getAsBoolean() && !vip(u);
                Map<String, Object> exercise = literacyResource(u, o.get("exercise_id").getAsInt(), 1, locked);
                Map<String, Object> challenge = literacyResource(u, o.get("challenge_id").getAsInt(), 2, locked);
                if (exercise == null || challenge == null) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("pinyin_name", o.get("pinyin_name").getAsString());
                m.put("is_completed", challenge.get("is_completed"));
                m.put("complete_rate", exercise.get("complete_rate"));
                m.put("percent_score", challenge.get("percent_score"));
                m.put("resource_status", locked ? 0 : 1);
                m.put("exercise_resource", exercise);
                m.put("challenge_resource", challenge);
                res.add(m);
            }
            classes.add(Map.of("class_name", c.get("class_name").getAsString(), "resources", res));
        }
        return Map.of("items", classes);
    }

    /** A literacy package ([type] 1 the exercise, 2 the challenge) and the user's progress on it. */
    private Map<String, Object> literacyResource(User u, int id, int type, boolean locked) {
        JsonObject r = s.exercises.resource(id);
        if (r == null) return null;
        String code = Exercises.code(r, "cnword");
        int count = r.getAsJsonObject("json").getAsJsonArray("items").size();
        int done = u == null ? 0 : practised(u.id, "cnword", id);
        double avg = u == null ? 0 : average(u.id, "cnword", id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("allow_used", locked ? 0 : 1);
        m.put("category_id", type);
        m.put("complete_rate", Math.min(100, done * 100 / Math.max(1, count)));
        m.put("is_completed", done >= count ? 1 : 0);
        m.put("percent_score", (int) Math.round(avg));
        m.put("question_count", count);
        m.put("resource_code", code);
        m.put("resource_id", id);
        m.put("resource_title", r.get("title").getAsString());
        m.put("resource_type", type);
        m.put("resource_version", 1);
        m.put("root_path", "");
        m.put("star_level", avg >= 85 ? 3 : avg >= 60 ? 2 : done > 0 ? 1 : 0);
        m.put("total_score", (int) Math.round(avg));
        m.put("zip_file_url", s.baseUrl() + "_stub/skillup/" + code + ".zip");
        m.put("resource_status", locked ? 0 : 1);
        return m;
    }

    /** A package's files moved into a folder named after its code. */
    private static StubServer.Raw inFolder(String code, StubServer.Raw zip) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(zip.bytes));
             java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(out)) {
            for (java.util.zip.ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                z.putNextEntry(new java.util.zip.ZipEntry(code + "/" + e.getName()));
                in.transferTo(z);
                z.closeEntry();
            }
        }
        return new StubServer.Raw("application/zip", out.toByteArray());
    }
}
