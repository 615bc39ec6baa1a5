// The stand-in news server (stubs/server): questions to the government ("qas", ask-gov, where the
// interaction columns' posts go too, under their column's groupId), question topics ("subjects") and their questions
// ("questions"), leaders ("leaders"), discussion topics of articles ("topics") and the members'
// posts to them ("topicPosts"), tip-offs ("tipoffs"), and the video upload tokens the forms ask for.
package newsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import newsserver.NewsServer.Request;
import newsserver.NewsServer.Route;

import static newsserver.NewsServer.PAGE_SIZE;
import static newsserver.NewsServer.both;
import static newsserver.NewsServer.descending;
import static newsserver.NewsServer.fields;
import static newsserver.NewsServer.object;
import static newsserver.NewsServer.ok;
import static newsserver.NewsServer.refuse;

final class AskApi {
    private final Store store;
    private final Set<String> uploadTokens = new HashSet<>();

    AskApi(Store store) {
        this.store = store;
    }

    void register(Map<String, Route> routes) {
        routes.put("qaList", this::qaList);
        routes.put("saveQa", this::saveQa);
        routes.put("qaDetail", this::qaDetail);
        routes.put("myPosts", this::myPosts);
        routes.put("member/myQa", r -> ok(MemberApi.page(r, descending(questions(store.where("qas", "userID", r.text("userID"))), "fileId"))));
        routes.put("video/accessToken", r -> {
            String token = store.token(32);
            uploadTokens.add(token);
            return ok(object("uploadToken", token, "uploadDomain", "{root}"));
        });
        routes.put("api/video/v1/upload", this::uploadVideo);
        routes.put("subjectList", r -> subjects(r, store.table("subjects")));
        routes.put("subjectListWithCat", r -> subjects(r, store.where("subjects", "catID", r.number("catID", 0))));
        routes.put("mySubject", this::mySubject);
        routes.put("mySubjectSubscribe", this::mySubjectSubscribe);
        routes.put("questionList", r -> questions(r, false));
        routes.put("questionListHot", r -> questions(r, true));
        routes.put("myQuestion", r -> NewsServer.page(questionRows(store.where("questions", "userID", r.text("userID"))), "fileId", 0,
                r.offset(PAGE_SIZE), PAGE_SIZE));
        routes.put("ask", this::ask);
        routes.put("leaderList", r -> ok(object("leaders", NewsServer.page(store.where("leaders", "groupID", r.number("groupID", 0)), "id", 0,
                r.offset(PAGE_SIZE), PAGE_SIZE).get("list"))));
        routes.put("leader", this::leader);
        routes.put("subjectDetail", this::topicDetail);
        routes.put("saveSubjectQA", this::saveTopicPost);
        routes.put("tipoff", r -> tipoff(r, "tipoff"));
        routes.put("feed", r -> tipoff(r, "feed"));
    }

