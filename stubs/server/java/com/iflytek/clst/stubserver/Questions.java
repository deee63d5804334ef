// Stands in for the app's backend: the question module's paper runs (level test, mock exams,
// recommended practice), their answers and reports, recommended questions, pronunciation
// analyses and self-set homework states; not part of the app.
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
 * A run is one user's pass through a paper (paper_id under a logic_type, and a homework when
 * given): starting a paper continues the user's unfinished run of it (with the indexes answered
 * so far), else opens a new one with a new guid. Answers are kept per question index; a run is finished once every question has an
 * answer (or a skip), and its total_score is the mean score of its questions (skips count 0).
 * Recommended questions come from data/question_recommend.json (by module and weakness); the
 * papers themselves are zips under data/static/question/ (made from data/question/*), read by the
 * app. Analyses are stored by key and type as posted (a run without one reads none).
 */
final class Questions {
    private final StubServer s;
    private final Map<String, Run> runs = new ConcurrentHashMap<>();
    private final Map<String, JsonElement> analyses = new ConcurrentHashMap<>();

    private static final class Run {
        String guid, paperId;
        int userId, logicType, count;
        Integer homeworkId;
        final TreeMap<Integer, Map<String, Object>> answers = new TreeMap<>();
        long started = System.nanoTime();

        boolean finished() {
            return count > 0 && answers.size() >= count;
        }

        float total() {
            double sum = 0;
            for (Map<String, Object> a : answers.values()) sum += ((Number) a.get("score")).doubleValue();
            return count == 0 ? 0f : (float) (sum / count);
        }
    }

    Questions(StubServer s) {
        this.s = s;
        Map<String, StubServer.Handler> r = s.routes;
        r.put("api:v1/question/paper/start", q -> {
            User u = s.accounts.user(q);
            int logic = Integer.parseInt(q.need("logic_type"));
            String paper = q.need("paper_id");
            Integer hw = q.p("homework_id").isEmpty() ? null : Integer.valueOf(q.p("homework_id"));
            int count = Integer.parseInt(q.need("question_count"));
            if (count < 1) throw new Reply(400, "a paper needs questions");
            Run run = null;
            for (Run x : runs.values()) {
                if (x.userId == u.id && x.logicType == logic && x.paperId.equals(paper)
                        && java.util.Objects.equals(x.homeworkId, hw) && !x.finished()
                        && (run == null || x.started > run.started)) run = x;
            }
            if (run == null) {
                run = new Run();
                run.guid = UUID.randomUUID().toString();
                run.userId = u.id;
                run.logicType = logic;
                run.paperId = paper;
                run.homeworkId = hw;
                run.count = count;
                runs.put(run.guid, run);
            }
            int current = 0;
            while (run.answers.containsKey(current + 1)) current++;
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("guid", run.guid);
            out.put("current_index", current);
            out.put("answered", new ArrayList<>(run.answers.keySet()));
            return out;
        });
        r.put("api:v1/question/paper/answer", q -> {
            User u = s.accounts.user(q);
            Run run = runs.get(q.need("guid"));
            if (run == null || run.userId != u.id) throw new Reply(404, "no such run");
            int index = Integer.parseInt(q.need("question_index"));
            if (index < 1 || index > run.count) throw new Reply(400, "no such question in the paper");
            boolean skip = "1".equals(q.p("is_skip"));
            float score = skip || q.p("score").isEmpty() ? 0f : Float.parseFloat(q.p("score"));
            if (score < 0 || score > 100) throw new Reply(400, "score must be 0 to 100");
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("question_index", index);
            a.put("answer", skip ? "" : q.p("answer"));
            a.put("score", score);
            a.put("is_skip", skip ? 1 : 0);
            run.answers.put(index, a);
            return Map.of("finished", run.finished() ? 1 : 0);
        });
        r.put("api:v1/question/paper/report", q -> {
            User u = s.accounts.user(q);
            Run run = null;
            if (!q.p("guid").isEmpty()) {
                run = runs.get(q.p("guid"));
                if (run != null && run.userId != u.id) run = null;
            } else {
                int logic = Integer.parseInt(q.need("logic_type"));
                String paper = q.need("paper_id");
                Integer hw = q.p("homework_id").isEmpty() ? null : Integer.valueOf(q.p("homework_id"));
                for (Run x : runs.values()) {
                    if (x.userId == u.id && x.logicType == logic && x.paperId.equals(paper) && x.finished()
                            && java.util.Objects.equals(x.homeworkId, hw)
                            && (run == null || x.started > run.started)) run = x;
                }
            }
            if (run == null) throw new Reply(404, "no answered run of this paper");
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("guid", run.guid);
            out.put("paper_id", run.paperId);
            out.put("logic_type", run.logicType);
            out.put("finished", run.finished() ? 1 : 0);
            out.put("total_score", run.total());
            out.put("items", new ArrayList<>(run.answers.values()));
            return out;
        });
        r.put("api:v1/recommendation/recommend", q -> {
            s.accounts.user(q);
            String module = q.need("type");
            String content = q.p("recommend");
            List<Object> exact = new ArrayList<>();
            int id = 0;
            for (JsonElement e : s.data("question_recommend.json").getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                id++;
                if (!o.get("module").getAsString().equals(module)) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", id);
                item.put("type", o.getAsJsonObject("question").get("type").getAsInt());
                item.put("content", o.get("question").toString());
                if (o.get("content").getAsString().equals(content)) exact.add(item);
            }
            return exact; // only questions on the weakness asked (none: an empty list)
        });
        r.put("api:v1/recommendation/analysis", q -> {
            s.accounts.user(q);
            String key = q.need("key") + "|" + q.need("type");
            if ("POST".equals(q.method)) {
                analyses.put(key, com.google.gson.JsonParser.parseString(new String(q.body, java.nio.charset.StandardCharsets.UTF_8)));
                return Map.of();
            }
            return analyses.get(key); // none (a run with no speaking) answers no data: nothing to show
        });
        r.put("api:v1/homework/self-set/state", q -> {
            s.accounts.user(q);
            String hw = q.need("homework_id");
            JsonObject states = s.dataObject("question_homework_state.json");
            return states.has(hw) ? states.get(hw).getAsInt() : 0;
        });
    }
}
