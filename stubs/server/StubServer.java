/*
 * Stand-in server for the company's backend and for Google's directions service, which cannot be
 * reached here. It answers every request the app makes (see the README) from the data in
 * stubs/data: settings, tabs and menus, the timeline, news, notifications, branches and products,
 * paging each list by the page in the URL; it searches product titles, records each search for the
 * device that made it, stores newsletter subscriptions, prints push registrations, computes distances
 * for directions, and makes placeholder pictures and icons at the asked size. Every form POST but
 * push registration must carry a "payload" that decrypts, with the app's key and IV (Helper.MCrypt),
 * to non-empty text, or the answer is status "0".
 * Usage: java -cp <org.json> StubServer.java <data dir> <PKCS12 keystore> [http port] [https port]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers the app's HTTP and HTTPS requests on this machine from two JSON files that main loads
 * once before either server starts. Both servers share one handler: handle reads the request,
 * parses the query and the body as forms and asks route for a Reply, turning any thrown exception
 * into a 500 with the exception text. route serves the paths that need no payload first, then
 * demands a decryptable payload and sends the rest by regex to helpers that page, filter, look up
 * or record data. After start-up the loaded JSON is only read, while the subscribers and searches
 * maps change, so every access to them locks that map.
 */
public class StubServer {

    /**
     * The key and IV must match the client's; each is 16 ASCII bytes, giving AES-128 and one full
     * CBC block of IV.
     */
    static final byte[] KEY = "d7A1c9E4f2B8a6C3".getBytes(StandardCharsets.US_ASCII);
    static final byte[] IV = "9f3E7b1D5c8A2e6F".getBytes(StandardCharsets.US_ASCII);
    /**
     * List page n holds items (n-1)*size up to n*size-1; for example, news page 2 is items 10 to
     * 19 and timeline page 2 is items 8 to 15.
     */
    static final int PAGE_SIZE = 10, TIMELINE_PAGE_SIZE = 8;
    /**
     * The merchant id is capture group 1, so every pattern built on this counts its own groups
     * from 2, which is why the branches below read m.group(2).
     */
    static final String MERCHANT = "/customer/native_api/v1/merchant/(\\d+)";

