/* Stand-in for the app's backend (paths /front/...), which can't be had: its in-memory store, seeded from data.json. */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Store {

    final JSONObject root;
    final Map<String, String> captcha = new HashMap<>();
    final Map<String, String> sms = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    private int seq = 1000;

    Store() {
        try (InputStream in = Store.class.getResourceAsStream("data.json")) {
            root = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    JSONObject obj(String name) {
        return root.getJSONObject(name);
    }

    String setting(String key) {
        return obj("settings").getString(key);
    }

    @SuppressWarnings("unchecked")
    List<JSONObject> all(String coll) {
        return (List<JSONObject>) (List<?>) root.getJSONArray(coll);
    }

    List<JSONObject> where(String coll, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : all(coll)) if (p.test(o)) out.add(o);
        return out;
    }

    JSONObject first(String coll, Predicate<JSONObject> p) {
        for (JSONObject o : all(coll)) if (p.test(o)) return o;
        return null;
    }

    JSONObject get(String coll, String id) {
        return id == null || id.isEmpty() ? null : first(coll, o -> id.equals(o.getString("id")));
    }

    JSONObject add(String coll, JSONObject fields) {
        JSONObject rec = new JSONObject(true);
        rec.put("id", String.valueOf(++seq));
        rec.putAll(fields);
        all(coll).add(rec);
        return rec;
    }

    /** Newest first by the given date key; records added later win ties. */
    static List<JSONObject> newest(List<JSONObject> l, String key) {
        List<JSONObject> out = new ArrayList<>(l);
        Collections.reverse(out);
        out.sort((a, b) -> String.valueOf(b.getString(key)).compareTo(String.valueOf(a.getString(key))));
        return out;
    }

    /** Status of a coupon / red packet / voucher as the user sees it: an unused one past its end is expired (2). */
    static int status(JSONObject rec, String endKey) {
        int s = rec.getIntValue("status");
        String end = rec.getString(endKey);
        return s == 0 && end != null && end.compareTo(now()) < 0 ? 2 : s;
    }

    /** "000000" (or nothing) is nationwide; a province code xx0000 covers its cities. */
    static boolean inCity(String have, String want) {
        if (want == null || want.isEmpty() || "000000".equals(want) || "000000".equals(have)) return true;
        if (have == null) return false;
        return have.equals(want) || (want.endsWith("0000") && have.startsWith(want.substring(0, 2)));
    }

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return hex(b);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String md5(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
