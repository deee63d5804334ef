// Stands in for the app's backend: homework (lists per student, one homework's topics, a topic's
// resource download, the teacher's review) and the homework side of handing in exercises; not part
// of the app.
package com.iflytek.clst.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import com.iflytek.clst.stubserver.Accounts.User;
import com.iflytek.clst.stubserver.StubServer.Handler;
import com.iflytek.clst.stubserver.StubServer.Reply;
import com.iflytek.clst.stubserver.StubServer.Req;

/**
 * Homework comes from data/homework.json, each given to the students named (by username); times are
 * yyyy-MM-dd HH:mm:ss. A topic practises a resource of the exercise store (data/exercises.json,
 * by resource_id; it is bound there to the topic, and its package is the download). A homework and
 * its topics are expired once closing_at has passed. A topic is done when one run (guid) has
 * handed in as many distinct exercises as its resource has items through
 * v1/homework/upload-exercise-log; each finished run uses one of limit_number commits when has_limit
 * is 1, and a run of an expired topic or one with no commits left is refused. A homework is finished
 * when all its topics are done; its correct_status is 1 (awaiting correction) while a done topic
 * marked needs_review has no review yet, 2 once reviewed. A topic's review (teacher comment) shows
 * once the topic is done. completed_by in the data seeds done topics (username: score), each with
 * its handed-in run of that score.
 * A mock-exam topic (paper_id, resourceUrl: the paper's zip) is run as a paper of the question
 * module (v1/question/paper/start with logic_type 10 and homework_id): an expired topic or one
 * with no commits left may not start, and the run's last answer makes it done with the run's mean
 * score.
 * <p>
 * The exercise logs themselves belong to the exercise store: when it has registered
 * v1/homework/upload-exercise-log, get-exercise-logs or get-previous-result, those handlers still
 * answer and this class adds the homework rules around them (refusal, done state, and
 * info.remain_commit_count in the logs).
 */
final class Homework {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final StubServer s;
    /** userId:topicId -> score of the finished run. */
    private final Map<String, Integer> done = new ConcurrentHashMap<>();
    /** userId:topicId -> finished runs handed in. */
    private final Map<String, Integer> commits = new ConcurrentHashMap<>();
    /** userId:topicId:guid -> exercise ids handed in, and their scores. */
    private final Map<String, Map<String, Integer>> runs = new ConcurrentHashMap<>();
    private final Set<String> seeded = ConcurrentHashMap.newKeySet();
    /** userId -> msg_id of the user's last v1/homework/detail (the message it was opened from); _stub:homework/msg-id. */
    private final Map<Integer, String> detailMsgIds = new ConcurrentHashMap<>();
    /** The question module's logic type of a mock exam set as homework. */
    private static final String MOCK_HOMEWORK = "10";
    /** guid -> a mock-exam topic's paper run under way. */
    private final Map<String, PaperRun> paperRuns = new ConcurrentHashMap<>();

    /** A paper run of a mock-exam topic: userId:topicId, its question count and scores by index. */
    private static final class PaperRun {
        final String key;
        final int count;
        final Map<Integer, Float> scores = new ConcurrentHashMap<>();

        PaperRun(String key, int count) {
            this.key = key;
            this.count = count;
        }
    }

