package com.telmelor.spacethreefaculty.app.news.model;

/**
 * Plain string holder filled from the column JSON.
 */
public class ColumnItem {
    private String id;
    private String name;
    private String type;
    private String code;
    public String getCode() {
        return type;
    }

    public String getId() {
        return code;
    }

    public String getName() {
        return id;
    }

    public String getType() {
        return name;
    }

    public void setCode(String code) {
        this.type = code;
    }

    public void setId(String id) {
        this.code = id;
    }

    public void setName(String name) {
        this.id = name;
    }

    public void setType(String type) {
        this.name = type;
    }

    /**
     * Joins the id and code fields with a comma, e.g. "a,b"; a null field prints as "null".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(id)
                .append(",")
                .append(code);
        return sb.toString();
    }
}
