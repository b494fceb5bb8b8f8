/*
 * Mutable record of one column built from JSON. ColumnPresenter sets its id, name and type with
 * optString, so those are never null there. code has a setter and getter but stays null unless a
 * caller sets it.
 */
package com.telmelor.spacethreefaculty.app.news.model;

public class ColumnItem {
    private String name;
    private String type;
    private String code;
    private String id;
    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Joins the name and id with a comma, e.g. "a,b"; a null field prints as "null".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(name)
                .append(",")
                .append(id);
        return sb.toString();
    }
}
