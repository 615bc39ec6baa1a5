// The stand-in news server (stubs/server): the member centre (amuc/api/member/...). Members are
// kept in the "members" table ({uid, phone, password (the MD5 hex the app sends), nickname,
// username, head, sex, birthday, score, token, isOpen (1 for a third-party member), providers
// {provider: {oid, nickname, head}}}). Register, phone login, password reset and phone change need
// a phone whose SMS code the server issued and checked (sms/verify). Also here: favourites
// ("favs"), score tasks ("scores"), feedback, invite codes and the invite page, the shop's customers
// ("shopCustomers") and the member's lists.
package newsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import newsserver.NewsServer.Request;
import newsserver.NewsServer.Route;

import static newsserver.NewsServer.PAGE_SIZE;
import static newsserver.NewsServer.array;
import static newsserver.NewsServer.descending;
import static newsserver.NewsServer.fields;
import static newsserver.NewsServer.object;
import static newsserver.NewsServer.ok;
import static newsserver.NewsServer.refuse;

final class MemberApi {
    /** What the app sends as the password when a verified phone is bound without one. */
    private static final String NO_PASSWORD = "-ASDFG";
    private final Store store;

    MemberApi(Store store) {
        this.store = store;
    }

    void register(Map<String, Route> routes) {
        routes.put("member/login", this::login);
        routes.put("member/loginByPhone", this::loginByPhone);
        routes.put("member/loginByOther", this::loginByOther);
        routes.put("member/loginByOtherNoBind", this::loginByOther);
        routes.put("member/register", this::registerMember);
        routes.put("member/resetPassword", this::resetPassword);
        routes.put("member/changePassword", this::changePassword);
        routes.put("member/getUserInfo", r -> withMember(r, m -> ok(info(m))));
        routes.put("member/updateUserInfo", this::updateUserInfo);
        routes.put("member/modifyUserInfo", this::modifyUserInfo);
        routes.put("member/cancelAccount", this::cancelAccount);
        routes.put("member/bindOther", this::bindOther);
        routes.put("member/reportDevice", r -> withMember(r, m -> {
            m.addProperty("devid", r.text("devid"));
            return ok(member(m));
        }));
        routes.put("member/uploadHead", this::uploadHead);
        routes.put("member/columnPermission", r -> ok(object("code", "0000")));
        routes.put("member/feedback", this::feedback);
        routes.put("member/myDiscuss", r -> ok(object("list", myComments(r, store.where("comments", "userID", r.text("userID"))))));
        routes.put("member/myReply", this::myReply);
        routes.put("member/sysMsg", r -> page(r, descending(store.table("sysMsgs"), "id")));
        routes.put("member/myFav", r -> ok(page(r, descending(store.where("favs", "userID", r.text("userID")), "created"))));
        routes.put("member/myQuestion", this::myQuestions);
        routes.put("member/score", r -> withMember(r, m -> ok(object("score", m.get("score").getAsInt()))));
        routes.put("member/scoreList", r -> ok(page(r, descending(store.where("scores", "uid", r.any("id", "uid")), "created"))));
        routes.put("event/submitTask", this::submitTask);
        routes.put("event/scoreRuleList", r -> ok(object("list", array(store.rows("scoreRules")))));
        routes.put("duiba/autologin", r -> withMember(r, m -> ok(object("url", "{root}/page/mall?uid=" + m.get("uid").getAsString()))));
        routes.put("invitecode/codeImeiRecord", this::inviteCode);
        routes.put("api/youzan/customer/platform-import", this::shopImport);
        routes.put("rest/page", this::invitePage);
        routes.put("fav", this::addFavourite);
        routes.put("favCancel", this::removeFavourite);
        routes.put("hasFav", r -> ok(new JsonPrimitive(favourite(r) != null)));
    }

    // ---- members

    /** The member as the app's Account.MemberEntity reads it (uid, id and userid are the same). */
    static JsonObject member(JsonObject m) {
        JsonObject out = m.deepCopy();
        out.remove("password");
        out.remove("providers");
        out.addProperty("id", m.get("uid").getAsString());
        out.addProperty("userid", m.get("uid").getAsString());
        out.addProperty("score", String.valueOf(m.get("score").getAsInt()));
        return out;
    }

    /** The member with each bound third-party account under its provider key (what the account screen reads). */
    private static JsonObject info(JsonObject m) {
        JsonObject out = member(m);
        for (Entry<String, JsonElement> p : m.getAsJsonObject("providers").entrySet()) out.add(p.getKey(), p.getValue());
        return out;
    }

