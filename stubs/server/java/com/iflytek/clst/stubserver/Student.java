// Stands in for the app's backend: ops notice/upgrade, app config, student info, messages, study
// cards, teams, avatar and the VIP shop; not part of the app.
package com.iflytek.clst.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.iflytek.clst.stubserver.Accounts.User;
import com.iflytek.clst.stubserver.StubServer.Reply;
import com.iflytek.clst.stubserver.StubServer.Req;

/**
 * Lists come from data/app.json, student.json, messages.json and combos.json; what a user changes
 * (messages read or deleted, cards bound, orders, avatar) is kept in memory. Orders stay unpaid
 * (status 0) until a test pays them (StubServer.payOrder or POST _stub/pay?order_id=): status 1,
 * and the user is VIP (member_type 1, or clst.stub.paid_member_type) for the combo's "days" from
 * now or from the current end.
 * GET _stub/ratings (with the user's token) lists the rating prompt's answers the user sent.
 */
final class Student {
    private final StubServer s;
    private final Accounts accounts;
    private final Set<String> read = ConcurrentHashMap.newKeySet(), deleted = ConcurrentHashMap.newKeySet();
    private final Map<String, Integer> cardOwners = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final Map<Integer, byte[]> avatars = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
    private final Map<String, List<Integer>> ratings = new ConcurrentHashMap<>();

    private static final class Order {
        int userId, status;
        JsonObject combo;
    }

    Student(StubServer s) {
        this.s = s;
        this.accounts = s.accounts;
        Map<String, StubServer.Handler> r = s.routes;
        r.put("api:v1/app/evaluation-service", q -> s.dataObject("app.json").get("evaluation"));
        r.put("api:app/config", this::appConfig);
        // a guest (no token: the main screen of a user who has not signed in) gets the app's flags and
        // an empty user; a token the server doesn't know is refused
        r.put("api:v1/student/info", q -> studentInfo(q.token == null || q.token.isEmpty() ? new User() : accounts.user(q)));
        r.put("api:v1/student/dashboard", q -> s.dataObject("student.json").get("dashboard"));
        r.put("api:v1/student/my-teams", q -> {
            accounts.user(q);
            return Map.of("data", s.dataObject("student.json").get("teams"));
        });
        r.put("api:v1/student/edu-card-bind", q -> {
            User u = accounts.user(q);
            JsonObject card = card(q.need("code"));
            if (card == null || !card.get("pass").getAsString().equals(q.need("pass"))) throw new Reply(400, "wrong card number or password");
            if (cardOwners.putIfAbsent(q.p("code"), u.id) != null) throw new Reply(400, "card already bound");
            return "";
        });
        r.put("api:v1/student/edu-card-list", q -> Map.of("items", cards(accounts.user(q))));
        r.put("api:v1/message/tab-list", this::tabs);
        r.put("api:v1/message/page-list", this::messages);
        r.put("api:v1/message/details", this::details);
        r.put("api:v1/message/delete", q -> {
            User u = accounts.user(q);
            // type is the tab type ("1" notices, "2" admin/teacher messages) the ids belong to
            for (String id : q.need("ids").split(",")) {
                JsonObject m = message(id.trim());
                if (m == null || !q.need("type").equals(tabType(m.get("tab_id").getAsString()))) throw new Reply(404, "no message " + id);
                deleted.add(u.id + ":" + id.trim());
            }
            return "";
        });
        r.put("api:common/customer/updateAvatar", this::uploadAvatar);
        r.put("api:v1/device/student-client", q -> {
            // The app reports its device on every start of the main screen, signed in or not.
            Map<String, String> d = new LinkedHashMap<>();
            for (String k : new String[]{"machine_name", "app_name", "app_version"}) d.put(k, q.need(k));
            d.put("machine_code", q.p("machine_code"));
            try {
                d.put("user_id", String.valueOf(accounts.user(q).id));
            } catch (Reply notSignedIn) {
                d.put("user_id", "");
            }
            devices.put(d.get("machine_code"), d);
            return "";
        });
        r.put("api:v1/app/app-comment-result", q -> {
            // the rating prompt's answer: 1 later, 2 feedback, 3 rate in the store
            int result = Integer.parseInt(q.need("comment_result"));
            if (result < 1 || result > 3) throw new Reply(400, "comment_result must be 1, 2 or 3");
            ratings.computeIfAbsent(String.valueOf(accounts.user(q).id), k -> new ArrayList<>()).add(result);
            return "";
        });
        r.put("_stub:ratings", q -> ratings.getOrDefault(String.valueOf(accounts.user(q).id), List.of()));
    }

    // ---- ops server and config ----

