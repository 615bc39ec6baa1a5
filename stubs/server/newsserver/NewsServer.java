// The stand-in news server (stubs/server): a small JDK HTTP server that answers the paths the app
// calls, in the JSON shapes its beans and parsers read, working on the Store seeded from
// stubs/server/seed.json. Start it alone with
//   java -cp <classes>:<gson jar> newsserver.NewsServer [port]      (port 18080 by default)
// from the project's root (-Dnewsserver.dir=DIR points at another stubs/server folder).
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
    private static final int PAGE_SIZE = 20;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private final Store store;
    private final File dir;

    private NewsServer(int port, File dir) throws IOException {
        this.dir = dir;
        this.store = Store.load(new File(dir, "seed.json"));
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
        String path;
        String root;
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
    }

    static class Part {
        String fileName;
        byte[] bytes;
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        String host = exchange.getRequestHeaders().getFirst("Host");
        request.root = "http://" + (host != null ? host : "localhost:" + exchange.getLocalAddress().getPort());
        decodeForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (body.length == 0) return request;
        if (type.contains("json")) {
            JsonElement json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    request.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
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
            Object answer = route(request);
            if (answer instanceof JsonObject) {
                int status = ((JsonObject) answer).get("status").getAsInt();
                code = status >= 400 && status < 600 ? status : 200;
                body = gson.toJson((JsonObject) answer).replace("{root}", request.root).getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof byte[]) {
                body = (byte[]) answer;
                type = request.path.endsWith(".html") || request.path.startsWith("page/") ? "text/html;charset=UTF-8"
                        : String.valueOf(URLConnection.guessContentTypeFromName(request.path));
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
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The envelope every JSON answer comes in (the app's ResultBean): status 0 is success; a
     * refusal's status (400 bad request, 401/403 refused, 404 unknown) is also its HTTP status.
     */
    static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("message", "ok");
        answer.add("data", data);
        return answer;
    }

    static JsonObject fail(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return answer;
    }

    /** A JsonObject answer, bytes (pictures, files, pages, the template), or null for 404. */
    private Object route(Request r) throws IOException {
        String path = r.path;
        if (path.startsWith("pic/")) return picture(path.substring(4).replaceFirst("\\.png$", ""));
        if (path.startsWith("files/")) return store.file(path.substring(6));
        if (path.startsWith("page/")) {
            String page = store.page(path.substring(5));
            return page == null ? null : ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + page
                    + "</body></html>").replace("{root}", r.root).getBytes(StandardCharsets.UTF_8);
        }
        if (path.equals("template/article.zip")) return zip(new File(dir, "template"));
        JsonObject data = new JsonObject();
        if (path.equals("sms/code")) {
            // The SMS SDK stand-in asks for a code; the server "sends" it by printing it.
            String code = store.issueSmsCode(r.text("zone") + r.text("phone"));
            System.out.println("Stand-in news server: SMS code " + code + " for " + r.text("zone") + " " + r.text("phone"));
            return ok(data);
        }
        if (path.equals("sms/verify")) {
            return store.checkSmsCode(r.text("zone") + r.text("phone"), r.text("code")) ? ok(data) : fail(403, "wrong code");
        }
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "getConfig": {
                JsonObject config = store.config(r.text("appID"));
                return config == null ? fail(404, "unknown app " + r.text("appID")) : ok(config);
            }
            case "authInfo":
                return ok(store.authInfo());
            case "auth": {
                JsonObject token = store.auth(r.text("appKey"), r.params.get("time"), r.params.get("sign"));
                return token == null ? fail(401, "signature refused") : ok(token);
            }
            case "getColumns": {
                int parentId = r.number("parentColumnId", 0), columnType = r.number("columnType", -1);
                JsonObject parent = store.column(parentId);
                if (parent != null) data.add("column", parent);
                data.add("columns", store.children(parentId, columnType, false));
                data.add("topColumns", store.children(parentId, columnType, true));
                return ok(data);
            }
            case "getColumn": {
                JsonObject column = store.column(r.number("columnId", 0));
                return column == null ? fail(404, "no column " + r.text("columnId")) : ok(column);
            }
            case "getCats":
                data.add("cats", store.cats(r.text("code")));
                return ok(data);
            case "getArticles": {
                int columnId = r.number("columnId", 0);
                if (store.column(columnId) == null) return fail(404, "no column " + columnId);
                int count = r.number("count", PAGE_SIZE), lastFileId = r.number("lastFileId", 0);
                int offset = r.number("rowNumber", 0) > 0 ? r.number("rowNumber", 0) : r.number("page", 0) * count;
                data = store.articles(columnId, lastFileId, offset, count);
                data.addProperty("columnId", columnId);
                data.addProperty("version", 0);
                data.add("adv", new JsonArray());
                if (lastFileId <= 0 && offset == 0) data.add("modules", store.modulesIn(columnId));
                return ok(data);
            }
            case "recommendList":
            case "historyRecList": {
                int count = r.number("count", PAGE_SIZE);
                data = store.recommended(r.number("page", 0) * count, count);
                data.addProperty("num", data.getAsJsonArray("list").size());
                data.add("adv", new JsonArray());
                return ok(data);
            }
            case "moduleView": {
                JsonObject module = store.module(r.number("id", 0));
                return module == null ? fail(404, "no module " + r.text("id")) : ok(module);
            }
            case "liveComing":
                data.add("list", store.livesComing(System.currentTimeMillis()));
                return ok(data);
            case "getArticleContent": {
                JsonObject article = store.readArticle(r.number("articleId", 0));
                return article == null ? fail(404, "no article " + r.text("articleId")) : ok(article);
            }
            case "searchAll":
                return ok(store.search(r.text("key").trim(), r.number("columnId", 0), r.number("start", 0), r.number("count", PAGE_SIZE)));
            case "upload": {
                if (r.files.isEmpty()) return fail(400, "no file");
                JsonArray fileList = new JsonArray();
                for (Part part : r.files) fileList.add(store.addUpload(part.fileName, part.bytes, r.params));
                data.add("fileList", fileList);
                return ok(data);
            }
            case "event":
                data.addProperty("count", store.event(r.number("eventType", 0), r.number("type", 0), r.text("id")));
                return ok(data);
            case "MobileApp":
                return ok(versionCheck(r.text("appID"), r.number("osType", 0), r.text("versionCode")));
            default:
                return null;
        }
    }

    /** {update, new_version, apk_url, update_log, force_upgrade, target_size} for the app's version. */
    private JsonObject versionCheck(String appId, int osType, String version) {
        JsonObject latest = store.latestVersion(appId, osType);
        JsonObject answer = new JsonObject();
        boolean update = latest != null && Store.compareVersions(latest.get("version").getAsString(), version) > 0;
        answer.addProperty("update", update);
        if (update) {
            answer.addProperty("new_version", latest.get("version").getAsString());
            answer.addProperty("apk_url", "{root}/apk/" + latest.get("apk").getAsString());
            answer.addProperty("update_log", latest.get("log").getAsString());
            answer.addProperty("force_upgrade", latest.get("force").getAsInt());
            answer.addProperty("target_size", latest.get("size").getAsString());
        }
        return answer;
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

    /** The article template the app downloads: the files under dir, zipped with relative paths. */
    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addToZip(zip, dir, "");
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
