/*
 * Mutable holder for a column's name, id and code, all plain strings with no checks; each field
 * stays null until its setter is called.
 */
package com.telmelor.spacethreefaculty.app.news.model;

public class ColumnInfo {
    private String columnName;
    private String columnId;
    private String columnCode;
    public String getColumnName() {
        return columnName;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getColumnCode() {
        return columnCode;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setColumnCode(String columnCode) {
        this.columnCode = columnCode;
    }

}
