// Stands in for the app's backend: accounts, verify codes, passwords and login tokens; not part of
// the app.
package com.iflytek.clst.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Cipher;

import com.iflytek.clst.stubserver.StubServer.Reply;
import com.iflytek.clst.stubserver.StubServer.Req;

/**
 * Accounts live in memory for the server's life (seeded from data/accounts.json, whose passwords
 * are plain text). Passwords, and some accounts, arrive as Base64 of RSA/ECB/NoPadding with the app's
 * public key; the server cannot decrypt them, but the encryption is deterministic, so it keeps every
 * password as that ciphertext and encrypts a plain value the same way to compare. Verify codes are
 * six digits, printed to the log and used up by the call that checks them.
 * Codes: 400 bad input, 401 no or unknown token, 4001 no nickname, 4002 adult not set, 4003 no
 * mobile number (only with clst.stub.require_tel=true); the last three carry the token as data.
 */
final class Accounts {
    static final String PUBLIC_KEY =
            "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAMD9vOY90kc4DiHSR2Vo/PncwVaeC2MdrfbHI8VJ6WFqYx/gtKq+1EeuqCAd0TPJHes9Jg7OS2TkOSYltRoNpjsCAwEAAQ==";

    static final class User {
        int id;
        String username = "", tel = "", email = "", emailCipher = "", password = "";
        String nickname = "", adult = "", avatar = "", code = "", fcmToken = "";
        int emailAuth, freshManGuide, memberType;
        long memberExpire;
        final Set<String> socials = new HashSet<>();
    }

    private final StubServer s;
    private final SecureRandom random = new SecureRandom();
    final Map<Integer, User> users = new ConcurrentHashMap<>();
    final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    final Map<String, String> codes = new ConcurrentHashMap<>();
    /** When each code was sent (ms); a code is good for clst.stub.code_ttl_ms (default 5 minutes). */
    final Map<String, Long> codeTimes = new ConcurrentHashMap<>();
    /** Captcha challenges handed out by geetest/init: generalKey -> {gt, challenge}. */
    final Map<String, String[]> captchas = new ConcurrentHashMap<>();
    private int nextId = 1000;

