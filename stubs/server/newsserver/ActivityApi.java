// The stand-in news server (stubs/server): campaigns (the seeded "activities" and the members'
// sign-ups, "signups"), lives (the seeded "lives", their posts, and how many are in each room),
// polls (the seeded "polls") and the votes of vote articles (the seeded "votes" with their options'
// counts, and the members' ballots, "ballots").
package newsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import newsserver.NewsServer.Request;
import newsserver.NewsServer.Route;

import static newsserver.NewsServer.PAGE_SIZE;
import static newsserver.NewsServer.fail;
import static newsserver.NewsServer.fields;
import static newsserver.NewsServer.object;
import static newsserver.NewsServer.ok;

final class ActivityApi {
    /** The status a sign-up answers when this member already signed up. */
    private static final int ALREADY_SIGNED_UP = 20100;
    private final Store store;

    ActivityApi(Store store) {
        this.store = store;
    }

    void register(Map<String, Route> routes) {
        routes.put("activityList", this::activities);
        routes.put("activityDetail", this::activityDetail);
        routes.put("member/myActivity", this::myActivities);
        routes.put("hasEntry", r -> signedUp(r.any("articleID", "fileId"), r.text("userID")) ? fail(ALREADY_SIGNED_UP, "已报名") : ok(false));
        routes.put("saveActivity", this::signUp);
        routes.put("liveComing", r -> ok(object("list", store.livesComing(System.currentTimeMillis()))));
        routes.put("liveView", this::liveView);
        routes.put("live/user/add", r -> online(r, 1));
        routes.put("live/user/del", r -> online(r, -1));
        routes.put("live/users", r -> online(r, 0));
        routes.put("poll/info", this::poll);
        routes.put("voteDetail", this::vote);
        routes.put("saveVote", this::saveVote);
    }

    // ---- campaigns

    /** 0 not started, 1 open, 2 ended. */
    private static int status(JsonObject a) {
        long now = System.currentTimeMillis();
        return now < a.get("startTime").getAsLong() ? 0 : now > a.get("endTime").getAsLong() ? 2 : 1;
    }

    private boolean signedUp(String fileId, String userId) {
        return !userId.isEmpty() && store.first("signups", "fileId", fileId, "userID", userId) != null;
    }

    /** A campaign as the list's ActivityBean reads it. */
    private JsonObject activity(JsonObject row) {
        JsonObject a = row.deepCopy();
        a.remove("content");
        a.addProperty("statusIndex", status(row));
        a.addProperty("participatorNum", store.where("signups", "fileId", row.get("fileId").getAsInt()).size());
        a.addProperty("theContentUrl", "");
        a.addProperty("shareUrl", "{root}/page/share");
        a.addProperty("attachments", "");
        return a;
    }

    /** 20 campaigns a page, newest first (times as the list's ActivityBean reads them), and in docList the ids the user signed up for. */
    private Object activities(Request r) {
        JsonArray list = new JsonArray(), docList = new JsonArray();
        JsonObject page = NewsServer.page(NewsServer.descending(store.table("activities"), "fileId"), "fileId", r.number("lastFileId", 0),
                r.offset(PAGE_SIZE), PAGE_SIZE);
        for (JsonElement e : page.getAsJsonArray("list")) {
            JsonObject a = activity(e.getAsJsonObject());
            for (String time : new String[]{"startTime", "endTime"}) a.addProperty(time, NewsServer.date(a.get(time), "yyyy-MM-dd HH:mm:ss"));
            list.add(a);
        }
        for (JsonObject s : store.where("signups", "userID", r.text("userID"))) docList.add(s.get("fileId").getAsInt());
        return ok(object("list", list, "docList", docList, "hasMore", page.get("hasMore")));
    }

    /** The campaign page: the article fields with its dates, target and sign-up count. */
    private Object activityDetail(Request r) {
        JsonObject row = store.first("activities", "fileId", r.any("fileId", "fileID"));
        if (row == null) return fail(404, "no campaign " + r.any("fileId", "fileID"));
        JsonObject a = activity(row);
        a.add("content", row.get("content"));
        a.addProperty("columnID", 0);
        a.add("images", new JsonArray());
        a.addProperty("activityStatus", String.valueOf(status(row)));
        a.addProperty("statusEntry", signedUp(row.get("fileId").getAsString(), r.any("userId", "userID")) ? 1 : 0);
        a.addProperty("entryType", 0);
        a.addProperty("countDiscuss", store.where("comments", "articleID", row.get("fileId").getAsInt()).size());
        return ok(a);
    }

