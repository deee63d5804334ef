// Stands in for the app's backend for exercises: resource packages, practice logs (runs), results,
// favourites; and for the speech evaluation engine. Not part of the app.
package com.iflytek.clst.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.iflytek.clst.stubserver.Accounts.User;
import com.iflytek.clst.stubserver.StubServer.Reply;
import com.iflytek.clst.stubserver.StubServer.Req;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * Exercise resources come from data/exercises.json: id, code, category and the package's
 * `<code>.json`; GET {baseUrl}_stub/res/CODE.zip builds the package (the JSON, a short tone for
 * each audio file it names, a small picture for each image). A homework topic is bound to a
 * resource by "topics" there or by {@link #bindTopic}.
 *
 * <p>Practice logs (v1/MODULE/get-exercise-logs, upload-exercise-log, get-previous-result) are kept
 * per user, module and resource (or topic) as runs: a run (guid) holds one log per item, keyed by
 * the item's index; it is completed when every item is answered or skipped, and the next request
 * starts a new run. A result's total_score is the mean of its items' scores (skipped = 0).
 *
 * <p>The evaluation engine (api/ise, the address app.json's evaluation_url gives) scores the posted
 * 16-bit mono PCM against the text: voiced frames (20 ms above a loudness floor) against the time
 * the text needs (0.3 s a character) give completeness, pauses lower fluency, loudness and
 * completeness give accuracy; each character is coloured by whether its share of the reading was
 * voiced. Silence is rejected.
 */
final class Exercises {
    private final StubServer s;
    private final Map<String, List<Run>> runs = new ConcurrentHashMap<>();
    private final Map<String, Integer> topics = new ConcurrentHashMap<>();
    private final Map<String, Boolean> collected = new ConcurrentHashMap<>();
    private final Map<String, int[]> history = new ConcurrentHashMap<>();

    static final class Run {
        final String guid = UUID.randomUUID().toString().replace("-", "");
        final Map<Integer, Map<String, String>> logs = new ConcurrentHashMap<>();
        volatile boolean completed;
    }

    Exercises(StubServer s) {
        this.s = s;
        for (String module : new String[]{"homework", "textbook", "skillup", "cnword", "pinyin", "literacy", "ko"}) {
            // textbook and homework lessons of the question module read a run back in their own names
            boolean lessons = module.equals("textbook") || module.equals("homework");
            s.routes.put("api:v1/" + module + "/get-exercise-logs", q -> lessons ? asLesson(logs(module, q)) : logs(module, q));
            s.routes.put("api:v1/" + module + "/upload-exercise-log", q -> upload(module, q));
            s.routes.put("api:v1/" + module + "/get-previous-result", q -> lessons ? asLesson(result(module, q)) : result(module, q));
        }
        s.routes.put("api:v1/collect/resource", q -> {
            User u = s.accounts.user(q);
            collected.put(u.id + "|" + q.need("resource_id") + "|" + q.need("sentence_id"), "1".equals(q.p("collect")));
            return null;
        });
        s.routes.put("api:ise", this::evaluate);
        JsonObject t = s.dataObject("exercises.json").getAsJsonObject("topics");
        if (t != null) for (Map.Entry<String, JsonElement> e : t.entrySet()) topics.put(e.getKey(), e.getValue().getAsInt());
        for (JsonElement r : resources()) {
            String code = r.getAsJsonObject().get("code").getAsString();
            s.routes.put("_stub:res/" + code + ".zip", q -> zip(code));
            for (String m : OWN_CODES) s.routes.put("_stub:res/" + m + "-" + code + ".zip", q -> zip(m + "-" + code));
        }
    }

    /**
     * A run as a question-module lesson reads it: an answer uploaded as "answer" is also the item's
     * answer_result, and the run's score (total_score) also its percent_score.
     */
    private static Object asLesson(Object run) {
        JsonElement tree = StubServer.GSON.toJsonTree(run);
        if (!tree.isJsonObject()) return tree;
        JsonObject o = tree.getAsJsonObject();
        if (o.has("total_score") && !o.has("percent_score")) o.add("percent_score", o.get("total_score"));
        for (JsonElement e : o.has("items") ? o.getAsJsonArray("items") : new JsonArray()) {
            JsonObject item = e.getAsJsonObject();
            boolean none = !item.has("answer_result") || item.get("answer_result").getAsString().isEmpty();
            if (none && item.has("answer")) item.add("answer_result", item.get("answer"));
        }
        return o;
    }

    /** Binds a homework topic to the resource it practises. */
    void bindTopic(int topicId, int resourceId) {
        topics.put(String.valueOf(topicId), resourceId);
    }

    /** A handed-in run of homework topic [topicId] by [userId], each item scored [score] (a topic seeded as done). */
    void seedRun(int userId, int topicId, int score) {
        Run run = new Run();
        for (JsonElement e : items(resource(topics.get(String.valueOf(topicId))))) {
            run.logs.put(e.getAsJsonObject().get("index").getAsInt(), Map.of("score", String.valueOf(score)));
        }
        run.completed = true;
        List<Run> list = runs.computeIfAbsent(userId + "|homework|t" + topicId, k -> new ArrayList<>());
        synchronized (list) {
            list.add(0, run);
        }
    }

    /**
     * The code [module] serves resource [r] under. The app records a downloaded package by its code
     * alone while each module unpacks into its own folder, so, as a real server's modules have their
     * own packages, homework, skill books and characters (cnword) serve "MODULE-code";
     * {@link #resourceByCode} maps it back.
     */
    static String code(JsonObject r, String module) {
        return (OWN_CODES.contains(module) ? module + "-" : "") + r.get("code").getAsString();
    }

    private static final List<String> OWN_CODES = List.of("homework", "skillup", "cnword");

    /** The package address of a resource, e.g. for a module's download info. */
    String zipUrl(String code) {
        return s.baseUrl() + "_stub/res/" + code + ".zip";
    }

    /**
     * A user's progress on a resource of [module]: {items answered in the open run, items of the
     * resource, finished runs, score of the last finished run}.
     */
    int[] progress(int userId, String module, int resourceId) {
        JsonObject r = resource(resourceId);
        if (r == null) return new int[4];
        int size = items(r).size();
        List<Run> list = runs.getOrDefault(userId + "|" + module + "|r" + resourceId, List.of());
        int finished = 0, open = 0, score = 0;
        synchronized (list) {
            for (Run run : list) {
                if (!run.completed) {
                    open = run.logs.size();
                    continue;
                }
                finished++;
                int sum = 0;
                for (Map<String, String> log : run.logs.values()) if (num(log, "is_skipped") != 1) sum += num(log, "score");
                score = size == 0 ? 0 : Math.round((float) sum / size);
            }
        }
        return new int[]{open, size, finished, score};
    }

    JsonArray resources() {
        JsonArray all = new JsonArray();
        all.addAll(s.dataObject("exercises.json").getAsJsonArray("resources"));
        synchronized (added) {
            all.addAll(added);
        }
        return all;
    }

    /** Resources another area keeps in its own packages (id, code, title, json), e.g. pinyin. */
    private final JsonArray added = new JsonArray();

    void addResource(JsonObject r) {
        synchronized (added) {
            added.add(r);
        }
    }

    JsonObject resource(int id) {
        for (JsonElement e : resources()) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject resourceByCode(String code) {
        code = code.substring(code.indexOf('-') + 1);
        for (JsonElement e : resources()) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject resourceOf(Req q) {
        String rid = q.p("resource_id");
        if (rid.isEmpty()) {
            Integer bound = topics.get(q.p("topic_id"));
            if (bound == null) throw new Reply(400, "resource_id or a known topic_id is required");
            rid = String.valueOf(bound);
        }
        JsonObject r = resource(Integer.parseInt(rid));
        if (r == null) throw new Reply(404, "no such resource: " + rid);
        return r;
    }

    private String key(User u, String module, Req q, JsonObject r) {
        String topic = q.p("topic_id");
        return u.id + "|" + module + "|" + (topic.isEmpty() ? "r" + r.get("id").getAsInt() : "t" + topic);
    }

    private static JsonArray items(JsonObject r) {
        return r.getAsJsonObject("json").getAsJsonArray("items");
    }

    /** The open run of [key], a new one when there is none. */
    private Run open(String key) {
        List<Run> list = runs.computeIfAbsent(key, k -> new ArrayList<>());
        synchronized (list) {
            if (list.isEmpty() || list.get(list.size() - 1).completed) list.add(new Run());
            return list.get(list.size() - 1);
        }
    }

    private Object logs(String module, Req q) {
        User u = s.accounts.user(q);
        JsonObject r = resourceOf(q);
        Run run = open(key(u, module, q, r));
        JsonArray items = items(r);
        List<Map<String, Object>> out = new ArrayList<>();
        int current = 0;
        for (int i = 0; i < items.size(); i++) {
            int index = items.get(i).getAsJsonObject().get("index").getAsInt();
            Map<String, String> log = run.logs.get(index);
            if (log == null && current == 0) current = i + 1;
            out.add(item(u, r, index, i, log));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("guid", run.guid);
        m.put("info", info(r, module));
        m.put("items", out);
        m.put("is_completed", runs.get(key(u, module, q, r)).size() > 1 ? 1 : 0);
        m.put("current_index", current == 0 ? 1 : current);
        return m;
    }

    private Map<String, Object> info(JsonObject r, String module) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("resource_id", r.get("id").getAsInt());
        info.put("resource_code", code(r, module));
        info.put("resource_title", r.get("title").getAsString());
        info.put("remain_commit_count", 3);
        return info;
    }

    private Map<String, Object> item(User u, JsonObject r, int index, int position, Map<String, String> log) {
        Map<String, Object> m = new LinkedHashMap<>();
        int[] h = history.getOrDefault(u.id + "|" + r.get("id").getAsInt() + "|" + index, new int[2]);
        m.put("id", index);
        m.put("question_id", index);
        m.put("index", position + 1);
        m.put("practiced", log == null ? 0 : 1);
        m.put("is_skipped", num(log, "is_skipped"));
        m.put("total_score", num(log, "score"));
        m.put("accuracy_score", num(log, "accuracy_score"));
        m.put("fluency_score", num(log, "fluency_score"));
        m.put("integrity_score", num(log, "integrity_score"));
        m.put("best_score", h[0]);
        m.put("learn_count", h[1]);
        m.put("is_collected", Boolean.TRUE.equals(collected.get(u.id + "|" + r.get("id").getAsInt() + "|" + index)) ? 1 : 0);
        m.put("record_file", str(log, "record_file"));
        m.put("xml_file", str(log, "xml_file"));
        m.put("evaluate_html", str(log, "evaluate_html"));
        m.put("answer", str(log, "answer").isEmpty() ? str(log, "user_answer") : str(log, "answer"));
        m.put("answer_text", str(log, "content"));
        m.put("answer_flag", str(log, "extra"));
        m.put("answer_result", str(log, "user_answer"));
        m.put("study_report", str(log, "study_report"));
        return m;
    }

    private static int num(Map<String, String> log, String k) {
        String v = log == null ? null : log.get(k);
        if (v == null || v.isEmpty()) return 0;
        try {
            return (int) Math.round(Double.parseDouble(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(Map<String, String> log, String k) {
        String v = log == null ? null : log.get(k);
        return v == null ? "" : v;
    }

    private Object upload(String module, Req q) {
        User u = s.accounts.user(q);
        JsonObject r = resourceOf(q);
        String key = key(u, module, q, r);
        int index = Integer.parseInt(q.need("exercise_id"));
        boolean known = false;
        for (JsonElement e : items(r)) known |= e.getAsJsonObject().get("index").getAsInt() == index;
        if (!known) throw new Reply(400, "no exercise " + index + " in resource " + r.get("id"));
        String guid = q.p("guid");
        // a handed-in run named by its guid takes an edited answer; otherwise the open run goes on
        Run run = handedIn(key, guid);
        if (run == null) run = open(key);
        if (!guid.isEmpty() && !guid.equals(run.guid)) throw new Reply(400, "run " + guid + " is not open");
        Map<String, String> log = new LinkedHashMap<>(q.params);
        run.logs.put(index, log);
        int score = num(log, "score");
        history.compute(u.id + "|" + r.get("id").getAsInt() + "|" + index,
                (k, h) -> h == null ? new int[]{score, 1} : new int[]{Math.max(h[0], score), h[1] + 1});
        run.completed |= run.logs.size() >= items(r).size();
        return "ok";
    }

    /** The completed run [guid] of [key], or null. */
    private Run handedIn(String key, String guid) {
        List<Run> list = runs.get(key);
        if (list == null || guid.isEmpty()) return null;
        synchronized (list) {
            for (Run each : list) if (each.completed && each.guid.equals(guid)) return each;
        }
        return null;
    }

    private Object result(String module, Req q) {
        User u = s.accounts.user(q);
        JsonObject r = resourceOf(q);
        List<Run> list = runs.get(key(u, module, q, r));
        // no run yet answers an empty result, not completed: the pages read it as nothing to show
        if (list == null || list.isEmpty()) return Map.of("guid", "", "info", info(r, module), "items", List.of(), "is_completed", 0);
        Run run = null;
        String guid = q.p("guid");
        synchronized (list) {
            for (Run each : list) {
                if (guid.isEmpty() ? each.completed : each.guid.equals(guid)) run = each;
            }
            if (run == null && guid.isEmpty()) run = list.get(list.size() - 1);
        }
        if (run == null) throw new Reply(404, "no run " + guid);
        JsonArray items = items(r);
        List<Map<String, Object>> out = new ArrayList<>();
        int sum = 0, acc = 0, flu = 0, integ = 0, evaluated = 0;
        Map<String, String> last = null;
        for (int i = 0; i < items.size(); i++) {
            int index = items.get(i).getAsJsonObject().get("index").getAsInt();
            Map<String, String> log = run.logs.get(index);
            out.add(item(u, r, index, i, log));
            if (log == null) continue;
            last = log;
            if (num(log, "is_skipped") != 1) sum += num(log, "score");
            if (!str(log, "record_file").isEmpty()) {
                evaluated++;
                acc += num(log, "accuracy_score");
                flu += num(log, "fluency_score");
                integ += num(log, "integrity_score");
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("guid", run.guid);
        m.put("info", info(r, module));
        m.put("items", out);
        if (r.getAsJsonObject("json").toString().contains("\"questions\"")) m.put("items", questionItems(u, r, run));
        m.put("is_completed", run.completed ? 1 : 0);
        m.put("total_score", items.size() == 0 ? 0 : Math.round((float) sum / items.size()));
        m.put("accuracy_score", evaluated == 0 ? 0 : Math.round((float) acc / evaluated));
        m.put("fluency_score", evaluated == 0 ? 0 : Math.round((float) flu / evaluated));
        m.put("integrity_score", evaluated == 0 ? 0 : Math.round((float) integ / evaluated));
        m.put("record_file", str(last, "record_file"));
        m.put("evaluate_html", str(last, "evaluate_html"));
        m.put("study_report", str(last, "study_report"));
        m.put("comment", null);
        return m;
    }

    /**
     * A result of texts with questions (reading comprehension): one item a question, keyed by the
     * question's index, from its text's log, whose answer is a JSON list of {score, questionid,
     * answer} (the option picked).
     */
    private List<Map<String, Object>> questionItems(User u, JsonObject r, Run run) {
        List<Map<String, Object>> out = new ArrayList<>();
        JsonArray items = items(r);
        for (int i = 0; i < items.size(); i++) {
            JsonObject text = items.get(i).getAsJsonObject();
            int index = text.get("index").getAsInt();
            Map<String, String> log = run.logs.get(index);
            String raw = str(log, "user_answer").isEmpty() ? str(log, "answer") : str(log, "user_answer");
            // a question set's page uploads its answers as content: {score, questionId, objAnswer}
            if (!raw.trim().startsWith("[") && str(log, "content").trim().startsWith("[")) raw = str(log, "content");
            Map<Integer, JsonObject> answers = new LinkedHashMap<>();
            if (raw.trim().startsWith("[")) {
                for (JsonElement a : com.google.gson.JsonParser.parseString(raw).getAsJsonArray()) {
                    JsonObject o = a.getAsJsonObject();
                    if (o.has("questionId") && !o.has("questionid")) o.add("questionid", o.get("questionId"));
                    if (o.has("objAnswer") && !o.has("answer")) o.add("answer", o.get("objAnswer"));
                    if (o.has("questionid")) answers.put(o.get("questionid").getAsInt(), o);
                }
            }
            JsonArray questions = text.getAsJsonArray("questions");
            if (questions == null) continue;
            for (JsonElement q : questions) {
                int question = q.getAsJsonObject().get("index").getAsInt();
                JsonObject a = answers.get(question);
                Map<String, Object> m = item(u, r, index, i, log);
                m.put("question_id", question);
                m.put("total_score", a == null || !a.has("score") ? 0 : a.get("score").getAsInt());
                m.put("answer_result", a == null || !a.has("answer") ? "" : a.get("answer").getAsString());
                out.add(m);
            }
        }
        return out;
    }

    // region packages

    private Object zip(String code) throws IOException {
        JsonObject r = resourceByCode(code);
        if (r == null) throw new Reply(404, "no such resource: " + code);
        JsonObject json = r.getAsJsonObject("json");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(code + ".json"));
            zip.write(StubServer.GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            List<String> files = new ArrayList<>();
            collectFiles(json, files);
            for (String f : files) {
                zip.putNextEntry(new ZipEntry(f));
                zip.write(f.endsWith(".png") ? PNG : tone(440 + 40 * files.indexOf(f)));
                zip.closeEntry();
            }
        }
        return new StubServer.Raw("application/zip", bytes.toByteArray());
    }

    private static void collectFiles(JsonElement e, List<String> out) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                JsonElement v = f.getValue();
                if (v.isJsonPrimitive() && (f.getKey().startsWith("audio_file") || f.getKey().equals("stem_image")
                        || f.getKey().equals("picture") || f.getKey().equals("image_file")) && !v.getAsString().isEmpty() && !out.contains(v.getAsString())) {
                    out.add(v.getAsString());
                } else {
                    collectFiles(v, out);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement each : e.getAsJsonArray()) collectFiles(each, out);
        }
    }

    /** One second of a sine tone as 16 kHz mono WAV. */
    static byte[] tone(int hz) {
        int rate = 16000, n = rate;
        ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n * 2).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(n * 2);
        for (int i = 0; i < n; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / rate)));
        return b.array();
    }

    /** A 1x1 grey PNG. */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mOYOXPmfwAGZQLLYH/n1AAAAABJRU5ErkJggg==");
    // endregion

    // region evaluation engine

    private static final HanyuPinyinOutputFormat PINYIN = new HanyuPinyinOutputFormat();

    static {
        PINYIN.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        PINYIN.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);
        PINYIN.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
    }

    private Object evaluate(Req q) {
        String text = q.p("text");
        if (text.isEmpty()) text = q.p("xml").replaceAll("<[^>]+>", "");
        int rate = q.p("rate").isEmpty() ? 16000 : Integer.parseInt(q.p("rate"));
        return score(text, q.body, rate);
    }

    /** Scores a reading ([pcm], 16-bit little-endian mono at [rate] Hz) of [text]. */
    static Map<String, Object> score(String text, byte[] pcm, int rate) {
        List<Character> chars = new ArrayList<>();
        for (char c : text.toCharArray()) if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) chars.add(c);
        int frame = rate / 50;
        int samples = pcm.length / 2;
        int frames = samples / frame;
        ByteBuffer b = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN);
        boolean[] voiced = new boolean[frames];
        double loud = 0;
        int voicedCount = 0;
        for (int f = 0; f < frames; f++) {
            double sq = 0;
            for (int i = 0; i < frame; i++) {
                double v = b.getShort((f * frame + i) * 2);
                sq += v * v;
            }
            double rms = Math.sqrt(sq / frame);
            voiced[f] = rms > 400;
            if (voiced[f]) {
                voicedCount++;
                loud += rms;
            }
        }
        double voicedSeconds = voicedCount / 50.0;
        double expected = Math.max(0.5, chars.size() * 0.3);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("duration", samples / (double) rate);
        if (voicedSeconds < 0.2 || chars.isEmpty()) {
            m.put("total_score", 0);
            m.put("accuracy_score", 0);
            m.put("fluency_score", 0);
            m.put("integrity_score", 0);
            m.put("is_rejected", true);
            m.put("rendered_text", render(chars, new boolean[chars.size()], false));
            return m;
        }
        int first = 0, lastVoiced = frames - 1;
        while (!voiced[first]) first++;
        while (!voiced[lastVoiced]) lastVoiced--;
        int pauses = 0, run = 0, inner = 0;
        for (int f = first; f <= lastVoiced; f++) {
            if (voiced[f]) {
                if (run >= 25) pauses++;
                run = 0;
            } else {
                run++;
                inner++;
            }
        }
        int integrity = (int) Math.min(100, Math.round(voicedSeconds / expected * 100));
        int fluency = (int) Math.max(0, Math.min(100, Math.round(100.0 * voicedCount / (voicedCount + inner)) - 10 * pauses));
        double meanRms = loud / voicedCount;
        int accuracy = (int) Math.round(integrity * (0.6 + 0.4 * Math.min(1, meanRms / 3000)));
        int total = (int) Math.round(0.6 * accuracy + 0.2 * fluency + 0.2 * integrity);
        // each character owns an equal share of the voiced span; it is read when most of it is voiced
        boolean[] read = new boolean[chars.size()];
        int span = Math.max(1, (int) Math.round(expected * 50));
        for (int c = 0; c < chars.size(); c++) {
            int from = first + c * span / chars.size(), to = first + (c + 1) * span / chars.size();
            int v = 0;
            for (int f = from; f < to && f < frames; f++) if (voiced[f]) v++;
            read[c] = v * 2 >= Math.max(1, to - from);
        }
        m.put("total_score", total);
        m.put("accuracy_score", accuracy);
        m.put("fluency_score", fluency);
        m.put("integrity_score", integrity);
        m.put("is_rejected", false);
        m.put("rendered_text", render(chars, read, accuracy >= 60));
        return m;
    }

    /** The text marked up per character: green read well, red read poorly, gray not heard. */
    private static String render(List<Character> chars, boolean[] read, boolean good) {
        StringBuilder sb = new StringBuilder("<span>");
        for (int i = 0; i < chars.size(); i++) {
            String color = !read[i] ? "gray" : good ? "green" : "red";
            String py = "";
            try {
                String[] all = PinyinHelper.toHanyuPinyinStringArray(chars.get(i), PINYIN);
                // the dictionary writes the third tone with a breve; pinyin marks it with a caron
                if (all != null && all.length > 0) py = all[0].replace('ă', 'ǎ').replace('ĕ', 'ě')
                        .replace('ĭ', 'ǐ').replace('ŏ', 'ǒ').replace('ŭ', 'ǔ');
            } catch (Exception ignored) {
            }
            sb.append("<font color=\"").append(color).append("\" pinyin=\"").append(py).append("\">")
                    .append(chars.get(i)).append("</font>");
        }
        return sb.append("</span>").toString();
    }
    // endregion
}