    Accounts(StubServer s) {
        this.s = s;
        for (JsonElement e : s.data("accounts.json").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            User u = create(str(o, "tel"), str(o, "email"), "", cipher(str(o, "password")));
            u.username = str(o, "username").isEmpty() ? u.username : str(o, "username");
            u.nickname = str(o, "nickname");
            u.adult = str(o, "adult");
            u.emailAuth = u.email.isEmpty() ? 0 : 1;
            u.freshManGuide = 1;
        }
        Map<String, StubServer.Handler> r = s.routes;
        r.put("api:common/customer/checkRegister", q -> find(q.need("account")) != null);
        r.put("api:common/customer/sendTelCode", q -> sendCode(q, q.need("tel")));
        r.put("api:common/customer/sendEmailCode", q -> sendCode(q, q.need("email")));
        r.put("api:v1/student/send-reset-pwd-mail", q -> {
            if (find(q.need("email")) == null) throw new Reply(404, "account not registered");
            return issueCode(q.need("email"));
        });
        r.put("api:common/customer/geetest/init", q -> {
            String key = q.need("generalKey"), gt = hex(16), challenge = hex(16);
            captchas.put(key, new String[] {gt, challenge});
            return Map.of("success", 1, "gt", gt, "challenge", challenge);
        });
        r.put("api:common/customer/registerByTel", q -> register(q.need("tel"), "", q));
        r.put("api:common/customer/registerByEmail", q -> register("", q.need("email"), q));
        r.put("api:common/customer/oversea/register", this::registerOversea);
        r.put("api:common/customer/login", q -> {
            checkCaptcha(q);
            User u = checkLogin(q.need("account"), q.need("password"));
            return complete(u, issueToken(u));
        });
        r.put("api:v1/student/login", q -> {
            User u = checkLogin(q.need("username"), q.need("password"));
            String token = issueToken(u);
            return complete(u, Map.of("token", token, "user", Map.of("avatar", u.avatar, "email", u.email,
                    "email_auth_status", u.emailAuth, "id", u.id, "nickname", u.nickname, "school_id", 0,
                    "type", 1, "username", u.username)));
        });
        r.put("api:common/customer/checkToken", q -> {
            User u = user(q);
            return complete(u, Map.of("id", u.id, "nickname", u.nickname, "adult", u.adult));
        });
        r.put("api:v1/student/logout", q -> {
            user(q);
            tokens.remove(q.token);
            return "";
        });
        r.put("api:common/customer/updateCustomer", q -> {
            User u = user(q);
            String adult = q.p("adult");
            if (!adult.isEmpty() && !adult.equals("0") && !adult.equals("1")) throw new Reply(400, "adult must be 0 or 1");
            if (q.p("nickname").length() > 20) throw new Reply(400, "nickname too long");
            if (!q.p("nickname").isEmpty()) u.nickname = q.p("nickname");
            if (!adult.isEmpty()) u.adult = adult;
            return "";
        });
        r.put("api:common/customer/modifyPassword", q -> changePassword(user(q), q.need("oldPassword"), q.need("newPassword")));
        r.put("api:v1/student/change-password", q -> changePassword(user(q), q.need("oldpassword"), q.need("newpassword")));
        r.put("api:common/customer/modifyPasswordByTel", q -> resetPassword(q.need("tel"), q.need("code"), q.need("password")));
        r.put("api:common/customer/modifyPasswordByEmail", q -> resetPassword(q.need("email"), q.need("code"), q.need("password")));
        r.put("api:v1/student/reset-password", q -> resetPassword(q.need("email"), q.need("code"), q.need("password")));
        r.put("api:common/customer/boundTel", q -> {
            User u = user(q);
            String tel = q.need("unique");
            User other = find(tel);
            if (other != null && other != u) throw new Reply(400, "mobile number already bound to another account");
            useCode(tel, q.need("bindCode"));
            u.tel = tel;
            return "";
        });
        r.put("api:common/customer/oversea/email/bind", q -> {
            User u = user(q);
            String bindCode = q.need("bindCode");
            for (Map.Entry<String, String> e : codes.entrySet()) {
                if (e.getValue().equals(bindCode) && find(e.getKey()) == u) {
                    codes.remove(e.getKey());
                    u.emailAuth = 1;
                    return "";
                }
            }
            throw new Reply(400, "wrong verify code");
        });
        r.put("api:common/customer/loginBySocial", q -> {
            User u = bySocial(q.need("type") + ":" + q.need("openId"));
            if (u == null) return Map.of("token", "", "user_exist", false, "secret_key", "");
            return complete(u, social(u));
        });
        r.put("api:common/customer/registerBySocial", this::registerSocial);
        // Log-off (deactivation): the password must be the account's; the account and its
        // sessions are removed. checkPassword only answers whether the password is right.
        r.put("api:common/customer/checkPassword", q -> {
            User u = user(q);
            if (!u.password.equals(cipher(q.need("password")))) throw new Reply(400, "wrong password");
            return "ok";
        });
        r.put("api:common/customer/logoff", q -> {
            User u = user(q);
            if (!u.password.equals(cipher(q.need("password")))) throw new Reply(400, "wrong password");
            tokens.values().removeIf(id -> id == u.id);
            users.remove(u.id);
            return 1;
        });
        r.put("api:v1/student/extendInfo", q -> Map.of("fresh_man_guide", user(q).freshManGuide));
        r.put("api:v1/student/setExtendInfo", q -> {
            user(q).freshManGuide = Integer.parseInt(q.need("fresh_man_guide"));
            return true;
        });
        r.put("api:v1/student/fcm-token", q -> {
            user(q).fcmToken = q.need("fcm_token");
            return "";
        });
    }

    // ---- helpers used by the other handlers ----

    /** The user of the request's token; otherwise code 401. */
    User user(Req q) {
        Integer id = q.token == null ? null : tokens.get(q.token);
        User u = id == null ? null : users.get(id);
        if (u == null) throw new Reply(401, "Your login is no longer valid. Please log in again.");
        return u;
    }

    /** The data, or a 4001/4002/4003 reply carrying it while the profile is not complete. */
    Object complete(User u, Object data) {
        if (u.nickname.isEmpty()) return new Reply(4001, "nickname not set", data);
        if (u.adult.isEmpty()) return new Reply(4002, "adult status not set", data);
        if (Boolean.getBoolean("clst.stub.require_tel") && u.tel.isEmpty()) return new Reply(4003, "mobile number not bound", data);
        return data;
    }

    String lastCode(String account) {
        String c = codes.get(account);
        if (c == null) throw new Reply(404, "no code sent to " + account);
        return c;
    }

    // ---- accounts ----

    private synchronized User create(String tel, String email, String emailCipher, String password) {
        User u = new User();
        u.id = ++nextId;
        u.tel = tel;
        u.email = email;
        u.emailCipher = emailCipher.isEmpty() && !email.isEmpty() ? cipher(email) : emailCipher;
        u.password = password;
        u.username = !tel.isEmpty() ? tel : !email.isEmpty() ? email : "user" + u.id;
        u.code = "S" + u.id;
        users.put(u.id, u);
        return u;
    }

    /** The user whose mobile number, email or user name is the account (plain or encrypted). */
    User find(String account) {
        if (account.isEmpty()) return null;
        String enc;
        try {
            enc = cipher(account);
        } catch (Reply tooLong) {
            enc = "";
        }
        for (User u : users.values()) {
            if (account.equals(u.tel) || account.equals(u.email) || account.equals(u.username)
                    || account.equals(u.emailCipher)) return u;
            if (!enc.isEmpty() && enc.equals(u.emailCipher)) {
                u.email = account; // the plain address is known from now on
                return u;
            }
        }
        return null;
    }

