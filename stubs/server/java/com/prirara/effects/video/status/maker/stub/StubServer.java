// Stub server (not part of the app): stands in over HTTPS for the servers the app calls, the video
// catalogue (catalogue.example), the short-video platform (api2-*.musical.ly) and the media host
// (media.example). Answers are computed from stubs/server/data/*.json; media files come from
// stubs/server/media. Runs in its own JVM:
//   java -Dstub.keystore=KEYSTORE.p12 [-Dstub.storepass=changeit] [-Dstub.root=stubs/server]
//        [-Dstub.addr=127.0.0.1] -cp test-classes:gson.jar com.prirara.effects.video.status.maker.stub.StubServer
package com.prirara.effects.video.status.maker.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves three hosts on one port, told apart by the Host header. The data lists are filled and
 * sorted in main before the server starts, and the handler threads only read them afterwards.
 */
public class StubServer {
    static final String API_KEY = "stub-catalogue-key";
    static final String JSON = "application/json; charset=utf-8";
    static Path media;
    static List<JsonObject> catalogue, users, challenges, videos;

    public static void main(String[] args) throws Exception {
        Path root = Paths.get(System.getProperty("stub.root", "stubs/server"));
        media = root.resolve("media").normalize();
        catalogue = read(root, "catalogue.json");
        users = read(root, "users.json");
        challenges = read(root, "challenges.json");
        videos = read(root, "videos.json");
        // Newest first. Every platform list keeps this order, and its cursors are indexes into it.
        videos.sort(Comparator.comparingLong((JsonObject v) -> v.get("create_time").getAsLong()).reversed());

        char[] pass = System.getProperty("stub.storepass", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        // No client certificate is requested. The default trust store and default randomness are
        // used.
        ssl.init(kmf.getKeyManagers(), null, null);

        // Port 443 lets the app's https URLs work without a port number. A backlog of 0 means the
        // system default.
        HttpsServer server = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.addr", "127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("stub server ready");
    }

    static List<JsonObject> read(Path root, String name) throws IOException {
        List<JsonObject> rows = new ArrayList<>();
        try (Reader in = Files.newBufferedReader(root.resolve("data").resolve(name), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonArray()) rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            // The port is dropped and the name lowercased. A missing header becomes "null", which
            // matches no host and gets 404.
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            // Pairs with no '=' or an empty name are dropped, and a repeated name keeps its last
            // value. URLDecoder turns '+' into a space.
            if (raw != null) for (String p : raw.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(p.substring(0, i), "UTF-8"), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
            }
            // 12 is the length of "/api/videos/", so the rest of the path is the key.
            if (host.equals("catalogue.example") && path.startsWith("/api/videos/")) catalogue(ex, path.substring(12), q);
            else if (host.endsWith(".musical.ly")) platform(ex, path, q);
            else if (host.equals("media.example")) media(ex, path);
            else send(ex, 404, "text/plain", "not found".getBytes());
        } catch (RuntimeException e) { // a malformed q, s, sk, l, cursor or count
            e.printStackTrace();
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // -1 tells HttpServer there is no body; 0 would mean a chunked body of unknown length.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    static void sendJson(HttpExchange ex, JsonElement body) throws IOException {
        send(ex, 200, JSON, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    // GET /api/videos/KEY?q={filter}&s={sort}&sk=skip&l=limit: the catalogue as a JSON array.
    static void catalogue(HttpExchange ex, String key, Map<String, String> q) throws IOException {
        if (!API_KEY.equals(key)) {
            send(ex, 401, JSON, "{\"error\":\"invalid api key\"}".getBytes());
            return;
        }
        // With no q the filter is empty, so every row matches.
        JsonObject filter = q.containsKey("q") ? JsonParser.parseString(q.get("q")).getAsJsonObject() : new JsonObject();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : catalogue) if (matches(row, filter)) rows.add(row);
        if (q.containsKey("s")) {
            // Starts with "all equal", so each key of s only breaks ties left by the keys before
            // it, in the order they appear in s. A dir of 1 sorts ascending, -1 descending, and 0
            // makes the key ignored.
            Comparator<JsonObject> order = (a, b) -> 0;
            for (Map.Entry<String, JsonElement> s : JsonParser.parseString(q.get("s")).getAsJsonObject().entrySet()) {
                String f = field(s.getKey());
                int dir = s.getValue().getAsInt();
                order = order.thenComparing((a, b) -> dir * compare(a.get(f), b.get(f)));
            }
            rows.sort(order);
        }
        // sk=10, l=5 gives rows 10 to 14. l of 0 or less means no limit, and an sk past the end
        // gives []. A negative sk makes get throw, and handle answers 400.
        int sk = Integer.parseInt(q.getOrDefault("sk", "0")), l = Integer.parseInt(q.getOrDefault("l", "0"));
        JsonArray out = new JsonArray();
        for (int i = sk; i < rows.size() && (l <= 0 || i < sk + l); i++) out.add(rows.get(i));
        sendJson(ex, out);
    }

    static String field(String key) {
        // "_id" in filters and sort keys refers to the row's "id" field.
        return key.equals("_id") ? "id" : key;
    }

    // Each key of the filter: equal value, or {"$regex": text} found case-insensitively.
    static boolean matches(JsonObject row, JsonObject filter) {
        for (Map.Entry<String, JsonElement> f : filter.entrySet()) {
            JsonElement have = row.get(field(f.getKey())), want = f.getValue();
            // A missing field, or one holding an object or array, never matches, not even an empty
            // regex.
            if (have == null || !have.isJsonPrimitive()) return false;
            if (want.isJsonObject() && want.getAsJsonObject().has("$regex")) {
                String re = want.getAsJsonObject().get("$regex").getAsString();
                // find, not matches: {"$regex":"cat"} matches "Concatenate". A bad pattern throws
                // and ends in 400.
                if (!Pattern.compile(re, Pattern.CASE_INSENSITIVE).matcher(have.getAsString()).find()) return false;
            } else if (!want.isJsonPrimitive() || !want.getAsString().equals(have.getAsString())) return false;
        }
        return true;
    }

    // Numerically where both values are numbers (the catalogue keeps counts as strings), else as text.
    static int compare(JsonElement a, JsonElement b) {
        // A missing field counts as "", which fails to parse and so is compared as text, before
        // any other text. "10" and "9" compare as 10 > 9, but "10a" and "9" compare as text, where
        // "10a" comes first.
        String x = a == null ? "" : a.getAsString(), y = b == null ? "" : b.getAsString();
        try {
            return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
        } catch (NumberFormatException e) {
            return x.compareTo(y);
        }
    }

    static void platform(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        // cursor wins over max_cursor. Either one, or count, that is not an integer gives 400.
        int cursor = Integer.parseInt(q.getOrDefault("cursor", q.getOrDefault("max_cursor", "0")));
        int count = Integer.parseInt(q.getOrDefault("count", "20"));
        JsonObject out = new JsonObject();
        out.addProperty("status_code", 0);
        switch (path) {
            case "/aweme/v1/feed/":
                page(out, "aweme_list", items(v -> true), cursor, count, "max_cursor");
                break;
            case "/aweme/v1/aweme/post/":
                // Without user_id nothing matches, because equals(null) is false.
                page(out, "aweme_list", items(v -> v.get("author_uid").getAsString().equals(q.get("user_id"))), cursor, count, "max_cursor");
                break;
            case "/aweme/v1/challenge/aweme/":
                String tag = q.get("hashtag_name");
                // ch_id takes precedence over hashtag_name. An unknown ch_id leaves tag null, and
                // the list comes back empty.
                if (q.containsKey("ch_id")) {
                    tag = null;
                    for (JsonObject c : challenges) if (c.get("cid").getAsString().equals(q.get("ch_id"))) tag = c.get("cha_name").getAsString();
                }
                // Lowercase with '#', the same form tags() produces.
                String name = tag == null ? null : "#" + tag.toLowerCase();
                page(out, "aweme_list", items(v -> tags(v).contains(name)), cursor, count, "cursor");
                break;
            case "/aweme/v1/challenge/search/":
                String keyword = q.getOrDefault("keyword", "").replace("#", "").trim().toLowerCase();
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject c : challenges) {
                    // An empty keyword finds nothing rather than everything. Otherwise it is a
                    // case-insensitive substring match.
                    if (keyword.isEmpty() || !c.get("cha_name").getAsString().toLowerCase().contains(keyword)) continue;
                    JsonObject info = new JsonObject();
                    info.add("challenge_info", c);
                    found.add(info);
                }
                page(out, "challenge_list", found, cursor, count, "cursor");
                break;
            case "/aweme/v1/user/":
                JsonObject u = user("uid", q.get("user_id"));
                if (u == null) {
                    out.addProperty("status_code", 1);
                    out.addProperty("status_msg", "user not found");
                    break;
                }
                JsonObject profile = author(u);
                long likes = 0, fans = 0;
                // Uids are compared as JSON values, so a uid stored as a string in one file and as
                // a number in another never matches.
                for (JsonObject v : videos) if (v.get("author_uid").equals(u.get("uid"))) likes += v.get("digg_count").getAsLong();
                for (JsonObject f : users) if (f.getAsJsonArray("following").contains(u.get("uid"))) fans++;
                profile.addProperty("total_favorited", likes);
                profile.addProperty("follower_count", fans);
                profile.addProperty("following_count", u.getAsJsonArray("following").size());
                // The 300x300 avatar is the same object as the medium one.
                profile.add("avatar_300x300", profile.get("avatar_medium"));
                JsonObject share = new JsonObject();
                share.addProperty("share_url", "https://media.example/share/user/" + u.get("uid").getAsString());
                profile.add("share_info", share);
                out.add("user", profile);
                break;
            default:
                // Returns here so that sendJson does not answer a second time.
                send(ex, 404, JSON, "{\"status_code\":404}".getBytes());
                return;
        }
        sendJson(ex, out);
    }

    // One page from cursor on, of count entries; the next cursor is 0 when nothing follows.
    static void page(JsonObject out, String listKey, List<JsonObject> all, int cursor, int count, String cursorKey) {
        JsonArray list = new JsonArray();
        // With 45 items, cursor 20 and count 20 give 20 to 39, next cursor 40 and has_more 1.
        // Cursor 40 gives 5 items, next cursor 0 and has_more 0.
        for (int i = cursor; i < all.size() && i < cursor + count; i++) list.add(all.get(i));
        boolean more = cursor + count < all.size();
        out.addProperty(cursorKey, more ? cursor + count : 0);
        out.addProperty("has_more", more ? 1 : 0);
        out.add(listKey, list);
    }

    static List<String> tags(JsonObject video) {
        List<String> tags = new ArrayList<>();
        // Java's \w is ASCII only, so "#Fun!" yields "#fun" and "#café" yields "#caf".
        Matcher m = Pattern.compile("#\\w+").matcher(video.get("desc").getAsString());
        while (m.find()) tags.add(m.group().toLowerCase());
        return tags;
    }

    static JsonObject user(String key, String value) {
        // The first match wins. A null value matches nobody.
        for (JsonObject u : users) if (u.get(key).getAsString().equals(value)) return u;
        return null;
    }

    static JsonObject urls(String url) {
        JsonArray list = new JsonArray();
        list.add(url);
        JsonObject o = new JsonObject();
        o.add("url_list", list);
        return o;
    }

    static JsonObject author(JsonObject u) {
        JsonObject a = new JsonObject();
        for (String k : new String[]{"uid", "unique_id", "nickname", "signature"}) a.add(k, u.get(k));
        a.add("avatar_medium", urls(u.get("avatar").getAsString()));
        return a;
    }

    // The platform's video items, newest first; text_extra follows the #tags and @names of desc.
    static List<JsonObject> items(Predicate<JsonObject> which) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject v : videos) {
            if (!which.test(v)) continue;
            String id = v.get("aweme_id").getAsString(), desc = v.get("desc").getAsString();
            JsonObject item = new JsonObject(), video = new JsonObject(), music = new JsonObject();
            item.addProperty("aweme_id", id);
            item.addProperty("desc", desc);
            item.add("create_time", v.get("create_time"));
            item.addProperty("share_url", "https://media.example/share/video/" + id);
            JsonArray extra = new JsonArray();
            // One entry per #tag, in text order. An @name is kept only when a user has that
            // unique_id; other mentions are left out.
            Matcher m = Pattern.compile("([#@])(\\w+)").matcher(desc);
            while (m.find()) {
                JsonObject e = new JsonObject();
                JsonObject named = user("unique_id", m.group(2));
                if (m.group(1).equals("#")) e.addProperty("hashtag_name", m.group(2));
                else if (named != null) e.add("user_id", named.get("uid"));
                else continue;
                extra.add(e);
            }
            item.add("text_extra", extra);
            // Both play addresses point at /play/ID on this server, which redirects to video_url.
            String play = "https://media.example/play/" + id, cover = v.get("cover").getAsString();
            video.add("play_addr", urls(play));
            video.add("play_addr_264", urls(play));
            video.add("cover", urls(cover));
            video.add("origin_cover", urls(cover));
            item.add("video", video);
            music.add("title", v.get("music_title"));
            item.add("music", music);
            // An author_uid that is in no user row makes author throw, and the request gets 400.
            item.add("author", author(user("uid", v.get("author_uid").getAsString())));
            items.add(item);
        }
        return items;
    }

    // /play/AWEME_ID redirects (302) to the video's file, as platform play addresses do; the rest
    // are the files under media/.
    static void media(HttpExchange ex, String path) throws IOException {
        for (JsonObject v : videos) {
            // Only an exact /play/ID path redirects; anything else is looked up as a file.
            if (path.equals("/play/" + v.get("aweme_id").getAsString())) {
                ex.getResponseHeaders().set("Location", v.get("video_url").getAsString());
                send(ex, 302, "text/plain", new byte[0]);
                return;
            }
        }
        // media was normalized in main, so the prefix check compares like forms. A path whose ".."
        // climbs out of media gets 404.
        Path file = media.resolve(path.substring(1)).normalize();
        if (!file.startsWith(media) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "not found".getBytes());
            return;
        }
        // The suffix check is case-sensitive, so ".MP4" is sent as application/octet-stream.
        String type = path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".png") ? "image/png" : "application/octet-stream";
        // Always the whole file with status 200, since Range headers are ignored.
        send(ex, 200, type, Files.readAllBytes(file));
    }
}