    private JsonObject byUid(String uid) {
        return uid.isEmpty() ? null : store.first("members", "uid", uid);
    }

    private JsonObject byProvider(String provider, String oid) {
        for (JsonObject m : store.table("members")) {
            JsonObject p = m.getAsJsonObject("providers").getAsJsonObject(provider);
            if (p != null && p.get("oid").getAsString().equals(oid)) return m;
        }
        return null;
    }

    private JsonObject newMember(String phone, String password, String nickname, String head, int isOpen) {
        JsonObject m = object("phone", phone, "password", password, "nickname", nickname, "username", phone, "head", head,
                "sex", "", "birthday", "", "email", "", "score", 0, "token", store.token(24), "isOpen", isOpen, "providers", new JsonObject());
        int uid = 1;
        for (JsonObject other : store.table("members")) uid = Math.max(uid, other.get("uid").getAsInt() + 1);
        m.addProperty("uid", String.valueOf(uid));
        if (nickname.isEmpty()) m.addProperty("nickname", "APP用户" + uid);
        m.addProperty("inviteCode", "TVZ" + uid);
        store.table("members").add(0, m);
        return m;
    }

    private interface MemberAction {
        Object run(JsonObject member);
    }

    /** Runs the action on the member named by uid (or id), or refuses. */
    private Object withMember(Request r, MemberAction action) {
        JsonObject m = byUid(r.any("uid", "id", "userID"));
        return m == null ? refuse("用户不存在") : action.run(m);
    }

    private static boolean isHash(String password) {
        return password.matches("[0-9a-fA-F]{32}");
    }

    /**
     * Phone and password (its MD5 hash). With a uid, the third-party member uid is bound to the
     * phone's account: an existing account needs its password, or NO_PASSWORD after the phone's
     * SMS check; a new phone (checked) gets an account with the password sent.
     */
    private Object login(Request r) {
        String phone = r.text("phone"), password = r.text("password");
        JsonObject m = store.first("members", "phone", phone);
        if (r.text("uid").isEmpty()) {
            if (m == null || phone.isEmpty() || !m.get("password").getAsString().equalsIgnoreCase(password)) return refuse("手机号或密码错误");
            return ok(member(m));
        }
        JsonObject third = byUid(r.text("uid"));
        if (third == null || third.get("isOpen").getAsInt() != 1) return refuse("第三方账号不存在");
        if (m == null) {
            if (!store.isVerified(phone)) return refuse("请先验证手机号");
            if (!isHash(password)) return refuse("请设置密码");
            m = newMember(phone, password, "", "", 0);
        } else if (!m.get("password").getAsString().equalsIgnoreCase(password) && !(NO_PASSWORD.equals(password) && store.isVerified(phone))) {
            return refuse("密码错误");
        }
        if (m != third) {
            for (Entry<String, JsonElement> p : third.getAsJsonObject("providers").entrySet()) m.getAsJsonObject("providers").add(p.getKey(), p.getValue());
            m.addProperty("score", m.get("score").getAsInt() + third.get("score").getAsInt());
            store.table("members").remove(third);
        }
        if (!r.text("username").isEmpty()) m.addProperty("nickname", r.text("username"));
        if (!r.text("head").isEmpty()) m.addProperty("head", r.text("head"));
        store.useVerified(phone);
        return ok(member(m));
    }

    /** After the phone's SMS check: its account, or a refusal when the phone has none. */
    private Object loginByPhone(Request r) {
        String phone = r.text("phone");
        if (!store.isVerified(phone)) return refuse("请先验证手机号");
        JsonObject m = store.first("members", "phone", phone);
        return m == null ? refuse("该手机号未注册") : ok(member(m));
    }

    /** A third-party login: the member bound to (provider, oid), created on its first login. */
    private Object loginByOther(Request r) {
        String provider = r.text("provider"), oid = r.text("oid");
        if (provider.isEmpty() || oid.isEmpty()) return refuse("参数错误");
        JsonObject m = byProvider(provider, oid);
        if (m == null) {
            m = newMember("", "", r.text("nickname"), r.text("head"), 1);
            m.getAsJsonObject("providers").add(provider, object("oid", oid, "nickname", r.text("nickname"), "head", r.text("head")));
        }
        return ok(member(m));
    }

