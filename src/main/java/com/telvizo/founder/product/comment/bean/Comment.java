package com.telvizo.founder.product.comment.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One comment (or reply) of an article, as the discuss* answers list it:
 * {id, userID, userName, userIcon, content, created, countPraise, articleID, sourceType, parentID,
 * rootID, attachments [{url}], info {parentId, parentUser, parentContent},
 * topDiscuss {list [comment...], totalCount, hasMore}}.
 * Read with the JSONObject constructor (CommentPresenter, the article page's links) or with Gson
 * (the replies of topDiscuss); screens pass it on in Bundles.
 */
public class Comment implements Serializable {

    public int id;
    public int userID;
    public String userName = "";
    public String userIcon;
    public String content;
    public String created;
    public int countPraise;
    public int articleID;
    public int sourceType;
    public int parentID;
    public int rootID;
    public ArrayList<Attachment> attachments = new ArrayList<>();
    public Info info;
    public TopDisscus topDiscuss;
    /** Set on the comments a list shows under the hot heading. */
    public boolean isHotComment;

    public Comment() {
    }

    public Comment(JSONObject object) {
        id = object.optInt("id");
        userID = object.optInt("userID");
        userName = object.optString("userName", "");
        userIcon = object.optString("userIcon", null);
        content = object.optString("content", "");
        created = object.optString("created", "");
        countPraise = object.optInt("countPraise");
        articleID = object.optInt("articleID");
        sourceType = object.optInt("sourceType");
        parentID = object.optInt("parentID");
        rootID = object.optInt("rootID");
        JSONArray array = object.optJSONArray("attachments");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    attachments.add(new Attachment(item.optString("url")));
                }
            }
        }
        JSONObject infoObject = object.optJSONObject("info");
        if (infoObject != null) {
            info = new Info();
            info.parentId = infoObject.optInt("parentId");
            info.parentUser = infoObject.optString("parentUser", "");
            info.parentContent = infoObject.optString("parentContent", "");
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated() {
        return created;
    }

    public int getCountPraise() {
        return countPraise;
    }

    public void setCountPraise(int countPraise) {
        this.countPraise = countPraise;
    }

    public int getArticleID() {
        return articleID;
    }

    /** The article id as text, as the reply screen's "theNewsID" extra takes it. */
    public String getArticleId() {
        return String.valueOf(articleID);
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getRootID() {
        return rootID;
    }

    public ArrayList<Attachment> getAttachments() {
        // Gson leaves a missing "attachments" null; callers read the list unchecked.
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
        return attachments;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public TopDisscus getTopDiscuss() {
        return topDiscuss;
    }

    public void setTopDiscuss(TopDisscus topDiscuss) {
        this.topDiscuss = topDiscuss;
    }

    public void setIsHotComment(boolean isHotComment) {
        this.isHotComment = isHotComment;
    }

    /** A picture attached to the comment. */
    public static class Attachment implements Serializable {
        public String url;

        public Attachment(String url) {
            this.url = url;
        }
    }

    /** The comment this one answers. */
    public static class Info implements Serializable {
        public int parentId;
        public String parentUser;
        public String parentContent;
    }

    /** The first replies of a comment and how many it has in all. */
    public static class TopDisscus implements Serializable {
        public ArrayList<Comment> list;
        public int totalCount;
        public boolean hasMore;

        public TopDisscus(ArrayList<Comment> list, int totalCount, boolean hasMore) {
            this.list = list;
            this.totalCount = totalCount;
            this.hasMore = hasMore;
        }

        public ArrayList<Comment> getList() {
            return list;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }
}
