// Stands in for the app's backend: the AI course (level tabs, courses, lessons with their video part
// and grammar zip, the lesson practice, the course's diagnostic test and recommended practice, their
// answers and reports); not part of the app.
package com.iflytek.clst.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.iflytek.clst.stubserver.Accounts.User;
import com.iflytek.clst.stubserver.StubServer.Reply;

/**
 * Tabs, courses and lessons come from data/aicourse.json. A run is one user's pass through a lesson's
 * practice (kind "practice", its parts' questions in order), a course's test (kind "testing", one
 * question of each lesson) or a course's recommended practice (kind "recommend", the practice of the
 * lessons the last test found weak); resource_status 1 is open, 0 for VIP only. Answers are stored per question index as the app submits them;
 * a run is finished when every question has one. Scores: a part's or run's score is the mean of its
 * questions' total_score (skips count 0); stars are score / 100 * 3, rounded to halves. A lesson is
 * finished (status 2) once a practice run of it is; the first lesson is open, each next one opens
 * when the one before is finished. A lesson scoring under 80 in a test is weak (not mastered).
 * Grammar zips are static files (ai_course/grammar/CODE.zip: a folder CODE with CODE.json, the
 * lesson's grammar points and caption names, and the captions), made from the lessons' data.
 */
final class AiCourse {
    private final StubServer s;
    private final Map<String, Run> runs = new ConcurrentHashMap<>();

    private static final class Run {
        String guid, kind;
        int userId, ownerId; // ownerId: the lesson (practice) or the course (testing, recommend)
        final List<JsonObject> questions = new ArrayList<>(); // each with lesson_id, part_type
        final TreeMap<Integer, Map<String, Object>> answers = new TreeMap<>();
        long started = System.nanoTime();

        boolean finished() {
            return !questions.isEmpty() && answers.size() >= questions.size();
        }
    }

