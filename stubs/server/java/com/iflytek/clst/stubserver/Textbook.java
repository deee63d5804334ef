// Stands in for the app's backend: textbooks (the school's books, the user's current book, its units,
// secondary catalogs and resources by category); not part of the app.
package com.iflytek.clst.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.iflytek.clst.stubserver.Accounts.User;
import com.iflytek.clst.stubserver.StubServer.Reply;
import com.iflytek.clst.stubserver.StubServer.Req;

/**
 * Books, units and resources come from data/textbook.json. Each user has a current book (the data's
 * default_book_id until the user chooses another) and a last studied unit per book (the unit whose
 * resources were last listed). A book's show_mode decides the shape of its unit list: "list" a flat
 * array, "matrix" rows of at most three, "jal" (new standard) no units. A unit marked vip is locked
 * (resource_status 0) for a user who is not a VIP member. A unit's resources are exercise resources
 * (Exercises: code, title, package) given a resource type here; their progress is the user's
 * textbook runs of them. The runs themselves (v1/textbook/get-exercise-logs, get-previous-result)
 * are the exercise store's (read back as question-module lessons read them).
 */
final class Textbook {
    private final StubServer s;
    private final Map<Integer, Integer> currentBook = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> lastSection = new ConcurrentHashMap<>();

    Textbook(StubServer s) {
        this.s = s;
        Map<String, StubServer.Handler> r = s.routes;
        r.put("api:v1/textbook/my-current-book", q -> {
            User u = s.accounts.user(q);
            JsonObject book = book(bookOf(u));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("book_id", book == null ? 0 : book.get("book_id").getAsInt());
            m.put("book_name", book == null ? "" : book.get("book_name").getAsString());
            m.put("book_pic1", book == null ? "" : book.get("book_pic1").getAsString());
            m.put("description_text", book == null ? "" : book.get("description_text").getAsString());
            JsonObject last = book == null ? null : lastSection.get(u.id + ":" + bookOf(u));
            m.put("section_id", last == null ? 0 : last.get("section_id").getAsInt());
            m.put("section_name", last == null ? "" : last.get("section_name").getAsString());
            return m;
        });
        r.put("api:v1/textbook/my-school-books", q -> {
            User u = s.accounts.user(q);
            List<Object> items = new ArrayList<>();
            for (JsonElement e : data().getAsJsonArray("publishers")) {
                JsonObject p = e.getAsJsonObject();
                List<Object> books = new ArrayList<>();
                for (JsonElement id : p.getAsJsonArray("books")) {
                    JsonObject b = book(id.getAsInt());
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("book_id", b.get("book_id").getAsInt());
                    m.put("book_name", b.get("book_name").getAsString());
                    m.put("book_pic1", b.get("book_pic1").getAsString());
                    m.put("selected", id.getAsInt() == bookOf(u) ? 1 : 0);
                    books.add(m);
                }
                items.add(Map.of("publish_id", p.get("publish_id").getAsInt(),
                        "publish_name", p.get("publish_name").getAsString(), "textbooks", books));
            }
            return Map.of("items", items);
        });
        r.put("api:v1/homepage/choose-course", q -> {
            User u = s.accounts.user(q);
            int id = Integer.parseInt(q.need("ids"));
            if (book(id) == null) throw new Reply(404, "no such textbook");
            currentBook.put(u.id, id);
            return "";
        });
        r.put("api:v1/textbook/section-list", q -> {
            User u = s.accounts.user(q);
            JsonObject b = book(Integer.parseInt(q.need("book_id")));
            if (b == null) throw new Reply(404, "no such textbook");
            String mode = b.get("show_mode").getAsString();
            List<Object> rows = new ArrayList<>();
            List<Object> row = new ArrayList<>();
            for (JsonElement e : b.getAsJsonArray("sections")) {
                JsonObject sec = e.getAsJsonObject();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("section_id", sec.get("section_id").getAsInt());
                m.put("section_name", sec.get("section_name").getAsString());
                m.put("section_pic", sec.get("section_pic").getAsString());
                m.put("resource_status", sec.get("vip").getAsBoolean() && !vip(u) ? 0 : 1);
                if (mode.equals("matrix")) {
                    row.add(m);
                    if (row.size() == 3) {
                        rows.add(row);
                        row = new ArrayList<>();
                    }
                } else {
                    rows.add(m);
                }
            }
            if (!row.isEmpty()) rows.add(row);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("show_mode", mode);
            out.put("multi_level_chapter", b.get("multi_level_chapter").getAsInt());
            out.put("section_rows", mode.equals("jal") ? List.of() : rows);
            return out;
        });
        r.put("api:v1/textbook/section-secondary-list", q -> {
            User u = s.accounts.user(q);
            JsonObject sec = section(Integer.parseInt(q.need("section_id")), false);
            if (sec == null || !sec.has("children")) throw new Reply(404, "no such unit");
            List<Object> rows = new ArrayList<>();
            for (JsonElement e : sec.getAsJsonArray("children")) {
                JsonObject c = e.getAsJsonObject();
                rows.add(Map.of("section_id", c.get("section_id").getAsInt(),
                        "section_name", c.get("section_name").getAsString(),
                        "completed_percent", percentDone(u, c)));
            }
            return Map.of("section_rows", rows);
        });
        r.put("api:v1/textbook/section-resource-list", q -> {
            User u = s.accounts.user(q);
            int sectionId = Integer.parseInt(q.need("section_id"));
            JsonObject sec = section(sectionId, false);
            if (sec == null || !sec.has("categories") && !sec.has("children")) throw new Reply(404, "no such unit");
            lastSection.put(u.id + ":" + bookOf(u), section(sectionId, true));
            // a unit with lessons answers with the content of its lessons, each category named by its lesson
            JsonArray categories = new JsonArray();
            if (sec.has("categories")) categories.addAll(sec.getAsJsonArray("categories"));
            for (JsonElement l : sec.has("children") ? sec.getAsJsonArray("children") : new JsonArray()) {
                JsonArray own = l.getAsJsonObject().getAsJsonArray("categories");
                for (JsonElement e : own) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    String lesson = l.getAsJsonObject().get("section_name").getAsString();
                    c.addProperty("category_name", own.size() == 1 ? lesson : lesson + ": " + c.get("category_name").getAsString());
                    categories.add(c);
                }
            }
            List<Object> out = new ArrayList<>();
            for (JsonElement e : categories) {
                JsonObject c = e.getAsJsonObject();
                List<Object> items = new ArrayList<>();
                for (JsonElement id : c.getAsJsonArray("resources")) items.add(item(u, resource(id.getAsInt())));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("category_id", c.get("category_id").getAsInt());
                m.put("category_name", c.get("category_name").getAsString());
                m.put("interactivity_mode", c.get("interactivity_mode").getAsString());
                m.put("items", items);
                out.add(m);
            }
            return out;
        });
    }

    /**
     * A unit's resource: a resource of the exercises' data (its code, title and package) with its
     * type; a question-module lesson ("zip" given) is downloaded from that static package instead.
     */
    private Map<String, Object> item(User u, JsonObject res) {
        int id = res.get("resource_id").getAsInt();
        JsonObject ex = s.exercises.resource(id);
        if (ex == null) throw new IllegalStateException("exercises.json has no resource " + id);
        String code = ex.get("code").getAsString();
        int[] p = s.exercises.progress(u.id, "textbook", id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resource_id", id);
        m.put("resource_code", code);
        m.put("resource_type", res.get("resource_type").getAsInt());
        m.put("resource_title", ex.get("title").getAsString());
        m.put("resource_icon", "");
        m.put("question_version", res.get("question_version").getAsInt());
        // a question-module lesson names its own package (a static zip holding <code>/<code>.json)
        m.put("zip_file_url", res.has("zip") ? s.baseUrl() + res.get("zip").getAsString() : s.exercises.zipUrl(code));
        m.put("resource_version", 1);
        m.put("is_completed", p[2] > 0 ? 1 : 0);
        m.put("complete_rate", p[2] > 0 ? 100 : p[1] == 0 ? 0 : p[0] * 100 / p[1]);
        m.put("percent_score", p[3]);
        return m;
    }

    /** The share (0..100) of a sub-unit's resources the user has completed. */
    private int percentDone(User u, JsonObject section) {
        int all = 0, done = 0;
        for (JsonElement c : section.getAsJsonArray("categories")) {
            for (JsonElement id : c.getAsJsonObject().getAsJsonArray("resources")) {
                all++;
                if (s.exercises.progress(u.id, "textbook", id.getAsInt())[2] > 0) done++;
            }
        }
        return all == 0 ? 0 : done * 100 / all;
    }

    private static boolean vip(User u) {
        return u.memberType != 0 && u.memberExpire > System.currentTimeMillis();
    }

    private int bookOf(User u) {
        return currentBook.getOrDefault(u.id, data().get("default_book_id").getAsInt());
    }

    private JsonObject data() {
        return s.dataObject("textbook.json");
    }

    private JsonObject book(int id) {
        for (JsonElement e : data().getAsJsonArray("books")) {
            if (e.getAsJsonObject().get("book_id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject resource(int id) {
        for (JsonElement e : data().getAsJsonArray("resources")) {
            if (e.getAsJsonObject().get("resource_id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new IllegalStateException("textbook.json names no resource " + id);
    }

    /** Section [id] (a unit or a sub-unit of any book), or with [unit] the unit that holds it. */
    private JsonObject section(int id, boolean unit) {
        for (JsonElement b : data().getAsJsonArray("books")) {
            for (JsonElement e : b.getAsJsonObject().getAsJsonArray("sections")) {
                JsonObject sec = e.getAsJsonObject();
                if (sec.get("section_id").getAsInt() == id) return sec;
                for (JsonElement c : sec.has("children") ? sec.getAsJsonArray("children") : new JsonArray()) {
                    if (c.getAsJsonObject().get("section_id").getAsInt() == id) return unit ? sec : c.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
