package com.telmelor.spacethreefaculty.app.patent.patentdetials.model;

/**
 * One comment on a patent; every String getter returns "" instead of null, so callers can use
 * length() or concatenate without a null check.
 */
public class CommentBean {
    private String userName;
    private String showDate;
    private String id;
    private String likeCount;
    private String avatarUrl;
    private boolean deletable;
    private boolean liked;
    private String content;

    /**
     * A null address reads as "", which looks the same as an empty one.
     */
    public String getAvatarUrl() {
        return avatarUrl == null ? "" : avatarUrl;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getLikeCount() {
        return likeCount == null ? "" : likeCount;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public String getShowDate() {
        return showDate == null ? "" : showDate;
    }

    /**
     * Booleans not set from data default to false.
     */
    public boolean isDeletable() {
        return deletable;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

}
