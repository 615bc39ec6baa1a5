/*
 * Holds one parsed page of comments, read with Gson through objectFromData. Each entry carries its
 * text, time, article, author and counts, plus info on the comment it answers and, for questions,
 * the question itself.
 */
package com.telvizo.founder.product.memberCenter.beans;

import com.google.gson.Gson;
import com.telvizo.founder.product.question.bean.QuestionListBean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the member's comments (myDiscuss) or of the replies to them (myReply):
 * {"list":[{id, content, created, topic, articleID, articleType, ...}]}.
 */
public class MyComment implements Serializable {

    /**
     * Stays null when the JSON has no "list" key, so callers must check before iterating.
     */
    private List<ListEntity> list;

    public static MyComment objectFromData(String str) {
        // Gson fills the private fields by reflection, so the entities need no setters; a null
        // input gives null and malformed JSON throws JsonSyntaxException.
        return new Gson().fromJson(str, MyComment.class);
    }

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity implements Serializable {
        /**
         * Number fields missing from the JSON stay 0, so an id or count of 0 can also mean that
         * the key was absent.
         */
        private int id;
        private String content;
        private String created;
        /** The title of the article the comment belongs to. */
        private String topic;
        private int articleID;
        private int articleType;
        private int type;
        private int sourceType;
        private int countPraise;
        private String userName;
        private String userIcon;
        /**
         * null when the JSON has no "info" object.
         */
        private InfoBean info;
        /** The question a comment of article type 103 belongs to. */
        private QuestionListBean subInfo;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getCreated() {
            return created;
        }

        public String getTopic() {
            return topic;
        }

        public int getArticleID() {
            return articleID;
        }

        public int getArticleType() {
            return articleType;
        }

        public int getType() {
            return type;
        }

        public int getSourceType() {
            return sourceType;
        }

        public int getCountPraise() {
            return countPraise;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public InfoBean getInfo() {
            return info;
        }

        public QuestionListBean getSubInfo() {
            return subInfo;
        }

        /** The comment that this one answers. */
        public static class InfoBean implements Serializable {
            private String parentUser;
            private String parentContent;

            public String getParentUser() {
                return parentUser;
            }

            public String getParentContent() {
                return parentContent;
            }
        }
    }
}
