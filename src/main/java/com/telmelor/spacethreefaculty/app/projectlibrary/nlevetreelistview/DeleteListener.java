package com.telmelor.spacethreefaculty.app.projectlibrary.nlevetreelistview;

/**
 * Told when a removable tag is deleted; key is the tag's getTag() as a String.
 */
public interface DeleteListener {
    void onDelete(String key);
}