    Homework(StubServer s) {
        this.s = s;
        Map<String, Handler> r = s.routes;
        for (JsonElement e : s.dataObject("homework.json").getAsJsonArray("homeworks")) {
            for (JsonObject t : topics(e.getAsJsonObject())) {
                JsonObject res = s.exercises.resource(t.get("resource_id").getAsInt());
                if (res != null) {
                    s.exercises.bindTopic(t.get("topic_id").getAsInt(), t.get("resource_id").getAsInt());
                    String code = Exercises.code(res, "homework");
                    r.put("_stub:homework/res/" + code + ".zip", q -> inFolder(code, s.routes.get("_stub:res/" + code + ".zip").handle(q)));
                }
            }
        }
        r.put("api:v1/homework/unfinished-rows", q -> page(q, true));
        r.put("api:v1/homework/page-rows", q -> page(q, false));
        r.put("api:v1/homework/detail", q -> {
            User u = s.accounts.user(q);
            JsonObject h = homework(u, q.need("homework_id"));
            detailMsgIds.put(u.id, q.p("msg_id"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", h.get("id").getAsInt());
            info.put("title", h.get("title").getAsString());
            for (String k : new String[]{"closing_at", "publish_at", "send_source"}) info.put(k, h.get(k).getAsString());
            for (String k : new String[]{"required_times", "subtitle", "translation", "speech_speed", "sample_answer"}) {
                info.put(k, h.get(k).getAsInt());
            }
            List<Map<String, Object>> topics = new ArrayList<>();
            for (JsonObject t : topics(h)) topics.add(topic(u, h, t));
            return Map.of("info", info, "topics", topics);
        });
        r.put("_stub:homework/msg-id", q -> detailMsgIds.getOrDefault(s.accounts.user(q).id, ""));
        r.put("api:v1/homework/download-info", q -> {
            User u = s.accounts.user(q);
            JsonObject t = topic(u, q.need("topic_id"))[1];
            JsonObject res = s.exercises.resource(t.get("resource_id").getAsInt());
            if (res == null) throw new Reply(404, "the topic has no resource to download");
            String code = Exercises.code(res, "homework");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("topic_type", t.get("topic_type").getAsString());
            m.put("resource_id", res.get("id").getAsInt());
            m.put("resource_type", t.get("resource_type").getAsInt());
            m.put("resource_code", code);
            m.put("resource_title", res.get("title").getAsString());
            m.put("resource_type_code", t.get("resource_type_code").getAsString());
            m.put("resource_file_name", code);
            m.put("resource_version", 1);
            m.put("question_version", t.has("question_version") ? t.get("question_version").getAsInt() : null);
            m.put("root_path", "homework");
            m.put("resource_zip_file_url", s.baseUrl() + "_stub/homework/res/" + code + ".zip");
            return Map.of("resource", m);
        });
        r.put("api:v1/homework/check-review", q -> {
            User u = s.accounts.user(q);
            JsonObject h = homework(u, q.need("homework_id"));
            for (JsonObject t : topics(h)) {
                if (isDone(u, t) && t.has("review")) return true;
            }
            return false;
        });
        Handler upload = r.get("api:v1/homework/upload-exercise-log");
        r.put("api:v1/homework/upload-exercise-log", q -> {
            User u = s.accounts.user(q);
            JsonObject[] ht = topic(u, q.need("topic_id"));
            JsonObject h = ht[0], t = ht[1];
            String key = u.id + ":" + t.get("topic_id").getAsInt();
            if (expired(h)) throw new Reply(400, "the homework has expired");
            if (remaining(u, t) < 1) throw new Reply(400, "no commits left for this topic");
            Object out = upload == null ? q.p("guid") : upload.handle(q);
            Map<String, Integer> run = runs.computeIfAbsent(key + ":" + q.p("guid"), k -> new ConcurrentHashMap<>());
            run.put(q.need("exercise_id"), q.p("score").isEmpty() ? 0 : Integer.parseInt(q.p("score")));
            if (run.size() >= itemCount(t)) {
                runs.remove(key + ":" + q.p("guid"));
                int total = (int) Math.round(run.values().stream().mapToInt(Integer::intValue).average().orElse(0));
                done.put(key, total);
                commits.merge(key, 1, Integer::sum);
            }
            return out;
        });
        // a mock-exam topic is answered as a paper of the question module (logic type 10, with the
        // homework's id): starting it follows the topic's rules, and its finished run marks it done
        Handler start = r.get("api:v1/question/paper/start"), answer = r.get("api:v1/question/paper/answer");
        if (start != null && answer != null) {
            r.put("api:v1/question/paper/start", q -> {
                if (!MOCK_HOMEWORK.equals(q.p("logic_type")) || q.p("homework_id").isEmpty()) return start.handle(q);
                User u = s.accounts.user(q);
                JsonObject h = homework(u, q.need("homework_id"));
                JsonObject t = paperTopic(h, q.need("paper_id"));
                if (expired(h)) throw new Reply(400, "the homework has expired");
                if (remaining(u, t) < 1) throw new Reply(400, "no commits left for this topic");
                Object out = start.handle(q);
                if (out instanceof Map) {
                    String guid = String.valueOf(((Map<?, ?>) out).get("guid"));
                    paperRuns.putIfAbsent(guid, new PaperRun(u.id + ":" + t.get("topic_id").getAsInt(), Integer.parseInt(q.need("question_count"))));
                }
                return out;
            });
            r.put("api:v1/question/paper/answer", q -> {
                Object out = answer.handle(q);
                PaperRun run = paperRuns.get(q.p("guid"));
                if (run == null || !(out instanceof Map)) return out;
                boolean skip = "1".equals(q.p("is_skip"));
                run.scores.put(Integer.parseInt(q.need("question_index")), skip || q.p("score").isEmpty() ? 0f : Float.parseFloat(q.p("score")));
                if (Integer.valueOf(1).equals(((Map<?, ?>) out).get("finished")) && paperRuns.remove(q.p("guid")) != null) {
                    double sum = run.scores.values().stream().mapToDouble(Float::doubleValue).sum();
                    done.put(run.key, (int) Math.round(sum / run.count));
                    commits.merge(run.key, 1, Integer::sum);
                }
                return out;
            });
        }
        Handler state = r.get("api:v1/homework/self-set/state");
        if (state != null) r.put("api:v1/homework/self-set/state", q -> selfSetState(q, state));
        for (String path : new String[]{"get-exercise-logs", "get-previous-result"}) {
            Handler logs = r.get("api:v1/homework/" + path);
            if (logs == null) continue;
            r.put("api:v1/homework/" + path, q -> {
                if (q.p("topic_id").isEmpty()) return logs.handle(q);
                User u = s.accounts.user(q);
                JsonObject t = topic(u, q.p("topic_id"))[1];
                isDone(u, t); // seeds a done topic's run before its logs are read
                Object out = logs.handle(q);
                if (out instanceof Reply) return out;
                JsonElement tree = StubServer.GSON.toJsonTree(out);
                if (tree.isJsonObject()) {
                    JsonObject o = tree.getAsJsonObject();
                    if (!o.has("info") || !o.get("info").isJsonObject()) o.add("info", new JsonObject());
                    o.getAsJsonObject("info").addProperty("remain_commit_count", remaining(u, t));
                    if (isDone(u, t) && t.has("review") && (!o.has("comment") || o.get("comment").isJsonNull())) {
                        o.add("comment", t.get("review"));
                    }
                }
                return tree;
            });
        }
    }

    /**
     * The state of a homework's self-set topics (topic_type 1000 / 1001) as the question module reads
     * it: 0 not handed in, 1 handed in and awaiting correction, 2 corrected (reviewed), 3 expired
     * before being handed in; [other] answers for a homework without self-set topics.
     */
    private Object selfSetState(Req q, Handler other) throws Exception {
        User u = s.accounts.user(q);
        JsonObject h = homework(u, q.need("homework_id"));
        boolean any = false, allDone = true, reviewed = false;
        for (JsonObject t : topics(h)) {
            String type = t.get("topic_type").getAsString();
            if (!type.equals("1000") && !type.equals("1001")) continue;
            any = true;
            allDone &= isDone(u, t);
            reviewed |= t.has("review");
        }
        if (!any) return other.handle(q);
        return !allDone ? (expired(h) ? 3 : 0) : reviewed ? 2 : 1;
    }

    /**
     * The exercise store's package of resource [code] with its files moved into the folder [code]:
     * homework unpacks a topic's zip into its module's folder and reads the resource's own folder.
     */
    private static Object inFolder(String code, Object pkg) throws IOException {
        if (!(pkg instanceof StubServer.Raw)) return pkg;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(((StubServer.Raw) pkg).bytes));
             ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                out.putNextEntry(new ZipEntry(code + "/" + e.getName()));
                in.transferTo(out);
                out.closeEntry();
            }
        }
        return new StubServer.Raw("application/zip", bytes.toByteArray());
    }

    /** Exercises in topic [t]: its resource's items in the exercise store, else the topic's item_count. */
    private int itemCount(JsonObject t) {
        JsonObject res = s.exercises.resource(t.get("resource_id").getAsInt());
        if (res != null) return res.getAsJsonObject("json").getAsJsonArray("items").size();
        return t.has("item_count") ? t.get("item_count").getAsInt() : 1;
    }

    /** Unfinished homework of [u] that is still open (the count the app shows on its badges). */
    int unfinishedCount(User u) {
        int n = 0;
        for (JsonObject h : mine(u)) if (!finished(u, h) && !expired(h)) n++;
        return n;
    }

    /** How many more runs of topic [t] [u] may hand in. */
    int remaining(User u, JsonObject t) {
        if (t.get("has_limit").getAsInt() != 1) return Integer.MAX_VALUE;
        return Math.max(0, t.get("limit_number").getAsInt() - commits.getOrDefault(u.id + ":" + t.get("topic_id").getAsInt(), 0));
    }

    private Object page(Req q, boolean unfinishedOnly) {
        User u = s.accounts.user(q);
        int page = Math.max(1, q.p("page").isEmpty() ? 1 : Integer.parseInt(q.p("page")));
        int limit = Math.max(1, q.p("limit").isEmpty() ? 20 : Integer.parseInt(q.p("limit")));
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonObject h : mine(u)) {
            if (unfinishedOnly && (finished(u, h) || expired(h))) continue;
            all.add(task(u, h));
        }
        all.sort((a, b) -> String.valueOf(b.get("publish_at")).compareTo(String.valueOf(a.get("publish_at"))));
        List<Map<String, Object>> tasks = all.subList(Math.min(all.size(), (page - 1) * limit), Math.min(all.size(), page * limit));
        return Map.of("current_page", page, "last_page", Math.max(1, (all.size() + limit - 1) / limit), "tasks", tasks, "total", all.size());
    }

    private Map<String, Object> task(User u, JsonObject h) {
        Map<String, Object> m = new LinkedHashMap<>();
        int count = 0, score = 0;
        boolean awaiting = false, reviewed = false;
        for (JsonObject t : topics(h)) {
            if (!isDone(u, t)) continue;
            count++;
            score += done.get(u.id + ":" + t.get("topic_id").getAsInt());
            if (t.has("needs_review") && t.get("needs_review").getAsBoolean()) {
                if (t.has("review")) reviewed = true; else awaiting = true;
            }
        }
        boolean finished = count == topics(h).size();
        m.put("homework_id", h.get("id").getAsInt());
        m.put("homework_title", h.get("title").getAsString());
        for (String k : new String[]{"closing_at", "publish_at", "send_source"}) m.put(k, h.get(k).getAsString());
        m.put("complete_count", count);
        m.put("is_expired", expired(h) ? 1 : 0);
        m.put("is_finished", finished ? 1 : 0);
        m.put("total_score", score);
        m.put("correct_status", !finished ? 0 : awaiting ? 1 : reviewed ? 2 : 0);
        m.put("has_expiration_prompt", !finished && !expired(h)
                && LocalDateTime.parse(h.get("closing_at").getAsString(), TIME).isBefore(LocalDateTime.now().plusDays(1)) ? 1 : 0);
        return m;
    }

    private Map<String, Object> topic(User u, JsonObject h, JsonObject t) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"topic_id", "resource_id", "question_id", "resource_type", "limit_number", "has_limit"}) {
            m.put(k, t.get(k).getAsInt());
        }
        for (String k : new String[]{"topic_type", "first_name", "second_name", "third_name"}) m.put(k, t.get(k).getAsString());
        m.put("fourth_name", t.has("fourth_name") ? t.get("fourth_name").getAsString() : null);
        m.put("paper_id", t.has("paper_id") ? t.get("paper_id").getAsString() : "");
        m.put("is_completed", isDone(u, t) ? 1 : 0);
        m.put("is_expired", expired(h) ? 1 : 0);
        m.put("score", done.getOrDefault(u.id + ":" + t.get("topic_id").getAsInt(), 0));
        if (t.has("examination_id")) m.put("examination_id", t.get("examination_id").getAsLong());
        if (t.has("hsk_level")) m.put("hsk_level", t.get("hsk_level").getAsInt());
        if (t.has("resourceUrl")) m.put("resourceUrl", t.get("resourceUrl").getAsString());
        m.put("version", t.has("version") ? t.get("version").getAsInt() : 0);
        return m;
    }

    private boolean isDone(User u, JsonObject t) {
        String key = u.id + ":" + t.get("topic_id").getAsInt();
        if (t.has("completed_by") && seeded.add(key)) {
            JsonObject by = t.getAsJsonObject("completed_by");
            if (by.has(u.username)) {
                done.putIfAbsent(key, by.get(u.username).getAsInt());
                commits.putIfAbsent(key, 1);
                s.exercises.seedRun(u.id, t.get("topic_id").getAsInt(), by.get(u.username).getAsInt());
            }
        }
        return done.containsKey(key);
    }

    private boolean finished(User u, JsonObject h) {
        for (JsonObject t : topics(h)) if (!isDone(u, t)) return false;
        return true;
    }

    private static boolean expired(JsonObject h) {
        return LocalDateTime.now().isAfter(LocalDateTime.parse(h.get("closing_at").getAsString(), TIME));
    }

    private List<JsonObject> mine(User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.dataObject("homework.json").getAsJsonArray("homeworks")) {
            JsonObject h = e.getAsJsonObject();
            for (JsonElement st : h.getAsJsonArray("students")) {
                if (st.getAsString().equals(u.username)) {
                    out.add(h);
                    break;
                }
            }
        }
        return out;
    }

    private JsonObject homework(User u, String id) {
        for (JsonObject h : mine(u)) if (h.get("id").getAsString().equals(id)) return h;
        throw new Reply(404, "no such homework");
    }

    /** The mock-exam topic of homework [h] that sets paper [paperId]. */
    private static JsonObject paperTopic(JsonObject h, String paperId) {
        for (JsonObject t : topics(h)) {
            if (t.has("paper_id") && t.get("paper_id").getAsString().equals(paperId)) return t;
        }
        throw new Reply(404, "the homework sets no such paper");
    }

    /** The homework and topic of [topicId] among [u]'s homework. */
    private JsonObject[] topic(User u, String topicId) {
        for (JsonObject h : mine(u)) {
            for (JsonObject t : topics(h)) {
                if (t.get("topic_id").getAsString().equals(topicId)) return new JsonObject[]{h, t};
            }
        }
        throw new Reply(404, "no such homework topic");
    }

    private static List<JsonObject> topics(JsonObject h) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : h.getAsJsonArray("topics")) out.add(e.getAsJsonObject());
        return out;
    }
}
