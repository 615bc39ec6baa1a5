// The stand-in news server (stubs/server): subscriptions and follows. A member's subscriptions are
// the "subs" table ({userID, type (1 column, 3 topic, 4 self-media account), id, articleID,
// created}); followed authors the "follows" table ({userID, authorID}). Self-media accounts are the
// seeded "xys" (their articles carry xyID), authors the seeded "authors" (articles carry authorID).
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
import static newsserver.NewsServer.object;
import static newsserver.NewsServer.ok;

final class SubscribeApi {
    private final Store store;

    SubscribeApi(Store store) {
        this.store = store;
    }

    void register(Map<String, Route> routes) {
        routes.put("topicSub", r -> subscribe(r, true));
        routes.put("topicSubCancel", r -> subscribe(r, false));
        routes.put("getCatXys", this::catXys);
        routes.put("getXyInfo", r -> {
            JsonObject xy = store.first("xys", "xyID", r.number("id", 0));
            return xy == null ? NewsServer.fail(404, "no account " + r.text("id")) : xy(xy);
        });
        routes.put("getSubcribeXys", this::subscribedXys);
        routes.put("subscribeMore", this::subscribeMore);
        routes.put("subscribeSearch", r -> ok(columns(r, children(r.number("columnID", 0)), r.text("key").trim())));
        routes.put("subscribeSubCols", this::subColumns);
        routes.put("mySubscribe", r -> ok(columnsWithArticles(subscribedColumns(r.text("userID"), -1), 3)));
        routes.put("subscribeView", r -> ok(object("list", columnsWithArticles(subscribedColumns(r.text("userID"), r.number("columnID", 0)), 3),
                "modules", new JsonArray())));
        routes.put("subcribeViewV51", this::subscribeView);
        routes.put("getSubcribeCols", r -> columns(r, subscribable(r.number("colID", 0)), r.text("key").trim()));
        routes.put("isAttention", r -> String.valueOf(follow(r) != null));
        routes.put("myAuthor", this::followAuthor);
        routes.put("myAuthorCancel", this::unfollowAuthor);
        routes.put("authorCount", r -> object("countArticle", authorArticles(r.number("id", 0)).size(),
                "countFan", store.where("follows", "authorID", r.number("id", 0)).size()));
        routes.put("authorArticles", r -> NewsServer.page(authorArticles(r.number("id", 0)), "fileId", r.number("lastFileId", 0),
                r.offset(r.number("count", PAGE_SIZE)), r.number("count", PAGE_SIZE)));
        routes.put("member/myAuthors", this::myAuthors);
    }

    // ---- subscribing

    private int subscribers(int type, Object id) {
        return store.where("subs", "id", id, "type", type).size();
    }

    /**
     * topicSub / topicSubCancel of a column (type 1), topic (3) or self-media account (4) for
     * userID. The JSON callers and the member-centre form post of a topic read data.result from
     * the envelope; the other form and query callers read the plain text "true" or "false".
     */
    private Object subscribe(Request r, boolean add) {
        String userId = r.text("userID"), id = r.text("id");
        int type = r.number("type", 0);
        boolean done = !userId.isEmpty() && !userId.equals("0") && !id.isEmpty();
        if (done) {
            JsonObject existing = store.first("subs", "userID", userId, "type", type, "id", id);
            if (add && existing == null) {
                store.add("subs", null, object("userID", userId, "type", type, "id", id, "articleID", r.number("articleID", 0),
                        "created", System.currentTimeMillis()));
            } else if (!add && existing != null) {
                store.table("subs").remove(existing);
            }
        }
        if (r.json || "POST".equals(r.method) && type == 3) {
            JsonObject answer = done ? ok(done) : NewsServer.refuse(add ? "订阅失败" : "取消失败");
            answer.addProperty("success", String.valueOf(done));
            return answer;
        }
        return String.valueOf(done);
    }

    // ---- self-media accounts

    private JsonObject xy(JsonObject row) {
        JsonObject xy = row.deepCopy();
        int id = row.get("xyID").getAsInt();
        xy.addProperty("rssCount", subscribers(4, id));
        xy.addProperty("articleCount", store.articleItems("xyID", id).size());
        return xy;
    }

    /** The accounts of a category, a page from start: {version, xys}. */
    private Object catXys(Request r) {
        int count = r.number("count", PAGE_SIZE);
        JsonArray xys = new JsonArray();
        for (JsonElement row : NewsServer.page(store.where("xys", "catID", r.number("id", 0)), "xyID", 0, r.offset(count), count).getAsJsonArray("list")) {
            xys.add(xy(row.getAsJsonObject()));
        }
        return object("version", 0, "xys", xys);
    }

    /** The accounts whose name holds key; without a key, the accounts the member subscribed. */
    private Object subscribedXys(Request r) {
        JsonArray list = new JsonArray();
        String key = r.text("key").trim();
        if (!key.isEmpty()) {
            for (JsonObject xy : store.table("xys")) {
                if (xy.get("topic").getAsString().contains(key)) list.add(xy(xy));
            }
            return object("list", list);
        }
        for (JsonObject s : store.where("subs", "userID", r.text("userID"), "type", 4)) {
            JsonObject xy = store.first("xys", "xyID", s.get("id").getAsString());
            if (xy != null) list.add(xy(xy));
        }
        return object("list", list);
    }

    // ---- columns

