// Stands in for the app's translation, pinyin, speech synthesis and recognition services (the
// skill-up translator's); not part of the app.
package com.iflytek.clst.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Translation goes through a dictionary of Chinese words and phrases with their meanings in the
 * other languages (skillup.json: the vocabulary lists' words and "phrases"): the longest known
 * piece at each place is replaced, what is not known stays as written. Pinyin is marked up per
 * character as the app's phonetic views read it. The synthesizer speaks a tone per syllable (the
 * tone's contour follows the syllable's tone; the female voice higher); the recognizer hears how
 * many syllables were spoken but knows no words, so it answers no text.
 */
final class Translation {
    private static final int RATE = 16000;

    private Translation() {
    }

    /** Chinese -> other language pairs of the dictionary, for [lang] ("en", "ja", ...). */
    private static Map<String, String> dictionary(JsonObject data, String lang) {
        Map<String, String> out = new LinkedHashMap<>();
        JsonObject ws = data.getAsJsonObject("word_study");
        if (ws != null) {
            for (JsonElement t : ws.getAsJsonArray("types")) {
                for (JsonElement l : t.getAsJsonObject().getAsJsonArray("levels")) {
                    for (JsonElement w : l.getAsJsonObject().getAsJsonArray("words")) add(out, w.getAsJsonObject(), "word", "translation_" + lang);
                }
            }
        }
        if (data.has("phrases")) {
            for (JsonElement p : data.getAsJsonArray("phrases")) add(out, p.getAsJsonObject(), "zh", lang);
        }
        return out;
    }

    private static void add(Map<String, String> out, JsonObject o, String zhKey, String key) {
        if (!o.has(zhKey) || !o.has(key)) return;
        String zh = o.get(zhKey).getAsString(), other = o.get(key).getAsString();
        if (!zh.isEmpty() && !other.isEmpty()) out.put(zh, other);
    }

    static String translate(JsonObject data, String from, String to, String text) {
        from = from.toLowerCase(Locale.ROOT);
        to = to.toLowerCase(Locale.ROOT);
        if (from.equals(to)) return text;
        if (from.equals("zh") || from.equals("cn")) return fromChinese(dictionary(data, to), text);
        if (to.equals("zh") || to.equals("cn")) return toChinese(dictionary(data, from), text);
        return toChinese(dictionary(data, from), text);
    }

