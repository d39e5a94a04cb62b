/*
 * Runs one loopback HTTP server on a free port. For each request, handle cleans up the path, reads
 * the query (first value per name) and the whole body, then sends the request by path to the
 * own-API object, the Baidu or Azure imitations, the phonetics table, a fixed update package or
 * the avatar picture, and always closes the exchange. Only one server runs at a time: start and
 * stop share the static running field under the class lock, and start puts the server's URL in the
 * wnfanyi.server system property. The translated texts come from PlainTranslation, so replies hold
 * its fixed results and not machine translations.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The local stand-in for the app's servers, on a loopback port: the app's own API (in-memory users, SMS
 * codes, orders and feedback; orders stay unpaid unless a test calls {@link #markPaid}), Baidu text and
 * picture translation, Azure Translator (translate with pinyin, dictionary lookup and examples), the
 * phonetics lookup and the users' avatar picture. Translations follow {@link PlainTranslation}.
 */
public final class LocalServer {
    static final String BAIDU_APP_ID = "YOUR_BAIDU_APP_ID";
    static final String BAIDU_KEY = "YOUR_BAIDU_SECRET_KEY";

    private static final String[][] PHONETICS = {
            {"hello", "həˈləʊ", "həˈloʊ"}, {"thank you", "ˈθæŋk juː", "ˈθæŋk juː"},
            {"good morning", "ɡʊd ˈmɔːnɪŋ", "ɡʊd ˈmɔːrnɪŋ"}, {"world", "wɜːld", "wɝːld"}, {"apple", "ˈæpl", "ˈæpl"},
            {"goodbye", "ˌɡʊdˈbaɪ", "ˌɡʊdˈbaɪ"}, {"water", "ˈwɔːtə", "ˈwɔːtər"}, {"book", "bʊk", "bʊk"},
            {"friend", "frend", "frend"}, {"study", "ˈstʌdi", "ˈstʌdi"}, {"weather", "ˈweðə", "ˈweðər"},
            {"teacher", "ˈtiːtʃə", "ˈtiːtʃər"}, {"cat", "kæt", "kæt"}, {"dog", "dɒɡ", "dɔːɡ"},
            {"computer", "kəmˈpjuːtə", "kəmˈpjuːtər"},
    };

    private static LocalServer running;

    private final HttpServer server;
    private final ExecutorService executor;
    private final OwnApi api;

