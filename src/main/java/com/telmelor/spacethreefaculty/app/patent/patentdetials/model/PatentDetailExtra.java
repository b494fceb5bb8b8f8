package com.telmelor.spacethreefaculty.app.patent.patentdetials.model;

import java.util.Map;

/**
 * Extra detail data; all getters may return null, including the attributes map.
 */
public class PatentDetailExtra {

    private String imageUrl;
    private String pdfUrl;
    private String title;
    private Map<String,String> attributes;

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored map itself, so changes through it are seen by this object.
     */
    public Map<String, String> getAttributes() {
        return attributes;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }
}