    private static String fromChinese(Map<String, String> dict, String text) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            String best = null;
            for (String zh : dict.keySet()) {
                if (text.startsWith(zh, i) && (best == null || zh.length() > best.length())) best = zh;
            }
            if (best != null) {
                if (out.length() > 0 && Character.isLetterOrDigit(out.charAt(out.length() - 1))) out.append(' ');
                out.append(dict.get(best));
                i += best.length();
                continue;
            }
            char c = text.charAt(i++);
            switch (c) {
                case '，': out.append(", "); break;
                case '。': out.append(". "); break;
                case '？': out.append("? "); break;
                case '！': out.append("! "); break;
                default: out.append(c);
            }
        }
        return out.toString().trim().replaceAll(" +", " ").replaceAll(" ([,.?!])", "$1");
    }

    private static String toChinese(Map<String, String> dict, String text) {
        Map<String, String> back = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : dict.entrySet()) back.putIfAbsent(e.getValue().toLowerCase(Locale.ROOT), e.getKey());
        String lower = text.toLowerCase(Locale.ROOT);
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < lower.length()) {
            String best = null;
            for (String other : back.keySet()) {
                if (!lower.startsWith(other, i) || (i > 0 && Character.isLetterOrDigit(lower.charAt(i - 1)))) continue;
                int end = i + other.length();
                boolean whole = end == lower.length() || !Character.isLetterOrDigit(lower.charAt(end));
                if (whole && (best == null || other.length() > best.length())) best = other;
            }
            if (best != null) {
                out.append(back.get(best));
                i += best.length();
                continue;
            }
            char c = text.charAt(i++);
            switch (c) {
                case ',': out.append('，'); break;
                case '.': out.append('。'); break;
                case '?': out.append('？'); break;
                case '!': out.append('！'); break;
                case ' ': break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    private static final HanyuPinyinOutputFormat MARKS = format(HanyuPinyinToneType.WITH_TONE_MARK);
    private static final HanyuPinyinOutputFormat NUMBERS = format(HanyuPinyinToneType.WITH_TONE_NUMBER);

    private static HanyuPinyinOutputFormat format(HanyuPinyinToneType tone) {
        HanyuPinyinOutputFormat f = new HanyuPinyinOutputFormat();
        f.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        f.setToneType(tone);
        f.setVCharType(tone == HanyuPinyinToneType.WITH_TONE_MARK ? HanyuPinyinVCharType.WITH_U_UNICODE : HanyuPinyinVCharType.WITH_V);
        return f;
    }

    private static String pinyin(char c, HanyuPinyinOutputFormat f) {
        try {
            String[] all = PinyinHelper.toHanyuPinyinStringArray(c, f);
            // the third tone is written with a caron (pinyin4j gives a breve)
            return all == null || all.length == 0 ? "" : all[0].replace('ă', 'ǎ').replace('ĕ', 'ě')
                    .replace('ĭ', 'ǐ').replace('ŏ', 'ǒ').replace('ŭ', 'ǔ');
        } catch (Exception e) {
            return "";
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The text marked up per character with its pinyin (as the app's phonetic views read it). */
    static String spell(String text) {
        StringBuilder out = new StringBuilder("<span>");
        for (char c : text.toCharArray()) {
            out.append("<font color=\"black\" pinyin=\"").append(escape(pinyin(c, MARKS))).append("\">")
                    .append(escape(String.valueOf(c))).append("</font>");
        }
        return out.append("</span>").toString();
    }

    /** The text cut into clauses at sentence and clause marks, each marked up with pinyin. */
    static List<String> clauses(String text) {
        List<String> out = new ArrayList<>();
        StringBuilder clause = new StringBuilder();
        for (char c : text.toCharArray()) {
            clause.append(c);
            if ("，。！？；,.!?;\n".indexOf(c) >= 0) {
                if (!clause.toString().isBlank()) out.add(spell(clause.toString().trim()));
                clause.setLength(0);
            }
        }
        if (!clause.toString().isBlank()) out.add(spell(clause.toString().trim()));
        return out;
    }

    /** A WAV (16 kHz mono 16 bit) with a tone per syllable of [text]. */
    static byte[] speak(String text, String vcn) {
        double base = "XIAO_AI".equals(vcn) ? 260 : 140;
        ByteArrayBuilder pcm = new ByteArrayBuilder();
        for (char c : text.toCharArray()) {
            String p = pinyin(c, NUMBERS);
            if (p.isEmpty()) {
                if (!Character.isWhitespace(c) && !Character.isLetterOrDigit(c)) pcm.silence(0.25);
                continue;
            }
            int tone = Character.isDigit(p.charAt(p.length() - 1)) ? p.charAt(p.length() - 1) - '0' : 5;
            pcm.tone(base, tone, 0.3);
            pcm.silence(0.05);
        }
        if (pcm.size() == 0) pcm.silence(0.2);
        return wav(pcm.bytes());
    }

    /** What the recognizer heard: it counts syllables but knows no words, so no text. */
    static String hear(byte[] pcm, int rate) {
        return "";
    }

    private static byte[] wav(byte[] pcm) {
        ByteBuffer b = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                .putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(pcm.length).put(pcm);
        return b.array();
    }

    private static final class ByteArrayBuilder {
        private final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();

        int size() {
            return out.size();
        }

        byte[] bytes() {
            return out.toByteArray();
        }

        void silence(double seconds) {
            for (int i = 0; i < (int) (seconds * RATE); i++) sample(0);
        }

        /** A syllable: the pitch moves as the tone does (1 level, 2 rising, 3 dipping, 4 falling). */
        void tone(double base, int tone, double seconds) {
            int n = (int) (seconds * RATE);
            double phase = 0;
            for (int i = 0; i < n; i++) {
                double t = (double) i / n;
                double f;
                switch (tone) {
                    case 1: f = base * 1.3; break;
                    case 2: f = base * (1.0 + 0.3 * t); break;
                    case 3: f = base * (1.0 - 0.2 * Math.sin(Math.PI * t)); break;
                    case 4: f = base * (1.4 - 0.5 * t); break;
                    default: f = base;
                }
                phase += 2 * Math.PI * f / RATE;
                double envelope = Math.min(1, Math.min(t, 1 - t) * 10);
                sample((int) (9000 * envelope * Math.sin(phase)));
            }
        }

        private void sample(int v) {
            out.write(v & 0xff);
            out.write((v >> 8) & 0xff);
        }
    }
}
