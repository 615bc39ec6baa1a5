package com.telvizo.founder.product.newsdetail.bean;

/**
 * A topic's head as subjectDetail?fileID=&articleID=&userID= answers it (parsed by
 * JsonParser.fromJson; field names are the JSON keys): its title, description and picture, and
 * auditType (2: the posts can be read but not answered).
 */
public class TopicDetailBean {

    private String topic;
    private String content;
    private String picUrl;
    private int auditType;

    public String getTopic() {
        return topic;
    }

    public String getContent() {
        return content;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getAuditType() {
        return auditType;
    }
}