    /** A JSON body's array field as an array (absent: empty). */
    private static JsonArray list(Request r, String field) {
        JsonElement e = r.body != null && r.body.isJsonObject() ? r.body.getAsJsonObject().get(field) : null;
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    // ---- ask-gov

    /**
     * Whether the row is a reader's post: kept under the group of a column that readers post from
     * (互动 for 拍客, 爆料 for 报料: the site's groups that the app asks for by its tags).
     */
    private boolean isPost(JsonObject row) {
        for (JsonObject column : store.table("columns")) {
            if (column.has("groupId") && row.has("groupId") && column.get("groupId").getAsString().equals(row.get("groupId").getAsString())) return true;
        }
        return false;
    }

    /** The rows that are questions to the government, not readers' posts. */
    private List<JsonObject> questions(List<JsonObject> rows) {
        List<JsonObject> questions = new ArrayList<>();
        for (JsonObject qa : rows) if (!isPost(qa)) questions.add(qa);
        return questions;
    }

    /**
     * The public questions (of a group when groupId is sent, else those to the government), newest first. The interaction
     * columns ask with start= and read an array in the envelope; the ask-gov lists ask with page=
     * and read "qas" (and the old one "list") from the raw body.
     */
    private Object qaList(Request r) {
        List<JsonObject> open = new ArrayList<>();
        List<JsonObject> rows = r.text("groupId").isEmpty() ? questions(store.table("qas")) : store.where("qas", "groupId", r.text("groupId"));
        for (JsonObject qa : descending(rows, "fileId")) {
            if (qa.get("isOpen").getAsInt() == 1) open.add(qa);
        }
        int count = r.number("count", PAGE_SIZE);
        JsonObject page = NewsServer.page(open, "fileId", r.number("lastFileId", 0), r.offset(count), count);
        if (!r.has("start")) return object("qas", page.get("list"), "list", page.get("list"), "hasMore", page.get("hasMore"));
        JsonArray items = new JsonArray();
        for (JsonElement e : page.getAsJsonArray("list")) {
            JsonObject qa = e.getAsJsonObject().deepCopy();
            qa.addProperty("isAnswered", qa.has("answer") && !qa.get("answer").getAsString().isEmpty() ? "1" : "0");
            qa.add("imageList", qa.has("pics") ? qa.get("pics") : new JsonArray());
            items.add(qa);
        }
        return ok(items);
    }

    /** A question to the government (JSON: the form's fields, pics[], videos[]): kept unanswered. */
    private Object saveQa(Request r) {
        if (r.text("title").trim().isEmpty() || r.text("content").trim().isEmpty()) return refuse("请填写标题和内容");
        addQa(r, r.number("groupId", 0), r.text("realName"), list(r, "pics"), list(r, "videos"));
        return ok(true);
    }

    /**
     * The member's posts of one source (the group of 拍客 or 报料, whose tip-offs count too), or of
     * every group when none is given, newest first.
     */
    private Object myPosts(Request r) {
        List<JsonObject> mine = new ArrayList<>();
        for (String table : new String[]{"qas", "tipoffs"}) {
            for (JsonObject post : store.where(table, "userID", r.text("userID"))) {
                if (isPost(post) && (r.text("source").isEmpty() || post.get("groupId").getAsString().equals(r.text("source")))) {
                    // a tip-off as the lists read a post; one with no title shows its text
                    String title = post.has("title") ? post.get("title").getAsString() : "";
                    mine.add(post.has("fileId") ? post : object("fileId", post.get("id"), "title", title.isEmpty() ? post.get("content") : title,
                            "content", post.get("content"), "publishtime", post.get("created")));
                }
            }
        }
        mine.sort(Comparator.comparingLong((JsonObject p) -> p.get("publishtime").getAsLong()).reversed());
        int count = r.number("count", PAGE_SIZE);
        return ok(NewsServer.page(mine, "fileId", 0, r.offset(count), count));
    }

    /** Keeps the form's question (or post) open and unanswered in its group, its first picture as its imageUrl. */
    private void addQa(Request r, Object groupId, String name, JsonArray pics, JsonArray videos) {
        JsonObject qa = object("groupId", groupId, "title", r.text("title").trim(), "content", r.text("content").trim(),
                "realName", name, "phone", r.text("phone"), "isOpen", r.number("isOpen", 1), "userID", r.number("userID", 0),
                "regionId", r.number("regionId", 0), "department", r.any("department", "departmentName"), "currentStatus", "待受理",
                "aStatus", 0, "evaluation", 0, "publishtime", System.currentTimeMillis(), "answer", "", "pics", pics,
                "videos", videos);
        if (pics.size() > 0) qa.add("imageUrl", pics.get(0));
        store.add("qas", "fileId", qa);
    }

    /** A question with its answer, as an article detail. */
    private Object qaDetail(Request r) {
        JsonObject qa = store.first("qas", "fileId", r.number("fileId", 0));
        if (qa == null) return NewsServer.fail(404, "no question " + r.text("fileId"));
        JsonObject detail = qa.deepCopy();
        String answer = qa.get("answer").getAsString();
        detail.addProperty("content", "<p>" + qa.get("content").getAsString() + "</p>"
                + (answer.isEmpty() ? "" : "<h3>回复</h3><p>" + answer + "</p>"));
        detail.addProperty("attAbstract", qa.get("content").getAsString());
        detail.addProperty("source", qa.get("department").getAsString());
        detail.addProperty("author", qa.get("realName").getAsString());
        // the question's pictures as the article page reads them
        JsonArray pictures = new JsonArray(), images = new JsonArray();
        for (JsonElement pic : qa.getAsJsonArray("pics")) pictures.add(object("imageUrl", pic.getAsString()));
        if (pictures.size() > 0) images.add(object("imagearray", pictures));
        detail.add("images", images);
        detail.addProperty("discussClosed", 0);
        return ok(detail);
    }

    /** A video sent to the upload address the token names; answered with its address in fileURL. */
    private Object uploadVideo(Request r) {
        if (!uploadTokens.contains(r.text("uploadToken"))) return NewsServer.fail(403, "unknown upload token");
        if (r.files.isEmpty()) return NewsServer.fail(400, "no file");
        JsonObject file = store.addUpload(r.files.get(0).fileName, r.files.get(0).bytes);
        return both(object("fileURL", file.get("url").getAsString(), "url", file.get("url").getAsString()));
    }

    // ---- question topics

    private String followedSubjects(String userId) {
        StringBuilder ids = new StringBuilder();
        for (JsonObject s : store.where("subs", "userID", userId, "type", 3)) {
            if (store.first("subjects", "fileId", s.get("id").getAsString()) != null) {
                ids.append(ids.length() > 0 ? "," : "").append(s.get("id").getAsString());
            }
        }
        return ids.toString();
    }

    private JsonObject subject(JsonObject row) {
        JsonObject s = row.deepCopy();
        int id = row.get("fileId").getAsInt();
        s.addProperty("attentions", store.where("subs", "id", id, "type", 3).size());
        s.addProperty("questionCounts", store.where("questions", "subjectID", id).size());
        return s;
    }

    /** A page (start, count) of topics {list, subIDs: the ids the user follows}, without the envelope. */
    private Object subjects(Request r, List<JsonObject> rows) {
        int count = r.number("count", PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (JsonElement e : NewsServer.page(descending(rows, "fileId"), "fileId", 0, r.offset(count), count).getAsJsonArray("list")) {
            list.add(subject(e.getAsJsonObject()));
        }
        return object("list", list, "subIDs", followedSubjects(r.text("userID")));
    }

    private List<JsonObject> followed(String userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (String id : followedSubjects(userId).split(",")) {
            JsonObject s = id.isEmpty() ? null : store.first("subjects", "fileId", id);
            if (s != null) rows.add(s);
        }
        return rows;
    }

    /** The topics the user follows (question pages send device=), or their own topic posts (article topics, in the envelope). */
    private Object mySubject(Request r) {
        if (r.has("device")) return subjects(r, followed(r.text("userID")));
        return ok(MemberApi.page(r, descending(store.where("topicPosts", "userID", r.text("userID")), "fileId")));
    }

    /** The topics the user follows (question pages), or the articles whose topic they follow (with siteID=, in the envelope). */
    private Object mySubjectSubscribe(Request r) {
        if (!r.has("siteID")) return subjects(r, followed(r.text("userID")));
        List<JsonObject> articles = new ArrayList<>();
        for (JsonObject s : store.where("subs", "userID", r.text("userID"), "type", 3)) {
            JsonObject a = store.articleItem(s.get("articleID").getAsInt());
            if (a != null) articles.add(a);
        }
        return ok(MemberApi.page(r, articles));
    }

    private List<JsonObject> questionRows(List<JsonObject> rows) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject q : descending(rows, "fileId")) {
            JsonObject copy = q.deepCopy();
            copy.add("filedId", q.get("fileId"));
            copy.addProperty("displayTime", NewsServer.date(q.get("displayTime"), "yyyy-MM-dd HH:mm"));
            copy.addProperty("answerTime", NewsServer.date(q.get("answerTime"), "yyyy-MM-dd HH:mm"));
            list.add(copy);
        }
        return list;
    }

