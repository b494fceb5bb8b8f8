/*
 * Plain holder for one patent list row: a title, a position and a selected flag, each read and
 * written only through its getter and setter, with no checks on the values.
 */
package com.telmelor.spacethreefaculty.app.patent.patentlist.bean;

public class PatentListItem {
    private boolean selected;
    private String title;
    private int position;
    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
