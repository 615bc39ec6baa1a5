// The stand-in news server (stubs/server): the e-paper and the TV and radio channels. Papers are
// the seeded "papers" ({id, name, code, icon, dates, layouts: [{name, pic, articles}]}): each date
// shows the same layouts of seeded articles. A purchase check stays in force here: the reading
// permission always answers unpaid (no access), the card activation page always refuses, and the
// order page sells nothing (this is a billing stand-in). Channels are the seeded "channels".
package newsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import newsserver.NewsServer.Request;
import newsserver.NewsServer.Route;

import static newsserver.NewsServer.both;
import static newsserver.NewsServer.fields;
import static newsserver.NewsServer.htmlPage;
import static newsserver.NewsServer.object;
import static newsserver.NewsServer.ok;

final class PaperApi {
    private final Store store;

    PaperApi(Store store) {
        this.store = store;
    }

    void register(Map<String, Route> routes) {
        routes.put("getPapers", this::papers);
        routes.put("getPaperDates", this::dates);
        routes.put("getPaperLayouts", this::layouts);
        routes.put("getPaperArticle", this::article);
        routes.put("read/getUserPermission", r -> object("isMember", store.first("members", "uid", r.text("uid")) != null,
                "appAccess", false, "free", new JsonArray(), "chargeable", new JsonArray()));
        // Under the config's memberCenterUrl (rootUrl + "/amuc/").
        routes.put("activateApp.html", r -> htmlPage("激活报卡", "<form method=\"post\" action=\"{root}/amuc/colfees/activate\">"
                + "<input type=\"hidden\" name=\"uid\" value=\"" + html(r.text("uid")) + "\"><p>卡号 <input name=\"card\"></p>"
                + "<p>密码 <input name=\"password\" type=\"password\"></p><p><button type=\"submit\">激活</button></p></form>"));
        routes.put("colfees/activate", r -> {
            store.add("activations", null, fields(r));
            return htmlPage("激活报卡", "<p id=\"result\">激活失败：报卡无效或已被使用。</p>");
        });
        routes.put("choiceOrderApp.html", this::orderPage);
        routes.put("colfees/order", r -> htmlPage("购买套餐", "<p id=\"result\">暂不支持在线支付，订单未生成。</p>"));
        routes.put("ucIndex.html", r -> {
            JsonObject m = store.first("members", "uid", r.text("uid"));
            return htmlPage("我的报卡", "<p>" + (m == null ? "未登录" : html(m.get("nickname").getAsString())) + "</p><p>尚未订阅任何报卡。</p>");
        });
        routes.put("tv/channels", r -> {
            JsonArray channels = new JsonArray();
            for (JsonObject c : store.where("channels", "type", r.number("type", 0))) {
                channels.add(object("id", c.get("id").getAsString(), "name", c.get("name").getAsString(), "icon", c.get("icon").getAsString()));
            }
            return ok(object("channels", channels));
        });
        routes.put("channels/detail", r -> {
            JsonObject c = store.first("channels", "id", r.text("channel"));
            return c == null ? NewsServer.fail(404, "no channel " + r.text("channel")) : ok(c.deepCopy());
        });
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private JsonObject paper(Request r) {
        return store.first("papers", "id", r.number("id", 0));
    }

    private Object papers(Request r) {
        JsonArray papers = new JsonArray();
        for (JsonObject p : store.table("papers")) {
            papers.add(object("id", p.get("id").getAsInt(), "name", p.get("name").getAsString(), "code", p.get("code").getAsString(),
                    "iconSmall", p.get("icon").getAsString(), "iconBig", p.get("icon").getAsString()));
        }
        return object("version", 0, "papers", papers);
    }

    private Object dates(Request r) {
        JsonObject p = paper(r);
        if (p == null) return NewsServer.fail(404, "no paper " + r.text("id"));
        JsonArray dates = new JsonArray();
        for (JsonElement d : p.getAsJsonArray("dates")) dates.add(object("date", d.getAsString()));
        return object("version", 0, "dates", dates);
    }

    /**
     * The layouts of a paper on a date (yyyyMMdd, as the app sends and reads it; empty: the newest
     * issue, the first of the seeded dates); each article is a hotspot, a band of the page in percent.
     */
    private Object layouts(Request r) {
        JsonObject p = paper(r);
        String date = p != null && r.text("date").isEmpty() ? p.getAsJsonArray("dates").get(0).getAsString() : r.text("date");
        if (p == null || !p.getAsJsonArray("dates").contains(new com.google.gson.JsonPrimitive(date))) {
            return NewsServer.fail(404, "no paper " + r.text("id") + " on " + date);
        }
        JsonArray layouts = new JsonArray();
        int number = 0;
        for (JsonElement e : p.getAsJsonArray("layouts")) {
            JsonObject l = e.getAsJsonObject();
            int layoutId = p.get("id").getAsInt() * 100 + ++number;
            JsonArray list = new JsonArray(), mapping = new JsonArray();
            JsonArray ids = l.getAsJsonArray("articles");
            for (int i = 0; i < ids.size(); i++) {
                JsonObject a = store.articleItem(ids.get(i).getAsInt());
                if (a == null) continue;
                a.addProperty("layoutId", layoutId);
                a.addProperty("layout", l.get("name").getAsString());
                list.add(a);
                int top = 5 + 90 * i / ids.size(), bottom = 5 + 90 * (i + 1) / ids.size();
                JsonArray points = new JsonArray();
                for (String point : new String[]{"5%," + top + "%", "95%," + top + "%", "95%," + bottom + "%", "5%," + bottom + "%"}) points.add(point);
                mapping.add(object("articleID", a.get("fileId").getAsInt(), "mapping", points));
            }
            layouts.add(object("id", layoutId, "name", l.get("name").getAsString(), "pdfUrl", "", "picUrl", l.get("pic").getAsString(),
                    "width", "600", "height", "900", "list", list, "mapping", mapping));
        }
        return object("date", date, "version", 0, "layouts", layouts);
    }

    /** A paper article: read raw by the e-paper pages and through the envelope by the detail page. */
    private Object article(Request r) {
        JsonObject a = store.readArticle(r.number("id", 0));
        return a == null ? NewsServer.fail(404, "no article " + r.text("id")) : both(a);
    }

    /** The packages of each paper; buying goes to colfees/order, which sells nothing. */
    private Object orderPage(Request r) {
        StringBuilder body = new StringBuilder("<form method=\"post\" action=\"{root}/amuc/colfees/order\"><input type=\"hidden\" name=\"uid\" value=\""
                + html(r.text("uid")) + "\">");
        for (JsonObject p : store.table("papers")) {
            body.append("<p><label><input type=\"radio\" name=\"paper\" value=\"").append(p.get("id").getAsInt()).append("\">")
                    .append(html(p.get("name").getAsString())).append(" 全年 ").append(p.get("price").getAsString()).append(" 元</label></p>");
        }
        return htmlPage("购买套餐", body.append("<p><button type=\"submit\">购买</button></p></form>").toString());
    }
}