    private List<JsonObject> children(int parentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement c : store.children(parentId)) list.add(c.getAsJsonObject());
        return list;
    }

    /** A column with the member's subscription flag, its subscriber count and topCount. */
    private JsonObject column(JsonObject c, String userId) {
        JsonObject column = store.column(c.get("columnId").getAsInt());
        column.addProperty("isSubscribe", store.first("subs", "userID", userId, "type", 1, "id", c.get("columnId").getAsInt()) != null ? 1 : 0);
        column.addProperty("rssCount", subscribers(1, c.get("columnId").getAsInt()));
        column.addProperty("topCount", 0);
        if (column.has("phoneIcon")) column.add("columnImage", column.get("phoneIcon"));
        return column;
    }

    /** The columns whose name holds key (any when key is empty). */
    private JsonArray columns(Request r, List<JsonObject> columns, String key) {
        JsonArray list = new JsonArray();
        for (JsonObject c : columns) {
            if (c.get("columnName").getAsString().contains(key)) list.add(column(c, r.text("userID")));
        }
        return list;
    }

    /** The columns to subscribe under columnID: flat, or grouped by parent (hasSubscribeCatCol 1) when they have columns of their own. */
    private Object subscribeMore(Request r) {
        List<JsonObject> kids = children(r.number("columnID", 0));
        boolean grouped = false;
        for (JsonObject kid : kids) grouped |= !children(kid.get("columnId").getAsInt()).isEmpty();
        if (!grouped) return ok(object("hasSubscribeCatCol", 0, "columns", columns(r, kids, "")));
        JsonArray groups = new JsonArray();
        for (JsonObject kid : kids) {
            groups.add(object("columnId", kid.get("columnId").getAsInt(), "columnName", kid.get("columnName").getAsString(),
                    "subColumns", columns(r, children(kid.get("columnId").getAsInt()), "")));
        }
        return ok(object("hasSubscribeCatCol", 1, "columns", groups));
    }

    private Object subColumns(Request r) {
        JsonObject parent = store.column(r.number("columnID", 0));
        if (parent == null) return NewsServer.fail(404, "no column " + r.text("columnID"));
        parent = column(parent, r.text("userID"));
        parent.add("subCols", columns(r, children(r.number("columnID", 0)), ""));
        return ok(parent);
    }

    /** The columns the member subscribed, under parentId (-1: anywhere). */
    private List<JsonObject> subscribedColumns(String userId, int parentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : store.where("subs", "userID", userId, "type", 1)) {
            JsonObject c = store.column(s.get("id").getAsInt());
            if (c != null && (parentId < 0 || c.get("parentColumnId").getAsInt() == parentId)) list.add(c);
        }
        return list;
    }

    /** [{column, list: its newest articles, publishtime}] for each column. */
    private JsonArray columnsWithArticles(List<JsonObject> columns, int count) {
        JsonArray list = new JsonArray();
        for (JsonObject c : columns) {
            JsonArray articles = store.articles(c.get("columnId").getAsInt(), 0, 0, count).getAsJsonArray("list");
            c.addProperty("topCount", 0);
            c.addProperty("isSubscribe", 1);
            list.add(object("column", c, "list", articles,
                    "publishtime", articles.size() > 0 ? articles.get(0).getAsJsonObject().get("publishtime") : null));
        }
        return list;
    }

    /** The columns one subscribes to under parentId: its children, or theirs where a child is a category holding columns. */
    private List<JsonObject> subscribable(int parentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : children(parentId)) {
            List<JsonObject> inner = subscribable(c.get("columnId").getAsInt());
            if (inner.isEmpty()) list.add(c);
            else list.addAll(inner);
        }
        return list;
    }

    /** Discovery: the member's columns under columnId (all of them until one is chosen), with count articles each, as a bare array. */
    private Object subscribeView(Request r) {
        List<JsonObject> all = subscribable(r.number("columnId", 0)), columns = new ArrayList<>();
        for (JsonObject c : all) {
            if (store.first("subs", "userID", r.text("userID"), "type", 1, "id", c.get("columnId").getAsInt()) != null) columns.add(c);
        }
        return columnsWithArticles(columns.isEmpty() ? all : columns, r.number("count", 2));
    }

    // ---- authors

    private List<JsonObject> authorArticles(int authorId) {
        return store.articleItems("authorID", authorId);
    }

    private JsonObject follow(Request r) {
        return store.first("follows", "userID", r.text("userID"), "authorID", r.text("authorID"));
    }

    private Object followAuthor(Request r) {
        if (r.text("userID").isEmpty() || store.first("authors", "id", r.number("authorID", 0)) == null || follow(r) != null) return "false";
        store.add("follows", null, object("userID", r.text("userID"), "authorID", r.number("authorID", 0), "created", System.currentTimeMillis()));
        return "true";
    }

    private Object unfollowAuthor(Request r) {
        JsonObject f = follow(r);
        if (f == null) return "false";
        store.table("follows").remove(f);
        return "true";
    }

    /** The authors the member follows, as FocusData. */
    private Object myAuthors(Request r) {
        List<JsonObject> authors = new ArrayList<>();
        for (JsonObject f : store.where("follows", "userID", r.text("userID"))) {
            JsonObject a = store.first("authors", "id", f.get("authorID").getAsInt());
            if (a != null) {
                a = a.deepCopy();
                a.addProperty("isSubAuthor", true);
                authors.add(a);
            }
        }
        return ok(MemberApi.page(r, authors));
    }
}
