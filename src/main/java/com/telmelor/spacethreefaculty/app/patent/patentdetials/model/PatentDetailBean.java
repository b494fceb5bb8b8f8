package com.telmelor.spacethreefaculty.app.patent.patentdetials.model;

/**
 * Patent detail fields; every String getter returns "" instead of null, so callers can use
 * length() or concatenate without a null check.
 */
public class PatentDetailBean {
    private String applicant;
    private String applyDate;
    private String patentName;
    private String publishDate;
    private String patentNo;
    private boolean collected;
    private boolean valid;
    private String legalStatus;

    /**
     * A null number reads as "", which looks the same as an empty one.
     */
    public String getPatentNo() {
        return patentNo == null ? "" : patentNo;
    }

    public String getLegalStatus() {
        return legalStatus == null ? "" : legalStatus;
    }

    public String getPublishDate() {
        return publishDate == null ? "" : publishDate;
    }

    public String getPatentName() {
        return patentName == null ? "" : patentName;
    }

    public String getApplicant() {
        return applicant == null ? "" : applicant;
    }

    public String getApplyDate() {
        return applyDate == null ? "" : applyDate;
    }

    /**
     * Booleans not set from data default to false.
     */
    public boolean isCollected() {
        return collected;
    }

    public boolean isValid() {
        return valid;
    }

    public void setPatentNo(String patentNo) {
        this.patentNo = patentNo;
    }

    public void setLegalStatus(String legalStatus) {
        this.legalStatus = legalStatus;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setPatentName(String patentName) {
        this.patentName = patentName;
    }

    public void setApplicant(String applicant) {
        this.applicant = applicant;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

}