    /** A topic's questions (hot: the answered ones), a page from start: {list, countAnswer, main}. */
    private Object questions(Request r, boolean answeredOnly) {
        JsonObject subject = store.first("subjects", "fileId", r.number("subjectID", 0));
        if (subject == null) return NewsServer.fail(404, "no topic " + r.text("subjectID"));
        List<JsonObject> rows = new ArrayList<>(), answered = new ArrayList<>();
        for (JsonObject q : store.where("questions", "subjectID", r.number("subjectID", 0))) {
            boolean isAnswered = !q.get("answer").getAsString().isEmpty();
            if (isAnswered) answered.add(q);
            if (isAnswered || !answeredOnly) rows.add(q);
        }
        int count = r.number("count", PAGE_SIZE);
        JsonObject page = NewsServer.page(questionRows(rows), "fileId", 0, r.offset(count), count);
        return object("list", page.get("list"), "countAnswer", answered.size(), "main", subject(subject));
    }

    /**
     * A question to a topic, kept unanswered; with no topic (subjectID 0) a new topic that a reader
     * raises (title in topic, its text in question, pictures and category), open for questions.
     * Plain "true" when taken.
     */
    private Object ask(Request r) {
        if (r.number("subjectID", 0) == 0 && !r.text("topic").trim().isEmpty() && !r.text("question").trim().isEmpty()) {
            store.add("subjects", "fileId", object("catID", 0, "title", r.text("topic").trim(), "description", r.text("question").trim(),
                    "firstImageUrl", r.text("pics").split(",")[0], "pics", r.text("pics"), "answerer", "", "answererIcon", "",
                    "group", r.text("group"), "questionClosed", false, "userID", r.text("userID")));
            return "true";
        }
        JsonObject subject = store.first("subjects", "fileId", r.number("subjectID", 0));
        if (r.text("question").trim().isEmpty() || subject == null || subject.get("questionClosed").getAsBoolean()) return "false";
        store.add("questions", "fileId", object("subjectID", subject.get("fileId").getAsInt(), "userID", r.text("userID"),
                "topic", subject.get("title").getAsString(), "question", r.text("question").trim(), "author", r.text("userName"),
                "authorIcon", r.text("pic"), "displayTime", System.currentTimeMillis(), "answer", "", "answerer", subject.get("answerer").getAsString(),
                "answererIcon", subject.get("answererIcon").getAsString(), "answerTime", ""));
        return "true";
    }

