// The stand-in news server (stubs/server): comments. They are kept in the "comments" table
// ({id, articleID, sourceType, parentID, userID, userName, userIcon, content, imgUrl, created,
// countPraise}), listed per article newest first, 20 a page (after lastFileId when it is sent),
// with their counts; reports of comments and articles go to "reports".
package newsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import newsserver.NewsServer.Request;
import newsserver.NewsServer.Route;

import static newsserver.NewsServer.PAGE_SIZE;
import static newsserver.NewsServer.array;
import static newsserver.NewsServer.descending;
import static newsserver.NewsServer.object;
import static newsserver.NewsServer.ok;
import static newsserver.NewsServer.refuse;

final class CommentApi {
    private static final int HOT_COUNT = 5;
    private static final int REPLIES_SHOWN = 3;
    private final Store store;

    CommentApi(Store store) {
        this.store = store;
    }

    void register(Map<String, Route> routes) {
        routes.put("discussHot", this::hot);
        routes.put("discussView", r -> list(r, topLevel(r.number("id", 0)), true));
        routes.put("allDiscuss", r -> list(r, all(r.number("id", 0)), false));
        routes.put("discussViewFlat", r -> list(r, all(r.number("id", 0)), false));
        routes.put("discussReply", r -> list(r, replies(r.number("id", 0)), false));
        routes.put("discuss", this::post);
        routes.put("delCommemtDiscuss", this::delete);
        routes.put("discussCount", r -> String.valueOf(all(r.number("id", 0)).size()));
        routes.put("expose", r -> {
            store.add("reports", null, NewsServer.fields(r));
            return ok(true);
        });
    }

    /** The comments of an article (rootID), newest first. */
    List<JsonObject> all(int articleId) {
        return descending(store.where("comments", "articleID", articleId), "id");
    }

    private List<JsonObject> topLevel(int articleId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : all(articleId)) if (c.get("parentID").getAsInt() <= 0) rows.add(c);
        return rows;
    }

    private List<JsonObject> replies(int parentId) {
        return descending(store.where("comments", "parentID", parentId), "id");
    }

    /** A comment as the app's Comment reads it: rootID, attachments and the answered comment in info. */
    JsonObject comment(JsonObject row) {
        JsonObject c = row.deepCopy();
        c.addProperty("rootID", row.get("articleID").getAsInt());
        JsonArray attachments = new JsonArray();
        if (row.has("imgUrl") && !row.get("imgUrl").getAsString().isEmpty()) attachments.add(object("url", row.get("imgUrl").getAsString()));
        c.add("attachments", attachments);
        JsonObject parent = store.first("comments", "id", row.get("parentID").getAsInt());
        if (parent != null) {
            c.add("info", object("parentId", parent.get("id").getAsInt(), "parentUser", parent.get("userName").getAsString(),
                    "parentContent", parent.get("content").getAsString()));
        }
        return c;
    }

    /** One page of comments {list, totalCount, hasMore}; with replies, each top comment carries its first replies in topDiscuss. */
    private Object list(Request r, List<JsonObject> rows, boolean withReplies) {
        JsonObject page = NewsServer.page(rows, "id", r.number("lastFileId", 0), r.offset(PAGE_SIZE), PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (JsonElement e : page.getAsJsonArray("list")) {
            JsonObject c = comment(e.getAsJsonObject());
            if (withReplies) {
                List<JsonObject> replies = replies(c.get("id").getAsInt());
                List<JsonObject> shown = new ArrayList<>();
                for (JsonObject reply : replies.subList(0, Math.min(REPLIES_SHOWN, replies.size()))) shown.add(comment(reply));
                c.add("topDiscuss", object("list", array(shown), "totalCount", replies.size(), "hasMore", replies.size() > REPLIES_SHOWN));
            }
            list.add(c);
        }
        page.add("list", list);
        return ok(page);
    }

    /** The most liked comments of an article (those liked at all), most likes first. */
    private Object hot(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : all(r.number("id", 0))) if (c.get("countPraise").getAsInt() > 0) rows.add(c);
        rows = descending(rows, "countPraise");
        List<JsonObject> hot = new ArrayList<>();
        for (JsonObject c : rows.subList(0, Math.min(HOT_COUNT, rows.size()))) hot.add(comment(c));
        return ok(object("list", array(hot), "totalCount", hot.size(), "hasMore", false));
    }

    /** A posted comment (parentID when it answers one, rootID the article): stored, answered {result: true}. */
    private Object post(Request r) {
        String content = r.text("content").trim();
        int articleId = r.number("rootID", 0);
        if (content.isEmpty() || articleId <= 0) return refuse("评论内容不能为空");
        int parentId = r.number("parentID", 0);
        if (parentId > 0 && store.first("comments", "id", parentId) == null) return refuse("评论已删除");
        JsonObject member = store.first("members", "uid", r.text("userID"));
        store.add("comments", "id", object("articleID", articleId, "sourceType", r.number("sourceType", 0), "parentID", Math.max(parentId, 0),
                "userID", r.number("userID", 0), "userName", r.text("userName").isEmpty() ? "网友" : r.text("userName"),
                "userIcon", member != null && member.has("head") ? member.get("head").getAsString() : "",
                "content", content, "imgUrl", r.text("imgUrl"), "type", r.number("type", 0),
                "created", System.currentTimeMillis(), "countPraise", 0));
        return ok(true);
    }

    /** The body is a bare array of comment ids, each the asking member's (userID) own; each goes with its replies. */
    private Object delete(Request r) {
        if (r.body == null || !r.body.isJsonArray()) return NewsServer.fail(400, "a JSON array of ids expected");
        for (JsonElement id : r.body.getAsJsonArray()) {
            JsonObject own = store.first("comments", "id", id.getAsInt());
            if (own == null || r.number("userID", 0) <= 0 || own.get("userID").getAsInt() != r.number("userID", 0)) return refuse("只能删除自己的评论");
        }
        for (JsonElement id : r.body.getAsJsonArray()) {
            List<JsonObject> gone = new ArrayList<>(store.where("comments", "id", id.getAsInt()));
            gone.addAll(store.where("comments", "parentID", id.getAsInt()));
            store.table("comments").removeAll(gone);
        }
        return ok(true);
    }
}
