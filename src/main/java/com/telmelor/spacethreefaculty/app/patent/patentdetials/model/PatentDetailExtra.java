/*
 * Carries the status text of a detail response together with a string-to-string attribute map;
 * every field stays null until its setter runs.
 */
package com.telmelor.spacethreefaculty.app.patent.patentdetials.model;

import java.util.Map;

public class PatentDetailExtra {

    private String message;
    private String success;
    private String errorType;
    private Map<String,String> attributes;

    public String getErrorType() {
        return errorType;
    }

    public Map<String, String> getAttributes() {
        // Returns the stored map itself, so changes made through it are seen by the bean; it is
        // null if setAttributes was never called.
        return attributes;
    }

    public String getMessage() {
        return message;
    }

    public String getSuccess() {
        return success;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