    // ---- leaders, article topics, tip-offs

    /** A leader's profile, with the details also as "content" (what the article page shows). */
    private Object leader(Request r) {
        JsonObject leader = store.first("leaders", "id", r.number("id", 0));
        if (leader == null) return NewsServer.fail(404, "no leader " + r.text("id"));
        JsonObject l = leader.deepCopy();
        l.add("content", leader.get("details"));
        return ok(l);
    }

    /** An article's discussion topic {topic, content, picUrl, auditType}, by its id or the article's. */
    private Object topicDetail(Request r) {
        JsonObject topic = store.first("topics", "fileId", r.number("fileID", 0));
        if (topic == null) topic = store.first("topics", "articleID", r.number("articleID", 0));
        if (topic == null) return NewsServer.fail(404, "no topic " + r.text("fileID"));
        JsonObject t = topic.deepCopy();
        boolean follows = store.first("subs", "userID", r.text("userID"), "type", 3, "id", topic.get("fileId").getAsString()) != null;
        t.addProperty("isAttention", follows ? 1 : 0);
        return ok(t);
    }

    /** A member's post to a topic (fileID), or an edit of their post id; it waits for review when the topic reviews (auditType 0). */
    private Object saveTopicPost(Request r) {
        JsonObject topic = store.first("topics", "fileId", r.number("fileID", 0));
        if (topic == null || r.text("content").trim().isEmpty() || r.text("userID").isEmpty()) return refuse("参数错误");
        JsonObject post = r.number("id", 0) > 0 ? store.first("topicPosts", "fileId", r.number("id", 0)) : null;
        if (post != null && !post.get("userID").getAsString().equals(r.text("userID"))) return refuse("不能修改别人的话题");
        if (post == null) post = store.add("topicPosts", "fileId", new JsonObject());
        post.addProperty("rootID", topic.get("fileId").getAsInt());
        post.add("topic", topic.get("topic"));
        post.addProperty("content", r.text("content").trim());
        post.addProperty("userID", r.number("userID", 0));
        post.addProperty("userName", r.text("userName"));
        post.add("auditType", topic.get("auditType"));
        post.add("imgUrl", list(r, "imgUrl"));
        post.add("videos", list(r, "videos"));
        post.addProperty("created", System.currentTimeMillis());
        // CommitTopicActivity reads data.result and takes only this text as success
        return ok(object("result", "提交成功！"));
    }

    /**
     * A tip-off (JSON: the form's fields, imgUrl[], video addresses): kept with where it came from,
     * under its column's group (爆料: 报料). One sent from an interaction column (columnID of style
     * 5001 or 5002) is a reader's post there, kept in "qas" under the column's group, where the
     * interaction lists read (qaList with the group).
     */
    private Object tipoff(Request r, String from) {
        if (r.text("content").trim().isEmpty()) return refuse("请填写爆料内容");
        JsonObject column = store.column(r.number("columnID", 0));
        int style = column == null ? 0 : column.get("columnStyleIndex").getAsInt();
        JsonElement group = column == null || !column.has("groupId") ? new JsonPrimitive(0) : column.get("groupId");
        if (style == 5001 || style == 5002) {
            addQa(r, group, r.text("name"), list(r, "imgUrl"), list(r, "videoUrl"));
            return ok(true);
        }
        JsonObject row = fields(r);
        row.addProperty("from", from);
        row.add("groupId", group);
        for (String field : new String[]{"imgUrl", "pics", "videos", "videoUrl", "videoPicUrl"}) {
            if (list(r, field).size() > 0) row.add(field, list(r, field));
        }
        store.add("tipoffs", "id", row);
        return ok(true);
    }
}
