/*
 * Holds one image-detail result: three status strings and two string lists, one of image names and
 * one of image URLs. Each field is written by a plain setter and read back unchanged, except that
 * the name getter stands in an empty list for a missing one.
 */
package com.telmelor.spacethreefaculty.app.patent.patentdetials.detailsimage.bean;

import java.util.ArrayList;

/**
 * Image detail data; only getImageNames guards against a missing value.
 */
public class DetailImageBean {

    private String errorType;
    private String message;
    /**
     * success is kept as text, so it holds whatever string was set, not a parsed boolean.
     */
    private String success;
    private ArrayList<String> imageNames;
    private ArrayList<String> imageUrls;

    public String getErrorType() {
        return errorType;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<String> getImageNames() {
        if (imageNames == null) {
            // A new empty list is built on every call and never stored, so items added to it do
            // not reach the bean; setImageNames must be called to keep a list.
            return new ArrayList<>();
        }
        return imageNames;
    }

    public String getSuccess() {
        return success;
    }

    /**
     * Can return null when no list was set, unlike getImageNames.
     */
    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setImageNames(ArrayList<String> imageNames) {
        this.imageNames = imageNames;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }
}
