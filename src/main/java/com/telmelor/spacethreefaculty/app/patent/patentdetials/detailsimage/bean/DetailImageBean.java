package com.telmelor.spacethreefaculty.app.patent.patentdetials.detailsimage.bean;

import java.util.ArrayList;

/**
 * Image detail data; only getThumbnails guards against a missing value.
 */
public class DetailImageBean {

    private String title;
    private String type;
    private String code;
    private ArrayList<String> thumbnails;
    private ArrayList<String> imageUrls;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Unlike the other getters, this never returns null: a missing list yields a fresh empty list,
     * so adding to it does not change the bean.
     */
    public ArrayList<String> getThumbnails() {
        if (thumbnails == null) {
            return new ArrayList<>();
        }
        return thumbnails;
    }

    public String getCode() {
        return code;
    }

    /**
     * Can return null when no list was set, unlike getThumbnails.
     */
    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setThumbnails(ArrayList<String> thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }
}