    /** Ops notice and newest build, from app.json "ops", each field overridable by clst.stub.NAME. */
    Object opsInfo(Req q) {
        JsonObject ops = s.dataObject("app.json").getAsJsonObject("ops");
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"opt_status", "must_upgrade", "build"}) {
            m.put(k, Integer.parseInt(System.getProperty("clst.stub." + k, ops.get(k).getAsString())));
        }
        for (String k : new String[]{"opt_content", "version_desc", "download_url"}) {
            m.put(k, System.getProperty("clst.stub." + k, ops.get(k).getAsString()));
        }
        return m;
    }

    Object appConfig(Req q) {
        return s.dataObject("app.json").get("config");
    }

    // ---- student ----

    private Object studentInfo(User u) {
        JsonObject d = s.dataObject("student.json");
        Map<String, Object> m = new LinkedHashMap<>();
        List<Map<String, Object>> cards = cards(u);
        m.put("card", Map.of("active_status", cards.isEmpty() ? 0 : 1, "bind_status", cards.isEmpty() ? 0 : 1,
                "card_id", cards.isEmpty() ? 0 : 1, "is_expired", 0));
        m.put("logo", d.get("logo"));
        m.put("user", accounts.userJson(u));
        m.put("change_password_remind", 0);
        m.put("unfinished_homework_count", s.homework.unfinishedCount(u));
        // from student.json, each overridable by clst.stub.NAME
        for (String k : new String[]{"hsk_mock_examination_info",
                "hskk_mock_examination_info", "level_test_info", "yct_info"}) {
            m.put(k, Integer.parseInt(System.getProperty("clst.stub." + k, d.get(k).getAsString())));
        }
        boolean vip = u.memberType != 0 && u.memberExpire > System.currentTimeMillis();
        m.put("member_info", Map.of("member_type", vip ? u.memberType : 0, "member_expire_time", u.memberExpire, "b_c_user", 1));
        return m;
    }

    private JsonObject card(String code) {
        for (JsonElement e : s.dataObject("student.json").getAsJsonArray("cards")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) return e.getAsJsonObject();
        }
        return null;
    }

    private List<Map<String, Object>> cards(User u) {
        List<Map<String, Object>> items = new ArrayList<>();
        cardOwners.forEach((code, id) -> {
            if (id == u.id) items.add(Map.of("card_code", code, "expired_at", card(code).get("expired_at").getAsString()));
        });
        items.sort((a, b) -> String.valueOf(b.get("expired_at")).compareTo(String.valueOf(a.get("expired_at"))));
        return items;
    }

    private Object uploadAvatar(Req q) {
        User u = accounts.user(q);
        String ct = q.contentType;
        int b = ct.indexOf("boundary=");
        if (b < 0) throw new Reply(400, "avatar must be multipart");
        String boundary = "--" + ct.substring(b + 9).replace("\"", "");
        String body = new String(q.body, StandardCharsets.ISO_8859_1);
        int start = body.indexOf("\r\n\r\n");
        int end = start < 0 ? -1 : body.indexOf("\r\n" + boundary, start);
        if (end < 0) throw new Reply(400, "no file in the request");
        if (!body.substring(0, start).contains("name=\"file\"")) throw new Reply(400, "the picture goes in the part named file");
        byte[] img = Arrays.copyOfRange(q.body, start + 4, end);
        if (!q.p("fk").isEmpty() && !q.p("fk").equalsIgnoreCase(md5(img))) throw new Reply(400, "fk does not match the file's md5");
        avatars.put(u.id, img);
        u.avatar = s.baseUrl() + "_stub/avatar/" + u.id + "?v=" + q.p("fk");
        return Map.of("file", u.avatar);
    }

    /** What each device last reported (machine_name, machine_code, app_name, app_version, user_id). */
    List<Map<String, String>> devices() {
        return new ArrayList<>(devices.values());
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    byte[] avatar(int userId) {
        return avatars.get(userId);
    }

    // ---- messages ----

    private JsonObject message(String id) {
        for (JsonElement e : s.dataObject("messages.json").getAsJsonArray("messages")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private List<JsonObject> visible(User u, String tabId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.dataObject("messages.json").getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("tab_id").getAsString().equals(tabId) && !deleted.contains(u.id + ":" + m.get("id").getAsString())) out.add(m);
        }
        return out;
    }

    /** The type of tab [tabId] ("1" notices, "2" admin/teacher messages), null for no such tab. */
    private String tabType(String tabId) {
        for (JsonElement e : s.dataObject("messages.json").getAsJsonArray("tabs")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("id").getAsString().equals(tabId)) return t.get("type").getAsString();
        }
        return null;
    }

    private Object tabs(Req q) {
        User u = accounts.user(q);
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonElement e : s.dataObject("messages.json").getAsJsonArray("tabs")) {
            JsonObject t = e.getAsJsonObject();
            String id = t.get("id").getAsString();
            long unread = visible(u, id).stream().filter(m -> !read.contains(u.id + ":" + m.get("id").getAsString())).count();
            items.add(Map.of("id", id, "name", t.get("name").getAsString(), "type", t.get("type").getAsString(), "unread_num", unread));
        }
        return Map.of("items", items);
    }

    /** One page of a tab, newest first; opening a notices tab (type "1") marks its page read. */
    private Object messages(Req q) {
        User u = accounts.user(q);
        String tab = q.need("tab_id");
        int page = Math.max(1, Integer.parseInt(q.p("page").isEmpty() ? "1" : q.p("page")));
        int limit = Math.max(1, Integer.parseInt(q.p("limit").isEmpty() ? "20" : q.p("limit")));
        boolean notices = "1".equals(tabType(tab));
        List<JsonObject> all = visible(u, tab);
        all.sort((a, b) -> b.get("publish_at").getAsString().compareTo(a.get("publish_at").getAsString()));
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            JsonObject m = all.get(i);
            String key = u.id + ":" + m.get("id").getAsString();
            Map<String, Object> it = new LinkedHashMap<>();
            for (String k : new String[]{"class_id", "homework_id", "message_id"}) it.put(k, m.get(k).getAsInt());
            for (String k : new String[]{"content", "id", "publish_at", "title", "type"}) it.put(k, m.get(k).getAsString());
            it.put("view_status", read.contains(key) ? 1 : 0);
            items.add(it);
            if (notices) read.add(key);
        }
        int last = Math.max(1, (all.size() + limit - 1) / limit);
        return Map.of("current_page", page, "items", items, "last_page", last, "per_page", limit, "total", all.size());
    }

    private Object details(Req q) {
        User u = accounts.user(q);
        JsonObject m = message(q.need("id"));
        if (m == null || deleted.contains(u.id + ":" + q.p("id"))) throw new Reply(404, "no such message");
        read.add(u.id + ":" + q.p("id"));
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : new String[]{"title", "content", "sender_name", "receiver_name", "publish_at"}) d.put(k, m.get(k).getAsString());
        d.put("pics", m.has("pics") ? m.get("pics") : new JsonArray());
        return d;
    }

    // ---- VIP shop: v1/pay/{channel}/{action} ----

    Object pay(Req q) {
        String[] p = q.path.split("/");
        if (p.length != 4) throw new Reply(404, "no such path: " + q.path);
        String channel = p[2], action = p[3];
        JsonElement list = s.dataObject("combos.json").get(channel);
        if (list == null) throw new Reply(404, "no pay channel " + channel);
        User u = accounts.user(q);
        switch (action) {
            case "queryComboListByAppCode":
            case "getComboList":
                return list;
            case "createOrder": {
                String code = q.need("combo_code");
                q.need("pay_channel");
                for (JsonElement e : list.getAsJsonArray()) {
                    if (e.getAsJsonObject().get("combo_code").getAsString().equals(code)) {
                        Order o = new Order();
                        o.userId = u.id;
                        o.combo = e.getAsJsonObject();
                        String id = UUID.randomUUID().toString().replace("-", "");
                        orders.put(id, o);
                        return Map.of("order_id", id, "sign", Integer.toHexString((id + u.id).hashCode()),
                                "nonce_str", UUID.randomUUID().toString().substring(0, 8));
                    }
                }
                throw new Reply(404, "no combo " + code);
            }
            case "queryOrderStatus": {
                Order o = orders.get(q.need("order_id"));
                if (o == null || o.userId != u.id) throw new Reply(404, "no such order");
                // a store (oversea) order is checked with the store's purchase: its data names the order
                if (channel.equals("oversea") && o.status == 1) {
                    q.need("receipt");
                    if (!q.need("purchase_data").contains(q.p("order_id"))) throw new Reply(400, "the purchase is not of this order");
                }
                return o.status;
            }
            default:
                throw new Reply(404, "no such path: " + q.path);
        }
    }

    synchronized Object markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) throw new Reply(404, "no such order");
        if (o.status == 0) {
            User u = accounts.users.get(o.userId);
            long from = Math.max(System.currentTimeMillis(), u.memberExpire);
            u.memberType = Integer.getInteger("clst.stub.paid_member_type", 1);
            u.memberExpire = from + o.combo.get("days").getAsLong() * 86_400_000L;
            o.status = 1;
        }
        return o.status;
    }
}
