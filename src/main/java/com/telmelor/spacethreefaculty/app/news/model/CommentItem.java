package com.telmelor.spacethreefaculty.app.news.model;

/**
 * One comment on a news article, as CommentAdapter shows it.
 */
public class CommentItem {
    private String username;
    private String account;
    private String time;
    private String content;
    private String headImg;

    public String getUsername() {
        return username;
    }

    public String getAccount() {
        return account;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    /**
     * Without a scheme; CommentAdapter prefixes "http://".
     */
    public String getHeadImg() {
        return headImg;
    }
}