    private Object registerMember(Request r) {
        String phone = r.text("phone"), password = r.text("password");
        if (!store.isVerified(phone)) return refuse("请先验证手机号");
        if (store.first("members", "phone", phone) != null) return refuse("该手机号已注册");
        if (!isHash(password)) return refuse("密码格式错误");
        store.useVerified(phone);
        return ok(member(newMember(phone, password, "", "", 0)));
    }

    private Object resetPassword(Request r) {
        String phone = r.text("phone");
        if (!store.isVerified(phone)) return refuse("请先验证手机号");
        JsonObject m = store.first("members", "phone", phone);
        if (m == null) return refuse("该手机号未注册");
        if (!isHash(r.text("password"))) return refuse("密码格式错误");
        m.addProperty("password", r.text("password"));
        store.useVerified(phone);
        return ok(member(m));
    }

    private Object changePassword(Request r) {
        return withMember(r, m -> {
            if (!m.get("password").getAsString().equalsIgnoreCase(r.text("password"))) return refuse("原密码错误");
            if (!isHash(r.text("newPassword"))) return refuse("密码格式错误");
            m.addProperty("password", r.text("newPassword"));
            return ok(member(m));
        });
    }

    private Object updateUserInfo(Request r) {
        return withMember(r, m -> {
            for (String field : new String[]{"nickname", "sex", "birthday", "email"}) {
                String value = r.text(field);
                if (r.has(field) && !value.equals("null")) m.addProperty(field, value);
            }
            return ok(member(m));
        });
    }

    /** A new phone for the member, after its SMS check; the app wants the message "success". */
    private Object modifyUserInfo(Request r) {
        return withMember(r, m -> {
            String phone = r.text("phone");
            if (!store.isVerified(phone)) return refuse("请先验证手机号");
            JsonObject other = store.first("members", "phone", phone);
            if (other != null && other != m) return refuse("该手机号已绑定其他账号");
            m.addProperty("phone", phone);
            store.useVerified(phone);
            JsonObject answer = ok(member(m));
            answer.addProperty("message", "success");
            return answer;
        });
    }

    /** Deactivation: the member and what was kept for them go. */
    private Object cancelAccount(Request r) {
        return withMember(r, m -> {
            String uid = m.get("uid").getAsString();
            store.table("members").remove(m);
            for (String table : new String[]{"favs", "subs", "follows", "scores"}) {
                store.table(table).removeAll(store.where(table, "userID", uid));
                store.table(table).removeAll(store.where(table, "uid", uid));
            }
            return ok(true);
        });
    }

    private Object bindOther(Request r) {
        return withMember(r, m -> {
            String provider = r.text("provider"), oid = r.text("oid");
            if (provider.isEmpty() || oid.isEmpty()) return refuse("参数错误");
            JsonObject owner = byProvider(provider, oid);
            if (owner != null && owner != m) return refuse("该账号已绑定其他用户");
            m.getAsJsonObject("providers").add(provider, object("oid", oid, "nickname", r.text("nickname")));
            return ok(info(m));
        });
    }

    private Object uploadHead(Request r) {
        return withMember(r, m -> {
            if (r.files.isEmpty()) return refuse("没有图片");
            JsonObject file = store.addUpload(r.files.get(0).fileName, r.files.get(0).bytes);
            m.addProperty("head", file.get("url").getAsString());
            return ok(object("head", file.get("url").getAsString()));
        });
    }

    private Object feedback(Request r) {
        if (r.text("content").trim().isEmpty()) return refuse("请输入反馈内容");
        store.add("feedback", "id", fields(r));
        return ok(true);
    }

    // ---- lists

    /** Page "page" (from 0) of 20 rows: {list, totalCount, hasMore}. */
    static JsonObject page(Request r, List<JsonObject> rows) {
        return NewsServer.page(rows, "id", 0, r.offset(PAGE_SIZE), PAGE_SIZE);
    }

