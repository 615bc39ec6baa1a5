// The stand-in news server (stubs/server): the config, the auth handshake, the SMS codes, columns,
// article lists and contents, search, uploads, events (likes and reads), the version check and the
// People's Daily stream of the MdStream SDK's stand-in.
package newsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import newsserver.NewsServer.Part;
import newsserver.NewsServer.Request;
import newsserver.NewsServer.Route;

import static newsserver.NewsServer.PAGE_SIZE;
import static newsserver.NewsServer.both;
import static newsserver.NewsServer.fail;
import static newsserver.NewsServer.object;
import static newsserver.NewsServer.ok;

final class ContentApi {
    private final Store store;

    ContentApi(Store store) {
        this.store = store;
    }

    void register(Map<String, Route> routes) {
        routes.put("sms/code", this::smsCode);
        routes.put("sms/verify", this::smsVerify);
        routes.put("getConfig", this::config);
        routes.put("authInfo", r -> ok(store.authInfo()));
        routes.put("auth", this::auth);
        routes.put("getColumns", this::columns);
        routes.put("getColumn", this::column);
        routes.put("getCats", this::cats);
        routes.put("getArticles", this::articles);
        routes.put("recommendList", this::recommended);
        routes.put("historyRecList", this::recommended);
        routes.put("moduleView", this::module);
        routes.put("getArticleContent", this::articleContent);
        routes.put("searchAll", r -> ok(store.search(r.text("key").trim(), r.number("columnId", 0), r.number("start", 0), r.number("count", PAGE_SIZE))));
        routes.put("upload", this::upload);
        routes.put("event", this::event);
        routes.put("counts", this::counts);
        routes.put("other/aboutus.html", r -> NewsServer.htmlPage(null, store.page("about")));
        routes.put("mdstream/list", r -> object("list", streamItems()));
        routes.put("mdstream/article", this::streamArticle);
        routes.put("MobileApp", r -> ok(versionCheck(r.text("appID"), r.number("osType", 0), r.text("versionCode"))));
    }

    /** The SMS SDK stand-in asks for a code; the server "sends" it by printing it. */
    private Object smsCode(Request r) {
        String code = store.issueSmsCode(r.text("zone") + r.text("phone"));
        System.out.println("Stand-in news server: SMS code " + code + " for " + r.text("zone") + " " + r.text("phone"));
        return ok(new JsonObject());
    }

    /** A right code also marks the phone verified for the member call that follows (register, phone login, reset). */
    private Object smsVerify(Request r) {
        if (!store.checkSmsCode(r.text("zone") + r.text("phone"), r.text("code"))) return fail(403, "wrong code");
        store.markVerified(r.text("phone"));
        return ok(new JsonObject());
    }

    private Object config(Request r) {
        JsonObject config = store.config(r.text("appID"));
        return config == null ? fail(404, "unknown app " + r.text("appID")) : ok(config);
    }

    private Object auth(Request r) {
        JsonObject token = store.auth(r.text("appKey"), r.params.get("time"), r.params.get("sign"));
        return token == null ? fail(401, "signature refused") : ok(token);
    }

    /** Read through the envelope by most callers, from the top-level "columns" by the discovery and subscribe lists. */
    private Object columns(Request r) {
        int parentId = r.number("parentColumnId", 0), columnType = r.number("columnType", -1);
        JsonObject data = new JsonObject();
        JsonObject parent = store.column(parentId);
        if (parent != null) data.add("column", parent);
        data.add("columns", store.children(parentId, columnType, false));
        data.add("topColumns", store.children(parentId, columnType, true));
        return both(data);
    }

    private Object column(Request r) {
        JsonObject column = store.column(r.number("columnId", 0));
        return column == null ? fail(404, "no column " + r.text("columnId")) : ok(column);
    }

    /**
     * Categories by code: the leader groups in the envelope ({cats}); the self-media categories
     * (with their children), question types and ask-gov regions, types and departments (type=) as
     * a bare array.
     */
    private Object cats(Request r) {
        String code = r.any("code", "type");
        JsonArray cats = store.cats(code);
        if (code.equals("LEADER")) return ok(object("cats", cats));
        return cats;
    }