    AiCourse(StubServer s) {
        this.s = s;
        Map<String, StubServer.Handler> r = s.routes;
        r.put("api:v1/ai/course/tablist", q -> {
            int parent = Integer.parseInt(q.need("parent_id"));
            List<Object> out = new ArrayList<>();
            for (JsonElement e : data().getAsJsonArray("tabs")) {
                if (e.getAsJsonObject().get("parent_id").getAsInt() == parent) out.add(e);
            }
            return out;
        });
        r.put("api:v1/ai/course/index", q -> {
            User u = s.accounts.user(q);
            int dir = Integer.parseInt(q.need("directory_id"));
            String tabName = "";
            for (JsonElement e : data().getAsJsonArray("tabs")) {
                if (e.getAsJsonObject().get("id").getAsInt() == dir) tabName = e.getAsJsonObject().get("name").getAsString();
            }
            List<Object> list = new ArrayList<>();
            for (JsonElement e : data().getAsJsonArray("courses")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("directory_id").getAsInt() == dir) list.add(course(u, c));
            }
            return Map.of("tab_name", tabName, "course_list", list);
        });
        r.put("api:v1/ai/course/exercise/index", q -> {
            User u = s.accounts.user(q);
            int courseId = Integer.parseInt(q.need("course_id"));
            List<Object> items = new ArrayList<>();
            boolean open = true;
            for (JsonObject l : lessons(courseId)) {
                int id = l.get("lesson_id").getAsInt();
                Run done = last(u, "practice", id, true), going = last(u, "practice", id, false);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("lesson_id", id);
                m.put("lesson_title", l.get("lesson_title").getAsString());
                m.put("lesson_introduction", l.get("lesson_introduction").getAsString());
                m.put("lesson_unlock", open ? 1 : 0);
                m.put("lesson_status", done != null ? 2 : going != null && !going.answers.isEmpty() ? 1 : 0);
                m.put("lesson_stars", done == null ? 0 : Math.round(stars(score(done, null))));
                int total = practiceQuestions(l).size();
                int answered = going == null ? (done == null ? 0 : total) : going.answers.size();
                m.put("lesson_progress", total == 0 ? 0 : answered * 100 / total);
                m.put("lesson_progress_text", answered + "/" + total);
                m.put("is_unanswered_exercise", going != null && !going.answers.isEmpty());
                m.put("current_part_index", going == null ? 0 : partIndex(l, going.answers.size()));
                m.put("ph_picture_url", l.get("picture").getAsString());
                m.put("pad_picture_url", l.get("picture").getAsString());
                m.put("pc_picture_url", l.get("picture").getAsString());
                m.put("resource_status", course(courseId).get("resource_status").getAsInt());
                items.add(m);
                open = done != null;
            }
            return Map.of("items", items);
        });
        r.put("api:v1/ai/course/exercise/video/part", q -> {
            User u = s.accounts.user(q);
            JsonObject l = lesson(Integer.parseInt(q.need("lesson_id")));
            return detail(u, l, last(u, "practice", l.get("lesson_id").getAsInt(), false), false);
        });
        r.put("api:v1/ai/course/exercise/question/part", q -> {
            User u = s.accounts.user(q);
            JsonObject l = lesson(Integer.parseInt(q.need("lesson_id")));
            int id = l.get("lesson_id").getAsInt();
            Run run = "1".equals(q.p("extract_flag")) ? null : last(u, "practice", id, false);
            if (run == null) {
                run = open(u, "practice", id);
                run.questions.addAll(practiceQuestions(l));
            }
            return detail(u, l, run, true);
        });
        r.put("api:v1/ai/course/answer/submit", q -> {
            User u = s.accounts.user(q);
            Run run = runs.get(q.need("guid"));
            if (run == null || run.userId != u.id) throw new Reply(404, "no such run");
            int index = Integer.parseInt(q.need("index"));
            if (index < 1 || index > run.questions.size()) throw new Reply(400, "no such question in the run");
            boolean skip = "1".equals(q.p("is_skipped"));
            int score = skip || q.p("total_score").isEmpty() ? 0 : Integer.parseInt(q.p("total_score"));
            if (score < 0 || score > 100) throw new Reply(400, "score must be 0 to 100");
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("index", index);
            a.put("question_score", score);
            a.put("answer_result", skip ? "" : q.p("answer_result"));
            a.put("is_skipped", skip ? 1 : 0);
            a.put("evaluate_html", q.p("evaluate_html"));
            a.put("sound_file", q.p("sound_file"));
            a.put("fluency_score", q.p("fluency_score").isEmpty() ? 0 : Integer.parseInt(q.p("fluency_score")));
            a.put("integrity_score", q.p("integrity_score").isEmpty() ? 0 : Integer.parseInt(q.p("integrity_score")));
            a.put("accuracy_score", q.p("accuracy_score").isEmpty() ? 0 : Integer.parseInt(q.p("accuracy_score")));
            run.answers.put(index, a);
            return true;
        });
        // The stars of the part whose questions were answered last (the dialog after a part).
        r.put("api:v1/ai/course/exercise/review/logs", q -> {
            Run run = run(q);
            String part = "";
            for (int i : run.answers.keySet()) part = run.questions.get(i - 1).get("part_type").getAsString();
            return Map.of("level_star", stars(score(run, part)));
        });
        r.put("api:v1/ai/course/exercise/consolidation/logs", q -> {
            Run run = run(q, "practice", "lesson_id");
            JsonObject l = lesson(run.ownerId);
            List<Object> parts = new ArrayList<>();
            for (JsonElement e : l.getAsJsonArray("parts")) {
                JsonObject p = e.getAsJsonObject();
                String type = p.get("part_type").getAsString();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("part_type", type);
                m.put("part_title", p.get("part_title").getAsString());
                m.put("part_score", Math.round(score(run, type)));
                m.put("part_star", stars(score(run, type)));
                m.put("answer_result_items", results(run, type, 0));
                parts.add(m);
            }
            int total = Math.round(score(run, null));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("lesson_id", run.ownerId);
            out.put("lesson_title", l.get("lesson_title").getAsString());
            out.put("total_score", total);
            out.put("prompt_text", total >= 80 ? "Well done! You have mastered this lesson." : "Watch the video again and redo the practice.");
            out.put("part_results", parts);
            return out;
        });
        r.put("api:v1/ai/course/testing/index", q -> {
            User u = s.accounts.user(q);
            int courseId = Integer.parseInt(q.need("course_id"));
            Run run = "1".equals(q.p("extract_flag")) ? null : last(u, "testing", courseId, false);
            if (run == null) {
                run = open(u, "testing", courseId);
                for (JsonObject l : lessons(courseId)) run.questions.add(question(l, l.getAsJsonObject("test"), "0"));
            }
            return choose(run, data().get("testing_introduction").getAsString());
        });
        r.put("api:v1/ai/course/testing/paper", q -> paper(run(q, "testing", "course_id")));
        r.put("api:v1/ai/course/recommend/index", q -> {
            User u = s.accounts.user(q);
            int courseId = Integer.parseInt(q.need("course_id"));
            Run test = last(u, "testing", courseId, true);
            if (test == null) throw new Reply(400, "take the course's test first");
            Run run = "1".equals(q.p("extract_flag")) ? null : last(u, "recommend", courseId, false);
            if (run == null) {
                run = open(u, "recommend", courseId);
                for (JsonObject l : lessons(courseId)) {
                    if (weak(test, l.get("lesson_id").getAsInt())) run.questions.addAll(practiceQuestions(l));
                }
                if (run.questions.isEmpty()) throw new Reply(400, "no lesson to recommend");
            }
            return choose(run, null);
        });
        r.put("api:v1/ai/course/recommend/paper", q -> paper(run(q, "recommend", "course_id")));
    }

    // ---- data ----

    private JsonObject data() {
        return s.dataObject("aicourse.json");
    }

    private JsonObject course(int id) {
        for (JsonElement e : data().getAsJsonArray("courses")) {
            if (e.getAsJsonObject().get("course_id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new Reply(404, "no such course");
    }

    private List<JsonObject> lessons(int courseId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("lessons")) {
            if (e.getAsJsonObject().get("course_id").getAsInt() == courseId) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private JsonObject lesson(int id) {
        for (JsonElement e : data().getAsJsonArray("lessons")) {
            if (e.getAsJsonObject().get("lesson_id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new Reply(404, "no such lesson");
    }

    /** A question of lesson [l] as a run holds it: the question JSON with its lesson and part. */
    private static JsonObject question(JsonObject l, JsonObject content, String partType) {
        JsonObject q = new JsonObject();
        q.add("content", content);
        q.addProperty("lesson_id", l.get("lesson_id").getAsInt());
        q.addProperty("course_id", l.get("course_id").getAsInt());
        q.addProperty("part_type", partType);
        return q;
    }

    private static List<JsonObject> practiceQuestions(JsonObject l) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement p : l.getAsJsonArray("parts")) {
            String type = p.getAsJsonObject().get("part_type").getAsString();
            for (JsonElement q : p.getAsJsonObject().getAsJsonArray("questions")) out.add(question(l, q.getAsJsonObject(), type));
        }
        return out;
    }

    /** The part (0-based) the [answered]th next question of lesson [l]'s practice lies in. */
    private static int partIndex(JsonObject l, int answered) {
        int seen = 0, i = 0;
        for (JsonElement p : l.getAsJsonArray("parts")) {
            seen += p.getAsJsonObject().getAsJsonArray("questions").size();
            if (answered < seen) return i;
            i++;
        }
        return Math.max(0, i - 1);
    }

    // ---- runs ----

    private Run open(User u, String kind, int owner) {
        Run run = new Run();
        run.guid = UUID.randomUUID().toString();
        run.kind = kind;
        run.userId = u.id;
        run.ownerId = owner;
        runs.put(run.guid, run);
        return run;
    }

    /** The user's latest run of this kind and owner, finished or not as asked; or null. */
    private Run last(User u, String kind, int owner, boolean finished) {
        Run found = null;
        for (Run x : runs.values()) {
            if (x.userId == u.id && x.kind.equals(kind) && x.ownerId == owner && x.finished() == finished
                    && (found == null || x.started > found.started)) found = x;
        }
        return found;
    }

    private Run run(StubServer.Req q) {
        User u = s.accounts.user(q);
        Run run = runs.get(q.need("guid"));
        if (run == null || run.userId != u.id) throw new Reply(404, "no such run");
        return run;
    }

    /** The run the guid names; without one (a report opened from a list), the user's last finished run of this kind for the lesson or course [ownerParam] names. */
    private Run run(StubServer.Req q, String kind, String ownerParam) {
        if (!q.p("guid").isEmpty()) return run(q);
        Run run = last(s.accounts.user(q), kind, Integer.parseInt(q.need(ownerParam)), true);
        if (run == null) throw new Reply(404, "no finished run");
        return run;
    }

    /** The mean score of the run's questions (of one part when [part] is given; skips count 0). */
    private static float score(Run run, String part) {
        int n = 0;
        double sum = 0;
        for (int i = 0; i < run.questions.size(); i++) {
            if (part != null && !run.questions.get(i).get("part_type").getAsString().equals(part)) continue;
            n++;
            Map<String, Object> a = run.answers.get(i + 1);
            if (a != null) sum += ((Number) a.get("question_score")).doubleValue();
        }
        return n == 0 ? 0f : (float) (sum / n);
    }

    private static float score(Run run, int lessonId, boolean byLesson) {
        int n = 0;
        double sum = 0;
        for (int i = 0; i < run.questions.size(); i++) {
            if (run.questions.get(i).get("lesson_id").getAsInt() != lessonId) continue;
            n++;
            Map<String, Object> a = run.answers.get(i + 1);
            if (a != null) sum += ((Number) a.get("question_score")).doubleValue();
        }
        return n == 0 ? 0f : (float) (sum / n);
    }

    private static boolean weak(Run test, int lessonId) {
        return score(test, lessonId, true) < 80;
    }

    private static float stars(float score) {
        return Math.round(score / 100f * 3f * 2f) / 2f;
    }

    // ---- replies ----

    private Map<String, Object> course(User u, JsonObject c) {
        int id = c.get("course_id").getAsInt();
        Run test = last(u, "testing", id, true);
        boolean allDone = true;
        for (JsonObject l : lessons(id)) allDone &= last(u, "practice", l.get("lesson_id").getAsInt(), true) != null;
        int weakCount = 0;
        if (test != null) for (JsonObject l : lessons(id)) if (weak(test, l.get("lesson_id").getAsInt())) weakCount++;
        Run goingTest = last(u, "testing", id, false), goingRec = last(u, "recommend", id, false);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("course_id", id);
        m.put("course_title", c.get("course_title").getAsString());
        m.put("course_status", allDone ? 2 : 1);
        m.put("is_test_button_gray", test == null);
        m.put("is_recommend_button_gray", test == null || weakCount == 0);
        m.put("is_unanswered_test", goingTest != null && !goingTest.answers.isEmpty());
        m.put("is_unanswered_recommend", goingRec != null && !goingRec.answers.isEmpty());
        m.put("not_mastered_number", weakCount);
        m.put("resource_status", c.get("resource_status").getAsInt());
        return m;
    }

    private Map<String, Object> videoPart(JsonObject l) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("part_type", "0");
        v.put("part_title", l.get("lesson_title").getAsString());
        v.put("video_url", l.get("video").getAsString());
        v.put("grammar_caption_url", s.baseUrl() + "s3.test/ai_course/grammar/" + l.get("grammar").getAsString() + ".zip");
        v.put("version", 1);
        return v;
    }

    private Map<String, Object> item(Run run, int i) {
        JsonObject q = run.questions.get(i);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("content", q.get("content").toString());
        m.put("course_id", q.get("course_id").getAsInt());
        m.put("lesson_id", q.get("lesson_id").getAsInt());
        m.put("current_guid", run.guid);
        m.put("index", i + 1);
        m.put("seq_num", i + 1);
        m.put("origin_seq_num", i + 1);
        m.put("question_id", q.get("lesson_id").getAsInt() * 100 + i + 1);
        m.put("type_code", q.getAsJsonObject("content").get("type").getAsString());
        return m;
    }

    private Map<String, Object> detail(User u, JsonObject l, Run run, boolean withItems) {
        List<Object> parts = new ArrayList<>();
        for (JsonElement e : l.getAsJsonArray("parts")) {
            JsonObject p = e.getAsJsonObject();
            String type = p.get("part_type").getAsString();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("part_type", type);
            m.put("part_title", p.get("part_title").getAsString());
            List<Object> items = new ArrayList<>();
            if (withItems && run != null) {
                for (int i = 0; i < run.questions.size(); i++) {
                    if (run.questions.get(i).get("part_type").getAsString().equals(type)) items.add(item(run, i));
                }
            }
            m.put("exercise_items", items);
            parts.add(m);
        }
        int answered = run == null ? 0 : run.answers.size();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("lesson_id", l.get("lesson_id").getAsInt());
        out.put("lesson_title", l.get("lesson_title").getAsString());
        out.put("current_guid", run == null ? "" : run.guid);
        out.put("current_question_index", answered + 1); // 1-based: the question to go on with
        out.put("current_part_index", partIndex(l, answered));
        out.put("parts", parts);
        out.put("video_part", videoPart(l));
        return out;
    }

    private Map<String, Object> choose(Run run, String intro) {
        Map<Integer, Map<String, Object>> byLesson = new LinkedHashMap<>();
        for (int i = 0; i < run.questions.size(); i++) {
            JsonObject l = lesson(run.questions.get(i).get("lesson_id").getAsInt());
            Map<String, Object> m = byLesson.computeIfAbsent(l.get("lesson_id").getAsInt(), k -> {
                Map<String, Object> x = new LinkedHashMap<>();
                x.put("lesson_id", k);
                x.put("lesson_title", l.get("lesson_title").getAsString());
                x.put("question_list", new ArrayList<>());
                return x;
            });
            @SuppressWarnings("unchecked") List<Object> list = (List<Object>) m.get("question_list");
            list.add(item(run, i));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("guid", run.guid);
        out.put("current_index", run.answers.size() + 1);
        out.put("testing_introduction", intro);
        out.put("lesson_list", new ArrayList<>(byLesson.values()));
        return out;
    }

    /** The answers of the run's questions of one part (or of one lesson when [lessonId] > 0). */
    private List<Object> results(Run run, String part, int lessonId) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < run.questions.size(); i++) {
            JsonObject q = run.questions.get(i);
            if (part != null && !q.get("part_type").getAsString().equals(part)) continue;
            if (lessonId > 0 && q.get("lesson_id").getAsInt() != lessonId) continue;
            Map<String, Object> m = new LinkedHashMap<>(item(run, i));
            Map<String, Object> a = run.answers.get(i + 1);
            m.put("question_score", a == null ? 0 : a.get("question_score"));
            m.put("answer_result", a == null ? "" : a.get("answer_result"));
            m.put("is_skipped", a == null ? 1 : a.get("is_skipped"));
            m.put("evaluate_html", a == null ? "" : a.get("evaluate_html"));
            m.put("sound_file", a == null ? "" : a.get("sound_file"));
            m.put("fluency_score", a == null ? 0 : a.get("fluency_score"));
            m.put("integrity_score", a == null ? 0 : a.get("integrity_score"));
            m.put("accuracy_score", a == null ? 0 : a.get("accuracy_score"));
            out.add(m);
        }
        return out;
    }

    private Map<String, Object> paper(Run run) {
        JsonObject c = course(run.ownerId);
        List<Object> list = new ArrayList<>();
        List<Integer> seen = new ArrayList<>();
        int weakCount = 0;
        float starSum = 0;
        for (JsonObject q : run.questions) {
            int id = q.get("lesson_id").getAsInt();
            if (seen.contains(id)) continue;
            seen.add(id);
            JsonObject l = lesson(id);
            float score = score(run, id, true);
            if (score < 80) weakCount++;
            starSum += stars(score);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("lesson_id", id);
            m.put("lesson_title", l.get("lesson_title").getAsString());
            m.put("score", Math.round(score));
            m.put("star", stars(score));
            m.put("answer_result_items", results(run, null, id));
            m.put("video_part", videoPart(l));
            list.add(m);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("course_id", run.ownerId);
        out.put("course_title", c.get("course_title").getAsString());
        out.put("total_score", Math.round(score(run, null)));
        out.put("lesson_num", seen.size());
        out.put("weakness_num", weakCount);
        out.put("evaluation_star", seen.isEmpty() ? 0 : Math.round(starSum / seen.size() * 2) / 2f);
        Run rec = null;
        for (Run x : runs.values()) {
            if (x.userId == run.userId && x.kind.equals("recommend") && x.ownerId == run.ownerId && !x.finished()
                    && !x.answers.isEmpty()) rec = x;
        }
        out.put("is_unanswered_recommend", rec != null);
        out.put("list", list);
        return out;
    }
}