    private User bySocial(String key) {
        for (User u : users.values()) if (u.socials.contains(key)) return u;
        return null;
    }

    private User checkLogin(String account, String password) {
        User u = find(account);
        if (u == null || !u.password.equals(cipher(password))) throw new Reply(400, "wrong account or password");
        return u;
    }

    private String issueToken(User u) {
        String token = hex(16);
        tokens.put(token, u.id);
        return token;
    }

    private Object register(String tel, String email, Req q) {
        String account = tel.isEmpty() ? email : tel;
        if (find(account) != null) throw new Reply(400, "account already registered");
        useCode(account, q.need("code"));
        User u = create(tel, email, "", cipher(q.need("password")));
        if (!email.isEmpty()) u.emailAuth = 1;
        return complete(u, issueToken(u));
    }

    private Object registerOversea(Req q) {
        String email = q.need("email");
        if (find(email) != null) throw new Reply(400, "account already registered");
        User u = create("", isCipher(email) ? "" : email, cipher(email), cipher(q.need("password")));
        return complete(u, issueToken(u));
    }

    private Object registerSocial(Req q) {
        String key = q.need("type") + ":" + q.need("openId");
        if (bySocial(key) != null) throw new Reply(400, "social account already registered");
        String email = q.need("email"), password = cipher(q.need("password"));
        User u = find(email);
        if (u != null && !u.password.equals(password)) throw new Reply(400, "wrong account or password");
        if (u == null) u = create("", isCipher(email) ? "" : email, cipher(email), password);
        u.socials.add(key);
        // a plain success: the app takes no profile code here; checkToken asks for the rest later
        return social(u);
    }

    private Map<String, Object> social(User u) {
        return Map.of("token", issueToken(u), "user_exist", true, "secret_key", hex(16));
    }

    private String changePassword(User u, String oldPassword, String newPassword) {
        if (!u.password.equals(cipher(oldPassword))) throw new Reply(400, "wrong old password");
        u.password = cipher(newPassword);
        tokens.values().removeIf(id -> id == u.id); // every session of the account ends
        return "";
    }

    private String resetPassword(String account, String code, String password) {
        User u = find(account);
        if (u == null) throw new Reply(404, "account not registered");
        useCode(account, code);
        u.password = cipher(password);
        return "";
    }

    // ---- captcha ----

    /**
     * A request that names a captcha (its generalKey from geetest/init) must carry that challenge
     * solved: validate is the MD5 (hex) of "<gt>:<challenge>", as the captcha stand-in
     * (stubs/geetest) answers. Each challenge is good for one request. Requests without a key come
     * from the regions that run no captcha.
     */
    private void checkCaptcha(Req q) {
        String key = q.p("generalKey");
        if (key.isEmpty()) return;
        String[] issued = captchas.remove(key);
        if (issued == null || !issued[1].equals(q.p("challenge")) || !md5(issued[0] + ":" + issued[1]).equals(q.p("validate"))) {
            throw new Reply(400, "captcha check failed");
        }
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, java.security.MessageDigest.getInstance("MD5")
                    .digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- verify codes ----

    private Object sendCode(Req q, String account) {
        checkCaptcha(q);
        String use = q.p("use").isEmpty() ? q.p("type") : q.p("use");
        User u = find(account);
        if (use.equals("register") && u != null) throw new Reply(400, "account already registered");
        if (use.equals("update_password") && u == null) throw new Reply(404, "account not registered");
        if (use.equals("bind_unique") && u != null) throw new Reply(400, "mobile number already bound to another account");
        return issueCode(account);
    }

    private String issueCode(String account) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(account, code);
        codeTimes.put(account, System.currentTimeMillis());
        System.out.println("[stub-server] verify code for " + account + ": " + code);
        return "";
    }

    private void useCode(String account, String code) {
        if (!code.equals(codes.get(account))) throw new Reply(400, "wrong verify code");
        codes.remove(account);
        if (System.currentTimeMillis() - codeTimes.remove(account) > Long.getLong("clst.stub.code_ttl_ms", 300_000L)) {
            throw new Reply(400, "verify code expired");
        }
    }

    // ---- encryption ----

    private static boolean isCipher(String text) {
        try {
            return Base64.getDecoder().decode(text).length == 64;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The value as the app's ciphertext: kept if it already is one, else encrypted the app's way. */
    static String cipher(String text) {
        if (isCipher(text)) return text;
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY))));
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new Reply(400, "value too long to encrypt");
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + (bytes * 2) + "x", new BigInteger(1, b));
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    /** The user part of v1/student/info. */
    Map<String, Object> userJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("avatar", u.avatar);
        m.put("class_name", "");
        m.put("code", u.code);
        m.put("email", u.email);
        m.put("tel", u.tel);
        m.put("email_auth_status", u.emailAuth);
        m.put("grade_name", "");
        m.put("id", u.id);
        m.put("nickname", u.nickname);
        m.put("real_name", "");
        m.put("school_id", 0);
        m.put("username", u.username);
        return m;
    }
}
