package com.telvizo.founder.product.newsdetail.bean;

import java.io.Serializable;

/**
 * An author the member follows (or the author of an article): read by Gson from the
 * myAuthors list and filled from the article detail's "author" object. url is the avatar;
 * isSubAuthor is whether the member follows the author.
 */
public class FocusData implements Serializable {

    private int id;
    private String name;
    private String duty;
    private String description;
    private String url;
    private boolean isSubAuthor;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getIsSubAuthor() {
        return isSubAuthor;
    }

    public void setIsSubAuthor(boolean isSubAuthor) {
        this.isSubAuthor = isSubAuthor;
    }
}