    static JSONObject data;
    static JSONArray timeline;
    /** What the app sent: subscriptions by e-mail, searches by device. */
    static final Map<String, String> subscribers = new LinkedHashMap<>();
    /**
     * Keyed by String.valueOf(device), so requests without a device_id all share the key "null";
     * each list keeps the newest search first.
     */
    static final Map<String, List<JSONObject>> searches = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // The data directory given first must hold backend.json and timeline.json; a missing or
        // malformed file throws here and no server starts.
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(args[0], "backend.json")), StandardCharsets.UTF_8));
        timeline = new JSONArray(new String(Files.readAllBytes(Paths.get(args[0], "timeline.json")), StandardCharsets.UTF_8));
        int httpPort = args.length > 2 ? Integer.parseInt(args[2]) : 80;
        int httpsPort = args.length > 3 ? Integer.parseInt(args[3]) : 443;

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
        // The keystore and its key entry are both opened with the one fixed password, so the
        // PKCS12 file must use it or load and init throw.
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Null trust managers and random source select the defaults: the server presents the
        // keystore's key and does not ask clients for certificates.
        ssl.init(keys.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));

        // Each server gets its own pool of 8 threads, so up to 16 requests can run handle at once;
        // that is why the mutable maps are locked.
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newFixedThreadPool(8));
            server.start();
        }
        System.out.println("stand-in server: http " + httpPort + ", https " + httpsPort);
    }

    /**
     * A finished answer; an empty body is sent with no content length at all (see handle).
     */
    static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(Object value) {
            return new Reply(200, "application/json", value.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The path and query stay raw here, and parseForm decodes each pair; the body is read fully
     * for every method, GET included.
     */
    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Reply reply;
        try {
            reply = route(path, parseForm(query), parseForm(body));
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", ("error: " + e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        // A length of -1 tells HttpServer there is no body, which is how timelinePage's empty
        // reply past the last page goes out.
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /**
     * Parses URL-encoded pairs: a pair without '=' is skipped, "a=" gives an empty value, and a
     * repeated key keeps its last value; "page=2&x" gives {page=2}.
     */
    static Map<String, String> parseForm(String text) {
        Map<String, String> form = new HashMap<>();
        if (text == null)
            return form;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0)
                continue;
            form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    /**
     * Every pattern must match the whole path, so MERCHANT alone does not take
     * "/merchant/7/icons/5". In the search pattern the greedy (.*) runs to the last "/digits", so
     * in ".../search/red shoes/2" group 2 is "red shoes" and group 3 is "2".
     */
    static Reply route(String path, Map<String, String> query, Map<String, String> form) throws Exception {
        Matcher m;
        if (path.equals("/menu/apps_splash.php"))
            return Reply.json(new JSONObject().put("splash", data.getJSONObject("splash")));
        if (path.equals("/customer/android_push.php"))
            return register(form);
        if (path.equals("/timeline2.php"))
            return timelinePage(Integer.parseInt(query.getOrDefault("page", "1")));
        if (path.equals("/maps/api/directions/json"))
            return Reply.json(directions(query.get("origin"), query.get("destination")));
        // Icon requests get a PNG of exactly the width and height asked for in the path.
        if ((m = match("/customer/native_api/v1/icon/image/[^/]+/width/(\\d+)/height/(\\d+)/?", path)) != null)
            return picture(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), path);
        // Any other path that ends in an image extension gets a 400 by 300 PNG.
        if (path.matches(".*\\.(jpg|jpeg|png|gif)"))
            return picture(400, 300, path);

        // Everything below is a form POST that must carry a valid payload.
        if (!validPayload(form.get("payload")))
            return Reply.json(new JSONObject().put("status", "0").put("data", "Invalid payload"));
        // Branches come back as a bare array, not wrapped by ok.
        if (path.equals("/menu/location.php"))
            return Reply.json(data.getJSONArray("branches"));
        if (match(MERCHANT, path) != null)
            return ok(data.getJSONObject("merchant"));
        if (match(MERCHANT + "/icons/5", path) != null)
            return ok(data.getJSONArray("tabs"));
        if (match(MERCHANT + "/icons/6/20", path) != null)
            return ok(data.getJSONArray("more_menu"));
        if (match(MERCHANT + "/subscribe", path) != null)
            return subscribe(form.get("user_name"), form.get("email"));
        if ((m = match(MERCHANT + "/newses/(\\d+)/subs", path)) != null)
            return ok(subNews(m.group(2)));
        if ((m = match(MERCHANT + "/newses/(\\d+)", path)) != null)
            return ok(page(fields(data.getJSONArray("news"), "id", "title", "desc", "date", "picture", "url", "thumbnail"), m.group(2)));
        if ((m = match(MERCHANT + "/pushes/(\\d+)", path)) != null)
            return ok(page(fields(data.getJSONArray("notifications"), "push_id", "pic", "date", "title", "link"), m.group(2)));
        if ((m = match(MERCHANT + "/push/([^/]+)", path)) != null)
            return notification(m.group(2));
        // With no device_id, this reads the shared "null" history that search also writes to.
        if ((m = match(MERCHANT + "/recent_search/(\\d+)", path)) != null)
            return ok(page(new JSONArray(searchesOf(form.get("device_id"))), m.group(2)));
        // An unknown or missing device_id gives null from optJSONArray, and page turns that into
        // an empty array.
        if ((m = match(MERCHANT + "/recent_inquiries/(\\d+)", path)) != null)
            return ok(page(data.getJSONObject("inquiries").optJSONArray(form.getOrDefault("device_id", "")), m.group(2)));
        if ((m = match(MERCHANT + "/products/search/(.*)/(\\d+)", path)) != null)
            return search(URLDecoder.decode(m.group(2), StandardCharsets.UTF_8), m.group(3), form.get("device_id"));
        // Only requests whose payload is valid can reach this 404; invalid ones got status "0"
        // above.
        return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    static Reply ok(Object value) throws JSONException {
        return Reply.json(new JSONObject().put("status", "1").put("data", value));
    }

    /** The payload is hex of AES-128-CBC over zero-padded text; it must decrypt to non-empty text. */
    static boolean validPayload(String hex) {
        // Only whole 16-byte blocks pass: 64 hex digits become 32 bytes, which is two blocks.
        if (hex == null || hex.isEmpty() || hex.length() % 32 != 0 || !hex.matches("[0-9a-fA-F]+"))
            return false;
        try {
            byte[] cipherText = new byte[hex.length() / 2];
            for (int i = 0; i < cipherText.length; i++)
                cipherText[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            // NoPadding because the client zero-pads its text; the trailing NULs are stripped
            // after decryption.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            String text = new String(cipher.doFinal(cipherText), StandardCharsets.UTF_8).replace("\0", "");
            // Bytes that are not valid UTF-8 decode to U+FFFD, so such output is rejected, as is
            // text that is empty or only whitespace once the NULs are gone.
            return !text.trim().isEmpty() && !text.contains("\uFFFD");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * No payload is needed here; org.json drops any key whose value is null, so missing fields
     * simply vanish from the printed line.
     */
    static Reply register(Map<String, String> form) throws JSONException {
        JSONObject registration = new JSONObject().put("token", form.get("myGCMID")).put("company", form.get("myCompanyID"))
                .put("device", form.get("myDeviceID")).put("version", form.get("version"));
        System.out.println("push registration: " + registration);
        return Reply.json(new JSONObject().put("status", "1"));
    }

    /** The timeline is a bare array per page; past the last page the body is empty. */
    static Reply timelinePage(int page) {
        // Page 3 takes timeline items 16 to 23.
        JSONArray posts = page(timeline, String.valueOf(page), TIMELINE_PAGE_SIZE);
        // Past the last page the reply is an empty body rather than "[]".
        if (posts.length() == 0)
            return new Reply(200, "application/json", new byte[0]);
        return Reply.json(posts);
    }

    static JSONArray page(JSONArray items, String page) {
        return page(items, page, PAGE_SIZE);
    }

    /**
     * A page below 1 makes first negative: for page 0, first is -10, the loop starts at 0 and
     * stops before 0, so the result is empty. A non-numeric page throws, which handle turns into a
     * 500, and null items give an empty array.
     */
    static JSONArray page(JSONArray items, String page, int size) {
        JSONArray out = new JSONArray();
        int first = (Integer.parseInt(page) - 1) * size;
        for (int i = Math.max(first, 0); items != null && i < items.length() && i < first + size; i++)
            out.put(items.opt(i));
        return out;
    }

    /** Copies of the items with only the named keys. */
    static JSONArray fields(JSONArray items, String... keys) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = new JSONObject();
            for (String key : keys)
                item.put(key, items.getJSONObject(i).get(key));
            out.put(item);
        }
        return out;
    }

    /**
     * Returns the subs of the first news item whose id matches and that has subs; a matching item
     * without subs is passed over, and if none qualifies the result is an empty array.
     */
    static JSONArray subNews(String newsId) throws JSONException {
        JSONArray news = data.getJSONArray("news");
        for (int i = 0; i < news.length(); i++) {
            JSONArray subs = news.getJSONObject(i).optJSONArray("subs");
            if (news.getJSONObject(i).getString("id").equals(newsId) && subs != null)
                return subs;
        }
        return new JSONArray();
    }

    /**
     * Unlike the paged list, a single notification also carries its message and comes back as one
     * object, not an array.
     */
    static Reply notification(String pushId) throws JSONException {
        JSONArray notifications = data.getJSONArray("notifications");
        for (int i = 0; i < notifications.length(); i++) {
            JSONObject item = notifications.getJSONObject(i);
            if (item.getString("push_id").equals(pushId))
                return ok(fields(new JSONArray().put(item), "pic", "date", "title", "link", "message").getJSONObject(0));
        }
        return Reply.json(new JSONObject().put("status", "0").put("data", "No such notification"));
    }

    static Reply subscribe(String name, String email) throws JSONException {
        if (name == null || name.trim().isEmpty() || email == null || email.trim().isEmpty())
            return Reply.json(new JSONObject().put("status", "0").put("data", "Name and e-mail are required"));
        String key = email.trim().toLowerCase(Locale.ROOT);
        synchronized (subscribers) {
            if (subscribers.containsKey(key))
                return Reply.json(new JSONObject().put("status", "0").put("data", "Already subscribed"));
            subscribers.put(key, name.trim());
        }
        return Reply.json(new JSONObject().put("status", "1"));
    }

    /**
     * Copies the list under the lock so the caller can read it without holding the lock.
     */
    static List<JSONObject> searchesOf(String device) {
        synchronized (searches) {
            return new ArrayList<>(searches.getOrDefault(String.valueOf(device), new ArrayList<>()));
        }
    }

    /** Products whose title holds every word of the query, paged; page 1 records the search. */
    static Reply search(String query, String page, String device) throws JSONException {
        JSONArray products = data.getJSONArray("products"), found = new JSONArray();
        // "  Red Shoe" becomes ["red", "shoe"]; a query of only spaces trims to "" and splits to
        // [""], which every title contains, so all products match.
        String[] words = query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        for (int i = 0; i < products.length(); i++) {
            String title = products.getJSONObject(i).getString("title").toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words)
                all &= title.contains(word);
            if (all)
                found.put(products.getJSONObject(i));
        }
        // Only page 1 records the search, so paging through results adds no duplicates; each new
        // search goes to the front of the list.
        if (page.equals("1")) {
            JSONObject record = new JSONObject().put("keywords", query)
                    .put("date_search", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()))
                    .put("search_type", "Product");
            synchronized (searches) {
                searches.computeIfAbsent(String.valueOf(device), d -> new ArrayList<>()).add(0, record);
            }
        }
        return ok(page(found, page));
    }

    /** Driving distance estimated from the great-circle distance between the two points. */
    static JSONObject directions(String origin, String destination) throws JSONException {
        try {
            String[] from = origin.split(","), to = destination.split(",");
            double lat1 = Math.toRadians(Double.parseDouble(from[0])), lat2 = Math.toRadians(Double.parseDouble(to[0]));
            double dLat = lat2 - lat1, dLng = Math.toRadians(Double.parseDouble(to[1]) - Double.parseDouble(from[1]));
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
            long metres = Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
            JSONObject distance = new JSONObject().put("text", String.format(Locale.ROOT, "%.1f km", metres / 1000.0)).put("value", metres);
            JSONObject leg = new JSONObject().put("distance", distance);
            return new JSONObject().put("status", "OK")
                    .put("routes", new JSONArray().put(new JSONObject().put("legs", new JSONArray().put(leg))));
        } catch (RuntimeException e) {
            return new JSONObject().put("status", "INVALID_REQUEST").put("routes", new JSONArray());
        }
    }

    /** A plain PNG of the given size, its colour taken from the path so pictures tell apart. */
    static Reply picture(int width, int height, String path) throws IOException {
        // Sizes below 1 are raised to 1, because BufferedImage rejects a width or height of zero.
        BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
        // The hue comes from the low 16 bits of the path's hash, so the same path always gets the
        // same colour.
        Color color = Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.5f, 0.8f);
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }
}