    /**
     * A column's articles (and modules on its first page), in the envelope; a self-media
     * account's articles (typeScreen=3, columnId is the account's xyID) with a top-level "list".
     */
    private Object articles(Request r) {
        int columnId = r.number("columnId", 0);
        int count = r.number("count", PAGE_SIZE), lastFileId = r.number("lastFileId", 0);
        if (r.number("typeScreen", 0) == 3) {
            return both(NewsServer.page(store.articleItems("xyID", columnId),
                    "fileId", lastFileId, r.offset(count), count));
        }
        if (store.column(columnId) == null) return fail(404, "no column " + columnId);
        int offset = r.offset(count);
        JsonObject data = store.articles(columnId, lastFileId, offset, count);
        data.addProperty("columnId", columnId);
        data.addProperty("version", 0);
        data.add("adv", new JsonArray());
        if (lastFileId <= 0 && offset == 0) data.add("modules", store.modulesIn(columnId));
        return ok(data);
    }

    /** The reading-history recommendation: NewsListPresenter reads it from the raw body (list, num, hasMore, adv; modules of the column on the first page). */
    private Object recommended(Request r) {
        int count = r.number("count", PAGE_SIZE);
        JsonObject data = store.recommended(r.offset(count), count);
        data.addProperty("num", data.getAsJsonArray("list").size());
        data.add("adv", new JsonArray());
        JsonObject column = store.first("columns", "fullNodeName", r.text("column"));
        if (column != null && r.offset(count) == 0) data.add("modules", store.modulesIn(column.get("columnId").getAsInt()));
        return both(data);
    }

    private Object module(Request r) {
        int count = r.number("count", 0);
        JsonObject module = store.module(r.number("id", 0), count > 0 ? r.offset(count) : 0, count);
        return module == null ? fail(404, "no module " + r.text("id")) : ok(module);
    }

    /** The whole article and where its page reads its hot comments; one by a seeded author carries the author as an object, one of a self-media account the account. */
    private Object articleContent(Request r) {
        JsonObject article = store.readArticle(r.number("articleId", 0));
        if (article == null) return fail(404, "no article " + r.text("articleId"));
        JsonObject author = article.has("authorID") ? store.first("authors", "id", article.get("authorID").getAsInt()) : null;
        if (author != null) article.add("author", author.deepCopy());
        article.addProperty("discussUrl", "{root}/discussHot?id=" + article.get("fileId").getAsInt());
        JsonObject xy = article.has("xyID") ? store.first("xys", "xyID", article.get("xyID").getAsInt()) : null;
        if (xy != null) {
            article.add("xyAccountID", xy.get("xyID"));
            article.add("xyAccount", xy.get("topic"));
            article.add("xyAccountIcon", xy.get("icon"));
        }
        return ok(article);
    }

    private Object upload(Request r) {
        if (r.files.isEmpty()) return fail(400, "no file");
        JsonArray fileList = new JsonArray();
        for (Part part : r.files) fileList.add(store.addUpload(part.fileName, part.bytes));
        return ok(object("fileList", fileList));
    }

    /**
     * One event counted. Article likes read only the status; comment likes read data.result
     * ("true"); both get the new count too.
     */
    private Object event(Request r) {
        int count = store.event(r.number("eventType", 0), r.number("type", 0), r.text("id"));
        return ok(object("result", "true", "count", count));
    }

    /** An article's counts, read from the raw body. */
    private Object counts(Request r) {
        JsonObject a = store.article(r.number("id", 0));
        int comments = store.where("comments", "articleID", r.text("id")).size();
        return both(object("countClick", a == null ? 0 : a.get("countClick").getAsInt(), "countDiscuss", comments,
                "countPraise", a == null ? store.events(1, 0, r.text("id")) : a.get("countPraise").getAsInt()));
    }

    /** The People's Daily stream (the content service of the SDK's stand-in): its items ("streams") with the address of their pages. */
    private JsonArray streamItems() {
        JsonArray list = new JsonArray();
        for (JsonObject item : store.table("streams")) {
            list.add(object("id", item.get("id"), "title", item.get("title"), "url", "{root}/mdstream/article?id=" + item.get("id").getAsInt()));
        }
        return list;
    }

    private Object streamArticle(Request r) {
        JsonObject item = store.first("streams", "id", r.number("id", 0));
        return item == null ? null : NewsServer.htmlPage(item.get("title").getAsString(), item.get("content").getAsString());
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
}
