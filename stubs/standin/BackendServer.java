/* Stand-in for the app's backend and CDN (https://<any host>/front/..., config JSON, pages, images, downloads), which
   can't be had: an HttpsServer on 127.0.0.1:443 answering from Api and Store. */
package standin;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer implements HttpHandler {

    /** The running server is kept in the system properties so it is one per JVM, whatever class loader asks. */
    private static final String KEY = "standin.backend.server";
    private static final String[] DIGITS = ("111101101101111 010110010010111 111001111100111 111001111001111 101101111001001 "
            + "111100111001111 111100111101111 111001001001001 111101111101111 111101111001111").split(" ");

    private final Api api;

    private BackendServer(Api api) {
        this.api = api;
    }

    public static synchronized void startOnce() {
        if (System.getProperties().get(KEY) != null) return;
        try {
            char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            // "TLS" from the default provider order, as the clients get it: under Robolectric that is Conscrypt,
            // and asking for "SunJSSE" there breaks SunJSSE for the whole JVM.
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            Store store = new Store();
            server.createContext("/", new BackendServer(new Api(store)));
            server.start();
            System.getProperties().put(KEY, server);
            System.getProperties().put(KEY + ".store", store);
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    /** Stops the server (its store goes with it); the next startOnce() starts a fresh one. */
    public static synchronized void stop() {
        Object server = System.getProperties().remove(KEY);
        System.getProperties().remove(KEY + ".store");
        if (server != null) ((HttpServer) server).stop(0);
    }

    public static void main(String[] args) {
        startOnce();
        System.out.println("backend stand-in listening on https://127.0.0.1:443");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            // the raw URI: "//front/x" would parse as an authority, so getPath() can't be used
            String raw = ex.getRequestURI().toString();
            int q = raw.indexOf('?');
            String path = (q < 0 ? raw : raw.substring(0, q)).replaceAll("/+", "/");
            byte[] body = Store.readAll(ex.getRequestBody());
            Map<String, String> params = new HashMap<>();
            if (q >= 0) form(raw.substring(q + 1), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8), params);
            synchronized (api) {
                if ("PUT".equals(ex.getRequestMethod())) {
                    api.db.files.put(path, body);
                    send(ex, 200, "text/plain", new byte[0]);
                } else if (path.startsWith("/front/") || path.startsWith("/admin/")) {
                    String route = path.startsWith("/front/") ? path.substring(7) : path.substring(1);
                    Object out = api.answer(route, params, ex.getRequestHeaders());
                    if (out == null) send(ex, 404, "text/plain", new byte[0]);
                    else if (out instanceof byte[]) send(ex, 200, "image/png", (byte[]) out);
                    else send(ex, 200, "application/json;charset=utf-8", json(out));
                } else {
                    file(ex, path);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The CDN side: config JSON, upgrade info, pages, images and download files. */
    private void file(HttpExchange ex, String path) throws IOException {
        Store db = api.db;
        Matcher upgrade = Pattern.compile("/upgrade/android_(\\d+)_upgrade\\.json").matcher(path);
        Matcher page = Pattern.compile("/(abouthtml|item)/(\\w+)\\.html").matcher(path);
        String lower = path.toLowerCase();
        JSONObject up = db.obj("upgrade"), p = page.matches() ? pageOf(page.group(1), page.group(2)) : null;
        if (lower.endsWith(".json") && db.files.containsKey(path)) {
            send(ex, 200, "application/json;charset=utf-8", db.files.get(path));
        } else if (path.equals("/ad/ad.json")) {
            send(ex, 200, "application/json;charset=utf-8", json(db.obj("ad")));
        } else if (path.equals("/activity/freeactivityconfig.json")) {
            send(ex, 200, "application/json;charset=utf-8", json(db.obj("freeActivityConfig")));
        } else if (upgrade.matches() && up.getIntValue("versionCode") > Integer.parseInt(upgrade.group(1))) {
            JSONObject u = Api.copy(up);
            u.put("md5", Store.md5(download(u.getString("upgradeUrl").replaceFirst("https?://[^/]+", ""))));
            send(ex, 200, "application/json;charset=utf-8", json(u));
        } else if (p != null) {
            String html = "<html><head><meta charset=\"utf-8\"><title>" + p.getString("title") + "</title></head><body><h3>"
                    + p.getString("title") + "</h3><p>" + p.getString("body") + "</p></body></html>";
            send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (lower.matches(".*\\.(png|jpe?g|gif|webp)")) {
            send(ex, 200, "image/png", db.files.containsKey(path) ? db.files.get(path) : image(path));
        } else if (lower.matches(".*\\.(apk|mp4)") || db.files.containsKey(path)) {
            send(ex, 200, lower.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream", download(path));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private JSONObject pageOf(String dir, String name) {
        if (dir.equals("abouthtml")) return api.db.obj("pages").getJSONObject(name);
        JSONObject item = api.db.get("items", name);
        return item == null ? null : Api.rec("title", item.getString("name"),
                "body", item.getString("description").replace("\\n", "<br>") + "<br>" + item.getString("serviceDetailContent"));
    }

    /** An uploaded file, or stable bytes made from the path (what the upgrade md5 is computed over). */
    private byte[] download(String path) {
        if (api.db.files.containsKey(path)) return api.db.files.get(path);
        StringBuilder b = new StringBuilder();
        while (b.length() < 4096) b.append("stand-in file ").append(path).append('\n');
        return b.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A picture for any image URL: its colour comes from the path, its size from a "_WxH" in the name (else 120x80). */
    static byte[] image(String path) {
        Matcher m = Pattern.compile("_(\\d{1,4})x(\\d{1,4})\\.").matcher(path);
        boolean sized = m.find();
        int w = sized ? Math.max(1, Math.min(1600, Integer.parseInt(m.group(1)))) : 120;
        int h = sized ? Math.max(1, Math.min(2400, Integer.parseInt(m.group(2)))) : 80;
        int color = path.hashCode() | 0x808080;
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) px[i] = ((i % w) / 20 + (i / w) / 20) % 2 == 0 ? color : color & 0xe0e0e0;
        return png(w, h, px);
    }

    /** The captcha picture: the code's digits drawn in a 3x5 dot font. */
    static byte[] captchaPng(String code) {
        int s = 5, w = code.length() * 4 * s + 2 * s, h = 7 * s;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, 0xf0f0f0);
        for (int d = 0; d < code.length(); d++) {
            String glyph = DIGITS[code.charAt(d) - '0'];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < 3 * s; x++) {
                    int row = y / s - 1;
                    if (row >= 0 && row < 5 && glyph.charAt(row * 3 + x / s) == '1') px[y * w + s + d * 4 * s + x] = 0x3050a0;
                }
            }
        }
        return png(w, h, px);
    }

    static byte[] png(int w, int h, int[] rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = rgb[y * w + x];
                raw.write(c >> 16 & 0xff);
                raw.write(c >> 8 & 0xff);
                raw.write(c & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] json(Object o) {
        return com.alibaba.fastjson.JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect, SerializerFeature.WriteMapNullValue)
                .getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
