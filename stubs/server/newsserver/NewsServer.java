// The stand-in news server (stubs/server): a small JDK HTTP server that answers the paths the app
// calls, in the JSON shapes its beans and parsers read, working on the Store seeded from
// stubs/server/seed.json. Start it alone with
//   java -cp <classes>:<gson jar> newsserver.NewsServer [port]      (port 18080 by default)
// from the project's root (-Dnewsserver.dir=DIR points at another stubs/server folder).
// The handlers are grouped by area: ContentApi (config, auth, columns, articles, search, uploads,
// events), CommentApi, MemberApi, SubscribeApi, AskApi (ask-gov, questions, leaders, topics,
// tip-offs), PaperApi (e-paper, TV) and ActivityApi (campaigns, lives, polls).
package newsserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class NewsServer implements HttpHandler {
    /** The port of the app's settings (res/values app_global_address). */
    public static final int DEFAULT_PORT = 18080;
    static final int PAGE_SIZE = 20;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private final Store store;
    private final File dir;
    /** Path (or its last segments, e.g. "channels/detail") to handler; the longest match wins. */
    private final Map<String, Route> routes = new HashMap<>();

    /** One endpoint. It answers a JsonElement, a String (plain text), bytes, or null (404). */
    interface Route {
        Object answer(Request request) throws IOException;
    }

    private NewsServer(int port, File dir) throws IOException {
        this.dir = dir;
        this.store = Store.load(new File(dir, "seed.json"));
        new ContentApi(store).register(routes);
        new CommentApi(store).register(routes);
        new MemberApi(store).register(routes);
        new SubscribeApi(store).register(routes);
        new AskApi(store).register(routes);
        new PaperApi(store).register(routes);
        new ActivityApi(store).register(routes);
        routes.put("template/article.zip", r -> zip(new File(dir, "template")));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.setExecutor(threads);
    }

    /** Starts a server with a freshly seeded store from dir (the stubs/server folder). */
    public static NewsServer start(int port, File dir) throws IOException {
        NewsServer server = new NewsServer(port, dir);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        threads.shutdownNow();
    }

    public String address() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public Store store() {
        return store;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("newsserver.port", DEFAULT_PORT);
        NewsServer server = start(port, new File(System.getProperty("newsserver.dir", "stubs/server")));
        System.out.println("Stand-in news server on " + server.address());
    }

    // ---- requests

    /** One request: its path (no leading "/"), query, form or JSON fields, and uploaded files. */
    static class Request {
        String method;
        String path;
        String root;
        /** Whether the body was JSON; a JSON body that is not an object (e.g. an id array) is in body. */
        boolean json;
        JsonElement body;
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();

        int number(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        String text(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** The first of the names that was sent (the app spells some fields several ways). */
        String any(String... names) {
            for (String name : names) {
                if (params.containsKey(name) && !params.get(name).isEmpty()) return params.get(name);
            }
            return "";
        }

        boolean has(String name) {
            return params.containsKey(name);
        }

        /** The page's offset: rowNumber or start when sent, else page * count. */
        int offset(int count) {
            if (number("rowNumber", 0) > 0) return number("rowNumber", 0);
            if (has("start")) return Math.max(number("start", 0), 0);
            return Math.max(number("page", 0), 0) * count;
        }
    }

    static class Part {
        String fileName;
        byte[] bytes;
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/").replaceFirst("^/+", "");
        String host = exchange.getRequestHeaders().getFirst("Host");
        request.root = "http://" + (host != null ? host : "localhost:" + exchange.getLocalAddress().getPort());
        decodeForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (body.length == 0) return request;
        if (type.contains("json")) {
            request.json = true;
            request.body = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (request.body.isJsonObject()) {
                for (Entry<String, JsonElement> e : request.body.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    request.params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else if (type.contains("multipart/")) {
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (boundary.find()) decodeMultipart(body, boundary.group(1), request);
        } else {
            decodeForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
        return request;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void decodeForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /** multipart/form-data: parts with a filename are files, the others fields. */
    private static void decodeMultipart(byte[] body, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, blankLine, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (fileName.find()) {
                Part part = new Part();
                part.fileName = fileName.group(1);
                part.bytes = content;
                request.files.add(part);
            } else if (name.find()) {
                request.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- answers

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String type = "application/json;charset=UTF-8";
        byte[] body;
        try {
            Request request = read(exchange);
            Object answer;
            String json = null;
            synchronized (store) {
                answer = route(request);
                // Answers may hold the store's live rows, so they are written out under the lock.
                if (answer instanceof JsonElement) json = gson.toJson((JsonElement) answer);
            }
            if (json != null) {
                JsonElement status = answer instanceof JsonObject ? ((JsonObject) answer).get("status") : null;
                int s = status != null && status.isJsonPrimitive() && status.getAsJsonPrimitive().isNumber() ? status.getAsInt() : 0;
                code = s >= 400 && s < 600 ? s : 200;
                body = json.replace("{root}", request.root).getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof String) {
                type = ((String) answer).startsWith("<!DOCTYPE html") ? "text/html;charset=UTF-8" : "text/plain;charset=UTF-8";
                body = ((String) answer).replace("{root}", request.root).getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof byte[]) {
                body = (byte[]) answer;
                type = String.valueOf(URLConnection.guessContentTypeFromName(request.path));
                if (type.equals("null")) type = "application/octet-stream";
            } else {
                code = 404;
                body = gson.toJson(fail(404, "no such path: " + request.path)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            code = 400;
            body = gson.toJson(fail(400, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        // The article pages that the app shows from its files read the comments from here.
        exchange.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The envelope most JSON answers come in (the app's ResultBean): status 0 is success; a
     * refusal's status (400 bad request, 401/403 refused, 404 unknown) is also its HTTP status.
     */
    static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("message", "ok");
        answer.add("data", data);
        return answer;
    }

    static JsonObject ok(boolean result) {
        JsonObject data = new JsonObject();
        data.addProperty("result", result);
        return ok(data);
    }

    static JsonObject fail(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return answer;
    }

    /** A refusal the app shows: HTTP 200 (so its message reaches the screen), status 1. */
    static JsonObject refuse(String message) {
        return fail(1, message);
    }

    /**
     * For paths that some callers read through the envelope and others from the raw body: the
     * envelope, with data's fields also at the top level.
     */
    static JsonObject both(JsonObject data) {
        JsonObject answer = ok(data);
        for (Entry<String, JsonElement> e : data.entrySet()) {
            if (!answer.has(e.getKey())) answer.add(e.getKey(), e.getValue());
        }
        return answer;
    }

    static JsonObject object(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            String k = (String) pairs[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v != null) o.addProperty(k, String.valueOf(v));
        }
        return o;
    }

    /** What a request sent, as a row to keep (with the time it came). */
    static JsonObject fields(Request r) {
        JsonObject row = new JsonObject();
        for (Entry<String, String> e : r.params.entrySet()) row.addProperty(e.getKey(), e.getValue());
        row.addProperty("created", System.currentTimeMillis());
        return row;
    }

    /** A copy of rows ordered by a numeric field (an id, a time, a count), largest first. */
    static List<JsonObject> descending(List<JsonObject> rows, String field) {
        List<JsonObject> copy = new ArrayList<>(rows);
        copy.sort(Comparator.comparingLong((JsonObject x) -> x.get(field).getAsLong()).reversed());
        return copy;
    }

    /** A time kept in epoch milliseconds as text in the pattern, for the beans that read it as text; text stays as it is. */
    static String date(JsonElement time, String pattern) {
        return time.getAsString().matches("\\d+") ? new java.text.SimpleDateFormat(pattern).format(new java.util.Date(time.getAsLong())) : time.getAsString();
    }

    /** A served HTML page; with a title, the title also heads it. */
    static String htmlPage(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">" + (title == null ? "" : "<title>" + title + "</title>")
                + "</head><body>" + (title == null ? "" : "<h1>" + title + "</h1>") + body + "</body></html>";
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) list.add(row);
        return list;
    }

    /** A page of rows (newest first) as {list, totalCount, hasMore}: after lastId when given, else from offset. */
    static JsonObject page(List<JsonObject> rows, String idField, int lastId, int offset, int count) {
        int start = Math.min(Math.max(offset, 0), rows.size());
        if (lastId > 0) {
            start = 0;
            while (start < rows.size() && rows.get(start).get(idField).getAsInt() >= lastId) start++;
        }
        int end = Math.min(start + Math.max(count, 0), rows.size());
        return object("list", array(rows.subList(start, end)), "totalCount", rows.size(), "hasMore", end < rows.size());
    }

    /** A JsonObject answer, bytes (pictures, files, pages, the template), a String, or null for 404. */
    private Object route(Request r) throws IOException {
        String path = r.path;
        if (path.startsWith("pic/")) return picture(path.substring(4).replaceFirst("\\.png$", ""));
        if (path.startsWith("files/")) return store.file(path.substring(6));
        if (path.startsWith("fonts/")) return font(path.substring(6));
        if (path.startsWith("apk/")) return apk(path.substring(4));
        if (path.matches("s/\\d+")) {
            // an article's share address (its urlShorter): the article's title and text
            JsonObject article = store.article(Integer.parseInt(path.substring(2)));
            return article == null ? null : htmlPage(article.get("title").getAsString(), article.get("content").getAsString());
        }
        if (path.startsWith("page/")) {
            String page = store.page(path.substring(5));
            return page == null ? null : htmlPage(null, page);
        }
        for (String key = path; ; key = key.substring(key.indexOf('/') + 1)) {
            Route route = routes.get(key);
            if (route != null) return route.answer(r);
            if (key.indexOf('/') < 0) return null;
        }
    }

    /** A seeded picture: a PNG of one solid colour in its size. */
    private byte[] picture(String name) throws IOException {
        JsonArray p = store.picture(name);
        if (p == null) return null;
        BufferedImage image = new BufferedImage(p.get(1).getAsInt(), p.get(2).getAsInt(), BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(p.get(0).getAsString()));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The package that a version names (its apk_url): a placeholder zip holding the version and its change log. */
    private byte[] apk(String name) throws IOException {
        for (JsonObject version : store.table("versions")) {
            if (!version.get("apk").getAsString().equals(name)) continue;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write((version.get("version").getAsString() + "\n" + version.get("log").getAsString()).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        }
        return null;
    }

    /** A font the config lists (siteConfig.font.list): the file of that name under dir/fonts, or null. */
    private byte[] font(String name) throws IOException {
        File file = new File(new File(dir, "fonts"), name);
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    /** The pages that other kinds of article load (NewsDetailService); the article's own page shows each. */
    private static final String[] ARTICLE_PAGES = {"blog", "bloke", "charityPage", "content_template_gift",
            "detailDisclose", "food_template", "qaPage"};

    /**
     * The article template the app downloads: the files under dir, zipped with relative paths, and
     * origin/content_template.html again under the name of each of ARTICLE_PAGES.
     */
    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addToZip(zip, dir, "");
            for (String page : ARTICLE_PAGES) {
                addToZip(zip, new File(dir, "origin/content_template.html"), "origin/" + page + ".html");
            }
        }
        return bytes.toByteArray();
    }

    private static void addToZip(ZipOutputStream zip, File file, String name) throws IOException {
        File[] children = file.listFiles();
        if (children == null) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(Files.readAllBytes(file.toPath()));
            zip.closeEntry();
            return;
        }
        Arrays.sort(children);
        for (File child : children) addToZip(zip, child, name.isEmpty() ? child.getName() : name + "/" + child.getName());
    }
}