    private Object myActivities(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : store.where("signups", "userID", r.text("userID"))) {
            JsonObject a = store.first("activities", "fileId", s.get("fileId").getAsInt());
            if (a != null) {
                rows.add(object("fileId", a.get("fileId").getAsInt(), "title", a.get("title").getAsString(), "imgUrl", a.get("imageUrl").getAsString(),
                        "startTime", a.get("startTime").getAsLong(), "endTime", a.get("endTime").getAsLong(), "created", s.get("created").getAsLong()));
            }
        }
        return ok(MemberApi.page(r, NewsServer.descending(rows, "created")));
    }

    /**
     * A sign-up (fileId) while the campaign is open and not full, once per member. The campaign
     * page posts a form and reads plain "true"/"false"; the article pages post JSON and read the
     * status (0, or 20100 when already signed up).
     */
    private Object signUp(Request r) {
        String fileId = r.any("fileId", "articleID"), userId = r.text("userID");
        JsonObject campaign = store.first("activities", "fileId", fileId);
        boolean open = campaign == null || status(campaign) == 1 && (campaign.get("targetNum").getAsInt() <= 0
                || store.where("signups", "fileId", fileId).size() < campaign.get("targetNum").getAsInt());
        boolean already = signedUp(fileId, userId);
        boolean taken = open && !already && !fileId.isEmpty() && !userId.isEmpty() && !r.text("phone").isEmpty();
        if (taken) {
            JsonObject row = fields(r);
            row.addProperty("fileId", fileId);
            store.add("signups", null, row);
        }
        if (!r.json) return String.valueOf(taken);
        if (already) return fail(ALREADY_SIGNED_UP, "已报名");
        return taken ? ok(true) : NewsServer.refuse(open ? "请填写报名信息" : "报名已结束");
    }

    // ---- lives

    /** 0 not started, 1 live, 2 ended (durationMinutes after the start). */
    private static int liveStatus(JsonObject live) {
        long now = System.currentTimeMillis(), start = live.get("startTime").getAsLong();
        long end = start + (live.has("durationMinutes") ? live.get("durationMinutes").getAsLong() : 120) * 60000L;
        return now < start ? 0 : now > end ? 2 : 1;
    }

    /** A live's room {main, list: its posts, newest first (asc=1 oldest first), 20 a page after lastFileId}. */
    private Object liveView(Request r) {
        JsonObject live = store.first("lives", "fileId", r.number("id", 0));
        if (live == null) return fail(404, "no live " + r.text("id"));
        JsonObject main = object("fileId", live.get("fileId").getAsInt(), "title", live.get("title").getAsString(),
                "content", live.has("content") ? live.get("content").getAsString() : "", "startTime", String.valueOf(live.get("startTime").getAsLong()),
                "status", liveStatus(live), "type", live.get("type").getAsInt(),
                "config", object("appBannerUrl", live.has("banner") ? live.get("banner").getAsString() : "", "cdnUrl", "", "recordUrl", "",
                        "videos", new JsonArray()));
        List<JsonObject> posts = new ArrayList<>();
        if (live.has("posts")) for (JsonElement p : live.getAsJsonArray("posts")) posts.add(p.getAsJsonObject());
        posts = NewsServer.descending(posts, "fileId");
        if (r.number("asc", 0) == 1) Collections.reverse(posts);
        JsonObject page = NewsServer.page(posts, "fileId", r.number("asc", 0) == 1 ? 0 : r.number("lastFileId", 0), r.offset(PAGE_SIZE), PAGE_SIZE);
        return ok(object("main", main, "list", page.get("list"), "hasMore", page.get("hasMore")));
    }

    /** Counts one more (+1) or one less (-1) in a live's room, or just answers how many (0): {count}. */
    private Object online(Request r, int change) {
        JsonObject live = store.first("lives", "fileId", r.number("id", 0));
        if (live == null) return fail(404, "no live " + r.text("id"));
        int count = Math.max(0, (live.has("online") ? live.get("online").getAsInt() : 0) + change);
        live.addProperty("online", count);
        return ok(object("count", count));
    }

    // ---- polls

    private Object poll(Request r) {
        JsonObject poll = store.first("polls", "shortID", r.text("shortID"));
        if (poll == null) return fail(404, "no poll " + r.text("shortID"));
        JsonObject member = store.first("members", "uid", r.text("userID"));
        JsonObject info = poll.deepCopy();
        info.addProperty("mScore", member == null ? 0 : member.get("score").getAsInt());
        return ok(info);
    }

    // ---- votes

    /** A vote {fileId, title, endTime, options [{id, name, count}], countUser: all ballots, voted: the member's option or 0}. */
    private Object vote(Request r) {
        JsonObject vote = store.first("votes", "fileId", r.any("id", "fileId"));
        if (vote == null) return fail(404, "no vote " + r.any("id", "fileId"));
        JsonObject answer = vote.deepCopy();
        JsonObject ballot = r.text("userID").isEmpty() ? null : store.first("ballots", "fileId", vote.get("fileId").getAsInt(), "userID", r.text("userID"));
        int total = 0;
        for (JsonElement o : vote.getAsJsonArray("options")) total += o.getAsJsonObject().get("count").getAsInt();
        answer.addProperty("countUser", total);
        answer.addProperty("voted", ballot == null ? 0 : ballot.get("optionID").getAsInt());
        return ok(answer);
    }

    /** A member's ballot for one option (optionID), once per member while the vote is open; answers the vote with its counts. */
    private Object saveVote(Request r) {
        JsonObject vote = store.first("votes", "fileId", r.any("id", "fileId"));
        if (vote == null) return fail(404, "no vote " + r.any("id", "fileId"));
        if (r.text("userID").isEmpty()) return NewsServer.refuse("请先登录");
        if (System.currentTimeMillis() > vote.get("endTime").getAsLong()) return NewsServer.refuse("投票已结束");
        if (store.first("ballots", "fileId", vote.get("fileId").getAsInt(), "userID", r.text("userID")) != null) return NewsServer.refuse("您已投过票");
        JsonObject option = null;
        for (JsonElement o : vote.getAsJsonArray("options")) {
            if (o.getAsJsonObject().get("id").getAsString().equals(r.text("optionID"))) option = o.getAsJsonObject();
        }
        if (option == null) return NewsServer.refuse("请选择一项");
        option.addProperty("count", option.get("count").getAsInt() + 1);
        store.add("ballots", null, object("fileId", vote.get("fileId").getAsInt(), "userID", r.text("userID"),
                "optionID", option.get("id").getAsInt(), "created", System.currentTimeMillis()));
        return vote(r);
    }
}