    /** Comments as the member's lists show them: the article's title as topic, the answered comment in info. */
    private JsonArray myComments(Request r, List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonElement e : page(r, descending(rows, "id")).getAsJsonArray("list")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            JsonObject article = store.article(c.get("articleID").getAsInt());
            c.addProperty("topic", article == null ? "" : article.get("title").getAsString());
            c.addProperty("articleType", article == null ? 0 : article.get("articleType").getAsInt());
            JsonObject parent = store.first("comments", "id", c.get("parentID").getAsInt());
            if (parent != null) c.add("info", object("parentUser", parent.get("userName").getAsString(), "parentContent", parent.get("content").getAsString()));
            list.add(c);
        }
        return list;
    }

    /** Replies to the user's comments, without the envelope. */
    private Object myReply(Request r) {
        List<JsonObject> replies = new ArrayList<>();
        for (JsonObject mine : store.where("comments", "userID", r.text("userID"))) {
            replies.addAll(store.where("comments", "parentID", mine.get("id").getAsInt()));
        }
        return object("list", myComments(r, replies));
    }

    /** The member's questions to topics, as a bare array (member/myQuestion). */
    private Object myQuestions(Request r) {
        return page(r, descending(store.where("questions", "userID", r.text("userID")), "fileId")).getAsJsonArray("list");
    }

    // ---- score tasks

    /** A finished task (eventType is the task's name) earns its rule's score. */
    private Object submitTask(Request r) {
        JsonObject m = byUid(r.text("uid"));
        if (m == null) return refuse("未登录");
        JsonObject rule = store.first("scoreRules", "eventType", r.text("eventType"));
        if (rule == null) return refuse("没有这个任务");
        JsonObject row = fields(r);
        row.add("ruleType", rule.get("ruleType"));
        row.add("ruleName", rule.get("ruleName"));
        row.add("score", rule.get("score"));
        store.add("scores", "id", row);
        m.addProperty("score", m.get("score").getAsInt() + rule.get("score").getAsInt());
        return ok(object("score", m.get("score").getAsInt()));
    }

    /** A scanned invite code: a member's code, once per device. */
    private Object inviteCode(Request r) {
        if (store.first("members", "inviteCode", r.text("code")) == null) return refuse("邀请码无效");
        if (store.first("inviteRecords", "imei", r.text("imei")) != null) return refuse("该设备已使用过邀请码");
        store.add("inviteRecords", "id", fields(r));
        return ok(true);
    }

    /**
     * The shop takes a member as its customer (YouzanApi): the parameters are signed as the app
     * signs them, the upper-case MD5 of "key=value" pairs sorted by key and joined with "&"; the
     * member (openUserId) is kept in "shopCustomers" once.
     */
    private Object shopImport(Request r) {
        StringBuilder signed = new StringBuilder();
        for (Entry<String, String> e : new TreeMap<>(r.params).entrySet()) {
            if (!e.getKey().equals("sign")) signed.append(signed.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        if (!AuthCrypto.hash(signed.toString()).toUpperCase().equals(r.text("sign"))) return NewsServer.fail(401, "signature refused");
        if (store.first("members", "uid", r.text("openUserId")) == null) return refuse("会员不存在");
        if (store.first("shopCustomers", "openUserId", r.text("openUserId")) == null) store.add("shopCustomers", "id", fields(r));
        return ok(true);
    }

    /**
     * The invite page: a config whose shareTemplate.url2 is {root}/router/page (the H5 pages; the
     * seed's is empty, so articles show in the app's own template) sends the invite screen here,
     * "router" read as "rest". data is the JSON the app sends, in URL-safe Base64; the member it
     * names sees their invite code.
     */
    private Object invitePage(Request r) {
        String json = new String(Base64.getUrlDecoder().decode(r.text("data")), StandardCharsets.UTF_8);
        JsonObject m = byUid(new JsonParser().parse(json).getAsJsonObject().get("uid").getAsString());
        return NewsServer.htmlPage("邀请好友", m == null ? "<p>登录后查看您的邀请码</p>"
                : "<p>" + m.get("nickname").getAsString() + "</p><p>我的邀请码：" + m.get("inviteCode").getAsString() + "</p>");
    }

    // ---- favourites

    private JsonObject favourite(Request r) {
        return store.first("favs", "userID", r.text("userID"), "articleID", r.text("articleID"));
    }

    private Object addFavourite(Request r) {
        if (r.text("userID").isEmpty() || r.number("articleID", 0) <= 0) return refuse("参数错误");
        if (favourite(r) == null) {
            JsonObject article = store.article(r.number("articleID", 0));
            JsonObject fav = object("userID", r.text("userID"), "articleID", r.number("articleID", 0), "type", r.number("type", 0),
                    "title", article == null ? r.text("title") : article.get("title").getAsString(),
                    "imgUrl", r.text("imgUrl").isEmpty() && article != null ? article.get("picSmall").getAsString() : r.text("imgUrl"),
                    "created", System.currentTimeMillis());
            store.add("favs", "id", fav);
        }
        return ok(true);
    }

    private Object removeFavourite(Request r) {
        JsonObject fav = favourite(r);
        if (fav == null) return refuse("未收藏");
        store.table("favs").remove(fav);
        return ok(true);
    }
}