    private LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        api = new OwnApi(url());
    }

    /** Starts the server (or returns the running one) and points the wnfanyi.server setting at it. */
    public static synchronized LocalServer start() {
        if (running == null) {
            try {
                LocalServer s = new LocalServer();
                s.server.start();
                running = s;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("wnfanyi.server", running.url());
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        synchronized (LocalServer.class) {
            server.stop(0);
            executor.shutdownNow();
            if (url().equals(System.getProperty("wnfanyi.server"))) {
                System.clearProperty("wnfanyi.server");
            }
            if (running == this) {
                running = null;
            }
        }
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start().url());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- test hooks (own API)

    /** Marks the user's orders paid and makes the user VIP for a year; false for an unknown uid. */
    public boolean markPaid(String uid) {
        return api.markPaid(uid);
    }

    /** The last code sent to this phone number (as the SMS would deliver it), or null. */
    public String smsCode(String tel) {
        return api.smsCode(tel);
    }

    /** temp_type of the pay lists ("1", "2" or "3"). */
    public void setTempType(String type) {
        api.setTempType(type);
    }

    /** Value sw.get_sw_state answers for the code. */
    public void setSwitch(String code, String value) {
        api.setSwitch(code, value);
    }

    /** Offers an update with these notice lines; null clears it. */
    public void setUpdate(List<String> lines) {
        api.setUpdate(lines);
    }

    /** Feedback received so far, each {uid, content, contact}. */
    public List<String[]> feedback() {
        return api.feedback();
    }

    /** {imei, oaid, mac, androidid} last reported for the user, or null. */
    public String[] lastDeviceIds(String uid) {
        return api.lastDeviceIds(uid);
    }

    /** The content text of plan id in the pay list; null gives back the plan's own text. */
    public void setPlanContent(String id, String content) {
        api.setPlanContent(id, content);
    }

    /** The next call of this own-API action (e.g. "user.get_user_info") answers an error with this msg. */
    public void failNext(String action, String msg) {
        api.failNext(action, msg);
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/").replaceAll("^/|/$", "").trim();
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if (path.equals("wnfyw/index.php")) {
                send(ex, 200, api.handle(q));
            } else if (path.equals("api/trans/vip/translate")) {
                send(ex, 200, baiduText(q));
            } else if (path.equals("api/trans/sdk/picture")) {
                send(ex, 200, baiduPicture(q, ex.getRequestHeaders().getFirst("Content-Type"), body));
            } else if (path.equals("translate") || path.equals("dictionary/lookup") || path.equals("dictionary/examples")) {
                azure(ex, path, q, body);
            } else if (path.equals("jsonapi")) {
                send(ex, 200, phonetics(q.get("q")));
            } else if (path.equals("download/app.apk")) {
                send(ex, "application/vnd.android.package-archive",
                        "local update package\n".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(OwnApi.AVATAR_PATH)) {
                send(ex, "image/png", avatarPng());
            } else {
                send(ex, 404, obj("error", "not found"));
            }
        } finally {
            ex.close();
        }
    }

    /** The avatar placeholder every user has: one solid orange square, as PNG. */
    private static byte[] avatarPng() throws IOException {
        int size = 96;
        int[] pixels = new int[size * size];
        Arrays.fill(pixels, 0xFF8A3D);
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, size, size, pixels, 0, size);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- Baidu

    private JsonObject baiduText(Map<String, String> q) {
        String text = q.getOrDefault("q", "");
        String salt = q.getOrDefault("salt", "");
        if (!md5Hex((BAIDU_APP_ID + text + salt + BAIDU_KEY).getBytes(StandardCharsets.UTF_8)).equals(q.get("sign"))
                || !BAIDU_APP_ID.equals(q.get("appid"))) {
            return obj("error_code", "54001", "error_msg", "Invalid Sign");
        }
        String from = q.getOrDefault("from", "auto");
        String to = q.getOrDefault("to", "");
        JsonArray results = new JsonArray();
        for (String line : text.split("\n")) {
            if (!line.trim().isEmpty()) {
                results.add(obj("src", line, "dst", PlainTranslation.translate(line, from, to)));
            }
        }
        return obj("from", "auto".equals(from) ? PlainTranslation.detect(text) : from, "to", to, "trans_result", results);
    }

    private JsonObject baiduPicture(Map<String, String> q, String contentType, byte[] body) {
        byte[] image = multipart(contentType, body).getOrDefault("image", new byte[0]);
        String signInput = BAIDU_APP_ID + md5Hex(image) + q.getOrDefault("salt", "") + q.getOrDefault("cuid", "")
                + q.getOrDefault("mac", "") + BAIDU_KEY;
        if (!md5Hex(signInput.getBytes(StandardCharsets.UTF_8)).equals(q.get("sign")) || !BAIDU_APP_ID.equals(q.get("appid"))) {
            return obj("error_code", "54001", "error_msg", "Invalid Sign");
        }
        String from = q.getOrDefault("from", "auto");
        String to = q.getOrDefault("to", "");
        String src = imageText(image);
        JsonArray content = new JsonArray();
        StringBuilder dst = new StringBuilder();
        for (String line : src.split("\n")) {
            if (!line.trim().isEmpty()) {
                String d = PlainTranslation.translate(line, from, to);
                content.add(obj("src", line, "dst", d));
                dst.append(dst.length() > 0 ? "\n" : "").append(d);
            }
        }
        JsonObject data = obj("from", "auto".equals(from) ? PlainTranslation.detect(src) : from, "to", to,
                "sumSrc", src, "sumDst", dst.toString(), "content", content);
        return obj("error_code", "0", "error_msg", "success", "data", data);
    }

    /** OCR stand-in: the text kept in the image's own metadata (PNG tEXt/iTXt "Text", JPEG comment), or "". */
    static String imageText(byte[] b) {
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            for (int pos = 8; pos + 8 <= b.length; ) {
                int len = ((b[pos] & 0xff) << 24) | ((b[pos + 1] & 0xff) << 16) | ((b[pos + 2] & 0xff) << 8) | (b[pos + 3] & 0xff);
                String type = new String(b, pos + 4, 4, StandardCharsets.ISO_8859_1);
                int start = pos + 8;
                if (len < 0 || start + len > b.length || type.equals("IEND")) {
                    break;
                }
                String[] f = new String(b, start, len, StandardCharsets.UTF_8).split("\0", -1);
                if (type.equals("tEXt") && f.length == 2 && f[0].equals("Text")) {
                    return f[1];
                }
                // uncompressed iTXt: keyword \0, flag 0, method 0, language \0, translated keyword \0, text
                if (type.equals("iTXt") && f.length == 6 && f[0].equals("Text") && f[1].isEmpty() && f[2].isEmpty()) {
                    return f[5];
                }
                pos = start + len + 4;
            }
        } else if (b.length > 4 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) {
            for (int pos = 2; pos + 4 <= b.length && (b[pos] & 0xff) == 0xFF; ) {
                int marker = b[pos + 1] & 0xff;
                int len = ((b[pos + 2] & 0xff) << 8) | (b[pos + 3] & 0xff);
                if (marker == 0xDA || marker == 0xD9 || pos + 2 + len > b.length) {
                    break;
                }
                if (marker == 0xFE) {
                    return new String(b, pos + 4, len - 2, StandardCharsets.UTF_8);
                }
                pos += 2 + len;
            }
        }
        return "";
    }

    // ---------------------------------------------------------------- Azure Translator

    private void azure(HttpExchange ex, String path, Map<String, String> q, byte[] body) throws IOException {
        String key = ex.getRequestHeaders().getFirst("Ocp-Apim-Subscription-Key");
        // This accepts any non-blank key. Azure Translator also answers 401 to a key that is not
        // valid for the resource.
        if (key == null || key.trim().isEmpty()) {
            send(ex, 401, obj("error", obj("code", 401000, "message",
                    "The request is not authorized because credentials are missing or invalid.")));
            return;
        }
        List<String> targets = new ArrayList<>();
        for (String pair : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
            if (pair.startsWith("to=")) {
                targets.add(decode(pair.substring(3)));
            }
        }
        JsonArray out = new JsonArray();
        // The api-version query parameter, which Azure Translator requires, is not checked here. A
        // request without it still succeeds.
        try {
            for (JsonElement el : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonArray()) {
                out.add(azureItem(path, q, targets, el.getAsJsonObject()));
            }
        } catch (RuntimeException e) {
            send(ex, 400, obj("error", obj("code", 400000, "message", "One of the request inputs is not valid.")));
            return;
        }
        send(ex, 200, out);
    }

    /**
     * The reply element for one body element of a translate (one translation per "to" target),
     * dictionary/lookup or dictionary/examples call.
     */
    private static JsonObject azureItem(String path, Map<String, String> q, List<String> targets, JsonObject item) {
        String to = q.getOrDefault("to", "");
        String text = item.has("Text") ? item.get("Text").getAsString() : "";
        String from = q.containsKey("from") ? q.get("from") : PlainTranslation.detect(text);
        if (path.equals("translate")) {
            JsonArray translations = new JsonArray();
            for (String target : targets.isEmpty() ? Arrays.asList(to) : targets) {
                String t = PlainTranslation.translate(text, from, target);
                JsonObject tr = obj("text", t, "to", target);
                if ("latn".equalsIgnoreCase(q.get("toScript"))) {
                    tr.add("transliteration", obj("text", pinyin(t), "script", "Latn"));
                }
                translations.add(tr);
            }
            return obj("translations", translations);
        }
        if (path.equals("dictionary/lookup")) {
            String word = text.trim();
            String target = PlainTranslation.lookup(word, from, to);
            JsonArray translations = new JsonArray();
            if (target != null) {
                JsonObject back = obj("normalizedText", word.toLowerCase(Locale.ROOT), "displayText", word,
                        "numExamples", 1, "frequencyCount", 1);
                // This gives at most one translation, tagged NOUN with confidence 1.0. Azure's
                // dictionary lookup can list several translations, each with its own part of
                // speech and score.
                translations.add(obj("normalizedTarget", target, "displayTarget", target, "posTag", "NOUN",
                        "confidence", 1.0, "prefixWord", "", "backTranslations", arr(back)));
            }
            return obj("normalizedSource", word.toLowerCase(Locale.ROOT), "displaySource", word, "translations", translations);
        }
        String translation = item.has("Translation") ? item.get("Translation").getAsString() : "";
        String[] s = sentence(from);
        String[] t = sentence(to);
        // This gives one sentence built from a fixed template around the term. Azure's dictionary
        // examples come from real sentences and can list several.
        return obj("normalizedSource", text, "normalizedTarget", translation, "examples",
                arr(obj("sourcePrefix", s[0], "sourceTerm", text, "sourceSuffix", s[1],
                        "targetPrefix", t[0], "targetTerm", translation, "targetSuffix", t[1])));
    }

    /** Prefix and suffix of the example sentence template for a language. */
    private static String[] sentence(String lang) {
        switch (PlainTranslation.norm(lang)) {
            case "zh":
                return new String[]{"这个词是“", "”。"};
            case "en":
                return new String[]{"The word is \"", "\"."};
            default:
                return new String[]{"", ""};
        }
    }

    /** Pinyin with tone marks, one syllable per Chinese character, separated by spaces; other text kept. */
    static String pinyin(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);
        format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
        StringBuilder sb = new StringBuilder();
        boolean lastHan = false;
        for (char c : text.toCharArray()) {
            String[] py;
            try {
                py = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception e) { // only thrown for a bad format combination
                throw new IllegalStateException(e);
            }
            boolean han = py != null && py.length > 0;
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ' ' && !Character.isWhitespace(c) && (han || lastHan)) {
                sb.append(' ');
            }
            // pinyin4j marks the third tone with a breve; pinyin writes a caron
            sb.append(han ? py[0].replace('ă', 'ǎ').replace('ĕ', 'ě').replace('ĭ', 'ǐ').replace('ŏ', 'ǒ').replace('ŭ', 'ǔ')
                    : String.valueOf(c));
            lastHan = han;
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- phonetics

    private static JsonObject phonetics(String word) {
        String w = word == null ? "" : word.trim().toLowerCase(Locale.ROOT);
        for (String[] p : PHONETICS) {
            if (p[0].equals(w)) {
                return obj("ec", obj("word", arr(obj("ukphone", p[1], "usphone", p[2]))));
            }
        }
        return new JsonObject();
    }

    // ---------------------------------------------------------------- plumbing

    private static void send(HttpExchange ex, int status, JsonElement json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** Answers 200 with these bytes of this content type. */
    private static void send(HttpExchange ex, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** Builds a JSON object from key/value pairs (String, Number, Boolean or JsonElement values). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    /** First value of each parameter of a query string. */
    private static Map<String, String> params(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!m.containsKey(k)) {
                m.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        int bi = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (bi < 0) {
            return parts;
        }
        String boundary = contentType.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int headStart = pos + delim.length + 2;
            int headEnd = indexOf(body, crlf2, headStart);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
            if (next < 0) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            int ni = head.indexOf("name=\"");
            if (ni >= 0) {
                String name = head.substring(ni + 6, head.indexOf('"', ni + 6));
                parts.put(name, Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2)));
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
