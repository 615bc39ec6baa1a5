// The stand-in news server (stubs/server): its in-memory store. It is seeded from seed.json (site,
// config, columns, articles, pictures, ads, modules, lives, versions) and keeps what the app sends:
// uploaded files, likes and other events, article reads, the auth tokens and SMS codes it issued.
// Every array of seed.json is also a named table of rows (rows(name) answers copies), and the
// handlers keep what the app posts in tables too: comments, members (with their third-party
// accounts), favs, subs (subscriptions: type 1 column, 3 topic, 4 self-media), follows (authors),
// feedback, tipoffs, reports, qas (ask-gov), questions, topicPosts, signups, scores,
// inviteRecords, activations (refused e-paper card activations).
package newsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class Store {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;
    private final List<JsonObject> columns = new ArrayList<>();
    /** Newest first (highest fileId first), the order every list is served in. */
    private final List<JsonObject> articles = new ArrayList<>();
    private final Map<String, Integer> events = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final java.util.Set<String> verifiedPhones = new java.util.HashSet<>();
    private final Map<String, List<JsonObject>> tables = new HashMap<>();

    public Store(Reader seedJson) {
        seed = new JsonParser().parse(seedJson).getAsJsonObject();
        convertDates(seed);
        for (JsonElement c : seed.getAsJsonArray("columns")) columns.add(c.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            // One picture goes in picSmall only: the lists show an article with all three as a three-picture row.
            JsonArray pics = a.has("pics") ? a.remove("pics").getAsJsonArray() : null;
            String pic = pics != null ? url(pics.get(0)) : url(a.remove("pic"));
            a.addProperty("picSmall", pic);
            a.addProperty("picMiddle", pics != null ? url(pics.get(1)) : "");
            a.addProperty("picBig", pics != null ? url(pics.get(2)) : "");
            a.addProperty("imageUrl", pic);
            JsonArray images = new JsonArray();
            if (a.has("images")) {
                for (JsonElement i : a.getAsJsonArray("images")) {
                    JsonObject image = i.getAsJsonObject();
                    image.addProperty("imageUrl", url(image.remove("pic")));
                }
                JsonObject group = new JsonObject();
                group.add("imagearray", a.remove("images"));
                images.add(group);
            }
            a.add("images", images);
            articles.add(a);
        }
        articles.sort(Comparator.comparingInt((JsonObject a) -> a.get("fileId").getAsInt()).reversed());
        for (Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> rows = e.getKey().equals("articles") ? articles : e.getKey().equals("columns") ? columns : new ArrayList<JsonObject>();
            if (rows.isEmpty()) for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
            tables.put(e.getKey(), rows);
        }
        for (JsonElement ad : seed.getAsJsonArray("ads")) {
            if (!ad.getAsJsonObject().getAsJsonObject("info").has("pics")) continue;
            for (JsonElement p : ad.getAsJsonObject().getAsJsonObject("info").getAsJsonArray("pics")) {
                p.getAsJsonObject().addProperty("url", url(p.getAsJsonObject().remove("pic")));
            }
        }
        long now = System.currentTimeMillis();
        for (JsonElement l : seed.getAsJsonArray("lives")) {
            JsonObject live = l.getAsJsonObject();
            live.addProperty("startTime", now + live.remove("startsInMinutes").getAsLong() * 60000L);
        }
    }

    public static Store load(File seedFile) throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(seedFile), StandardCharsets.UTF_8)) {
            return new Store(in);
        }
    }

    /**
     * Seed dates written as "yyyy-MM-dd HH:mm" become epoch milliseconds, as the app reads them;
     * "pic:NAME" becomes the address of the seeded picture NAME.
     */
    private static void convertDates(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) convertDates(x);
        } else if (e.isJsonObject()) {
            for (Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                JsonElement v = f.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()
                        && v.getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")) {
                    try {
                        f.setValue(new com.google.gson.JsonPrimitive(
                                new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(v.getAsString()).getTime()));
                    } catch (ParseException impossible) {
                        throw new IllegalStateException(impossible);
                    }
                } else if (v.isJsonPrimitive() && v.getAsString().startsWith("pic:")) {
                    f.setValue(new com.google.gson.JsonPrimitive(url(new com.google.gson.JsonPrimitive(v.getAsString().substring(4)))));
                } else {
                    convertDates(v);
                }
            }
        }
    }

    private static String url(JsonElement pic) {
        return pic == null ? "" : "{root}/pic/" + pic.getAsString() + ".png";
    }

    /** A fresh random token of letters and digits. */
    String token(int length) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) s.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        return s.toString();
    }

    // ---- site and config

    /** The app's config for appId, or null for an app this server doesn't know. */
    public synchronized JsonObject config(String appId) {
        if (!seed.getAsJsonObject("site").get("appID").getAsString().equals(appId)) return null;
        JsonObject config = seed.getAsJsonObject("config").deepCopy();
        config.add("ad", seed.getAsJsonArray("ads").deepCopy());
        JsonObject latest = latestVersion(appId, 0);
        if (latest != null) config.add("app_version", latest);
        return config;
    }

    /** A seeded picture as {colour, width, height}, or null. */
    public JsonArray picture(String name) {
        JsonElement p = seed.getAsJsonObject("pictures").get(name);
        return p == null ? null : p.getAsJsonArray();
    }

    public String page(String name) {
        JsonElement p = seed.getAsJsonObject("pages").get(name);
        return p == null ? null : p.getAsString();
    }

    // ---- columns

    public synchronized JsonObject column(int id) {
        for (JsonObject c : columns) {
            if (c.get("columnId").getAsInt() == id) {
                JsonObject copy = c.deepCopy();
                copy.addProperty("artCount", inColumn(id).size());
                return copy;
            }
        }
        return null;
    }

    public synchronized JsonArray children(int parentId) {
        return children(parentId, -1, false);
    }

    /** The columns under parentId of a columnType (-1: any), only those fixed on top if topOnly. */
    public synchronized JsonArray children(int parentId, int columnType, boolean topOnly) {
        JsonArray list = new JsonArray();
        for (JsonObject c : columns) {
            if (c.get("parentColumnId").getAsInt() == parentId && (columnType < 0 || c.get("columnType").getAsInt() == columnType)
                    && (!topOnly || c.has("top") && c.get("top").getAsBoolean())) {
                list.add(c.deepCopy());
            }
        }
        return list;
    }

    private boolean isUnder(int columnId, int ancestorId) {
        for (int id = columnId; id != 0; ) {
            if (id == ancestorId) return true;
            JsonObject c = null;
            for (JsonObject x : columns) if (x.get("columnId").getAsInt() == id) c = x;
            if (c == null) return false;
            id = c.get("parentColumnId").getAsInt();
        }
        return false;
    }

    /** The articles of a column and of the columns under it, newest first. */
    private List<JsonObject> inColumn(int columnId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : articles) {
            if (isUnder(a.get("columnId").getAsInt(), columnId)) list.add(a);
        }
        return list;
    }

    public JsonArray cats(String code) {
        JsonElement cats = seed.getAsJsonObject("cats").get(code);
        return cats == null ? new JsonArray() : cats.getAsJsonArray().deepCopy();
    }

    // ---- article lists

    /** An article as lists show it: without its body, with its column, its content and share (urlShorter) addresses and current counts (its comments counted). */
    private JsonObject listItem(JsonObject a) {
        JsonObject item = a.deepCopy();
        item.remove("content");
        item.remove("images");
        JsonObject column = column(a.get("columnId").getAsInt());
        item.addProperty("colID", a.get("columnId").getAsInt());
        item.addProperty("colName", column == null ? "" : column.get("columnName").getAsString());
        item.addProperty("countDiscuss", where("comments", "articleID", a.get("fileId").getAsInt()).size());
        if (!item.has("contentUrl")) item.addProperty("contentUrl", "{root}/getArticleContent?articleId=" + a.get("fileId").getAsInt());
        item.addProperty("urlShorter", "{root}/s/" + a.get("fileId").getAsInt());
        return item;
    }

    /** One page of source (NewsServer.page, after the article lastFileId), its articles as lists show them. */
    private JsonObject page(List<JsonObject> source, int lastFileId, int offset, int count) {
        JsonObject page = NewsServer.page(source, "fileId", lastFileId, offset, count);
        JsonArray list = new JsonArray();
        for (JsonElement a : page.getAsJsonArray("list")) list.add(listItem(a.getAsJsonObject()));
        page.add("list", list);
        return page;
    }

    public synchronized JsonObject articles(int columnId, int lastFileId, int offset, int count) {
        return page(inColumn(columnId), lastFileId, offset, count);
    }

    /** Every article, most read first: the reading-history recommendation. */
    public synchronized JsonObject recommended(int offset, int count) {
        return page(NewsServer.descending(articles, "countClick"), 0, offset, count);
    }

    /** Articles whose title, abstract or body holds key (any case), newest first. */
    public synchronized JsonObject search(String key, int columnId, int offset, int count) {
        boolean inOneColumn = column(columnId) != null;
        List<JsonObject> found = new ArrayList<>();
        String k = key.toLowerCase();
        for (JsonObject a : articles) {
            String text = (a.get("title").getAsString() + " " + a.get("attAbstract").getAsString() + " "
                    + a.get("content").getAsString()).toLowerCase();
            if (!k.isEmpty() && text.contains(k) && (!inOneColumn || isUnder(a.get("columnId").getAsInt(), columnId))) {
                found.add(a);
            }
        }
        return page(found, 0, offset, count);
    }

    /** The whole article (its share address also in info), counted as read once more; null when there is none with that id. */
    public synchronized JsonObject readArticle(int fileId) {
        for (JsonObject a : articles) {
            if (a.get("fileId").getAsInt() != fileId) continue;
            a.addProperty("countClick", a.get("countClick").getAsInt() + 1);
            JsonObject full = listItem(a);
            full.add("content", a.get("content"));
            full.add("images", a.get("images").deepCopy());
            full.addProperty("columnID", a.get("columnId").getAsInt());
            full.addProperty("discussClosed", 0);
            for (String field : new String[]{"subtitle", "leadTitle", "source", "sourceUrl", "author", "editor", "liability", "reporter"}) {
                if (!full.has(field)) full.addProperty(field, "");
            }
            JsonArray related = new JsonArray();
            for (JsonObject other : inColumn(a.get("columnId").getAsInt())) {
                if (other != a && related.size() < 3) related.add(listItem(other));
            }
            full.add("related", related);
            JsonObject info = full.has("info") ? full.getAsJsonObject("info") : new JsonObject();
            info.add("urlShorter", full.get("urlShorter"));
            full.add("info", info);
            return full;
        }
        return null;
    }

    // ---- modules, lives, versions

    /** The modules shown on the first page of a column; a self-media one (type 5) lists the accounts in data.list, as JSON text. */
    public synchronized JsonArray modulesIn(int columnId) {
        JsonArray list = new JsonArray();
        for (JsonElement m : seed.getAsJsonArray("modules")) {
            if (m.getAsJsonObject().get("inColumn").getAsInt() != columnId) continue;
            JsonObject module = m.getAsJsonObject().deepCopy();
            if (module.get("type").getAsInt() == 5) module.add("data", NewsServer.object("type", 5, "list", NewsServer.array(table("xys")).toString()));
            list.add(module);
        }
        return list;
    }

    /** A module's content {type, name, columns, articles, hasMore}: count articles from offset (count 0: the module's own count). */
    public synchronized JsonObject module(int id, int offset, int count) {
        for (JsonElement e : seed.getAsJsonArray("modules")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("module").getAsInt() != id) continue;
            int from = m.get("fromColumn").getAsInt();
            JsonObject page = page(inColumn(from), 0, offset, count > 0 ? count : m.get("count").getAsInt());
            JsonObject result = new JsonObject();
            result.addProperty("type", m.get("type").getAsInt());
            result.addProperty("name", m.get("name").getAsString());
            result.add("columns", children(from));
            result.add("articles", page.get("list"));
            result.add("hasMore", page.get("hasMore"));
            return result;
        }
        return null;
    }

    /** Lives that haven't started yet, soonest first. */
    public synchronized JsonArray livesComing(long now) {
        List<JsonObject> coming = new ArrayList<>();
        for (JsonElement l : seed.getAsJsonArray("lives")) {
            if (l.getAsJsonObject().get("startTime").getAsLong() > now) coming.add(l.getAsJsonObject().deepCopy());
        }
        coming.sort(Comparator.comparingLong((JsonObject l) -> l.get("startTime").getAsLong()));
        return NewsServer.array(coming);
    }

    /** The newest published version of an app for an OS type, or null. */
    public JsonObject latestVersion(String appId, int osType) {
        JsonObject latest = null;
        for (JsonElement e : seed.getAsJsonArray("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("appID").getAsString().equals(appId) && v.get("osType").getAsInt() == osType
                    && (latest == null || compareVersions(v.get("version").getAsString(), latest.get("version").getAsString()) > 0)) {
                latest = v;
            }
        }
        return latest == null ? null : latest.deepCopy();
    }

    /** Compares dotted version names part by part as numbers: "2.10" is after "2.9". */
    public static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    // ---- what the app posts

    /**
     * Counts one event (eventType 1 is a like) on (type, id) and answers the new count. A like of
     * an article (types 0, 7 and 10) also shows in its countPraise, one of a comment (type 1) in
     * the comment's.
     */
    public synchronized int event(int eventType, int type, String id) {
        String key = eventType + ":" + type + ":" + id;
        int count = events(eventType, type, id) + 1;
        events.put(key, count);
        if (eventType == 1 && type == 1) {
            JsonObject comment = first("comments", "id", id);
            if (comment != null) comment.addProperty("countPraise", comment.get("countPraise").getAsInt() + 1);
        }
        if (eventType == 1 && (type == 0 || type == 7 || type == 10)) {
            for (JsonObject a : articles) {
                if (String.valueOf(a.get("fileId").getAsInt()).equals(id)) {
                    a.addProperty("countPraise", a.get("countPraise").getAsInt() + 1);
                    return a.get("countPraise").getAsInt();
                }
            }
        }
        return count;
    }

    public synchronized int events(int eventType, int type, String id) {
        Integer count = events.get(eventType + ":" + type + ":" + id);
        return count == null ? 0 : count;
    }

    /** Keeps an uploaded file and answers {fileName, url, size} with the address it is served at. */
    public synchronized JsonObject addUpload(String fileName, byte[] bytes) {
        String path = (files.size() + 1) + "/" + fileName.replaceAll("[^\\w.-]", "_");
        files.put(path, bytes);
        JsonObject file = new JsonObject();
        file.addProperty("fileName", fileName);
        file.addProperty("url", "{root}/files/" + path);
        file.addProperty("size", bytes.length);
        return file;
    }

    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    // ---- SMS codes (the SMSSDK stand-in)

    /** Issues a new 6-digit code for a phone (zone + number), replacing any earlier one. */
    public synchronized String issueSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /** The code last issued for a phone and not yet used, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Whether code is the one issued for the phone; a right code is used up. */
    public synchronized boolean checkSmsCode(String phone, String code) {
        boolean right = code != null && code.equals(smsCodes.get(phone));
        if (right) smsCodes.remove(phone);
        return right;
    }

    /** A phone number (without its zone) whose SMS code was checked, until a member call uses it up. */
    synchronized void markVerified(String phone) {
        verifiedPhones.add(phone);
    }

    synchronized boolean isVerified(String phone) {
        return verifiedPhones.contains(phone);
    }

    synchronized void useVerified(String phone) {
        verifiedPhones.remove(phone);
    }

    // ---- tables

    /** Copies of a table's rows (seeded and posted), in the order kept: posted rows come first. */
    public synchronized List<JsonObject> rows(String table) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject row : table(table)) copies.add(row.deepCopy());
        return copies;
    }

    /** The live rows of a table (created empty when the seed has none). */
    synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) tables.put(name, rows = new ArrayList<>());
        return rows;
    }

    /** Adds a row in front; with an idField it gets the next id (one more than the largest). */
    synchronized JsonObject add(String table, String idField, JsonObject row) {
        List<JsonObject> rows = table(table);
        if (idField != null) {
            int max = 0;
            for (JsonObject r : rows) if (r.has(idField)) max = Math.max(max, r.get(idField).getAsInt());
            row.addProperty(idField, max + 1);
        }
        rows.add(0, row);
        return row;
    }

    /** The live rows where each field has its value (fieldsAndValues: field, value, ...; compared as text). */
    synchronized List<JsonObject> where(String table, Object... fieldsAndValues) {
        List<JsonObject> found = new ArrayList<>();
        rows:
        for (JsonObject r : table(table)) {
            for (int i = 0; i + 1 < fieldsAndValues.length; i += 2) {
                JsonElement v = r.get((String) fieldsAndValues[i]);
                if (v == null || v.isJsonNull() || !text(v).equals(String.valueOf(fieldsAndValues[i + 1]))) continue rows;
            }
            found.add(r);
        }
        return found;
    }

    synchronized JsonObject first(String table, Object... fieldsAndValues) {
        List<JsonObject> found = where(table, fieldsAndValues);
        return found.isEmpty() ? null : found.get(0);
    }

    private static String text(JsonElement e) {
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The live article with that id, or null. */
    synchronized JsonObject article(int fileId) {
        for (JsonObject a : articles) if (a.get("fileId").getAsInt() == fileId) return a;
        return null;
    }

    /** An article as lists show it (no body), or null. */
    synchronized JsonObject articleItem(int fileId) {
        JsonObject a = article(fileId);
        return a == null ? null : listItem(a);
    }

    /** The articles whose field (xyID, authorID) is id, newest first, as lists show them. */
    synchronized List<JsonObject> articleItems(String field, int id) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : articles) if (a.has(field) && a.get(field).getAsInt() == id) list.add(listItem(a));
        return list;
    }

    // ---- the auth handshake (AuthPresenterImpl)

    /** {apiData, appKey, appSecret}: the app's key and secret, each encrypted under apiData's key. */
    public JsonObject authInfo() {
        JsonObject auth = seed.getAsJsonObject("auth");
        String apiData = token(48);
        String key = apiData.substring(38, 42) + apiData.substring(2, 16) + apiData.substring(31, 33) + apiData.substring(21, 25);
        JsonObject info = new JsonObject();
        info.addProperty("apiData", apiData);
        info.addProperty("appKey", AuthCrypto.encrypt(key, auth.get("appKey").getAsString()));
        info.addProperty("appSecret", AuthCrypto.encrypt(key, auth.get("appSecret").getAsString()));
        return info;
    }

    /**
     * Checks sign = hash(secret + time + secret[2..7)) for the app's own key; when it holds, issues
     * a token {apiData, authToken (encrypted), authTime}, else answers null.
     */
    public synchronized JsonObject auth(String appKey, String time, String sign) {
        JsonObject auth = seed.getAsJsonObject("auth");
        String secret = auth.get("appSecret").getAsString();
        if (!auth.get("appKey").getAsString().equals(appKey) || time == null || sign == null
                || !AuthCrypto.hash(secret + time + secret.substring(2, 7)).equals(sign)) {
            return null;
        }
        String token = token(32);
        long authTime = auth.get("authTime").getAsLong();
        tokens.put(token, System.currentTimeMillis() + authTime);
        String apiData = token(48);
        String key = apiData.substring(40, 45) + apiData.substring(5, 21) + apiData.substring(33, 36);
        JsonObject answer = new JsonObject();
        answer.addProperty("apiData", apiData);
        answer.addProperty("authToken", AuthCrypto.encrypt(key, token));
        answer.addProperty("authTime", authTime);
        return answer;
    }

    /** Whether token was issued by auth and hasn't expired. */
    public synchronized boolean isValidToken(String token) {
        Long expiry = tokens.get(token);
        return expiry != null && expiry > System.currentTimeMillis();
    }
}
