package com.telmelor.spacethreefaculty.app.index.folder;

/**
 * A collection folder as folder/query.json lists it: id, name and how many patents it holds.
 */
public class FolderInfo {

    private String id;
    private String folderName;
    private String collectSize;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getCollectSize() {
        return collectSize;
    }

    public void setCollectSize(String collectSize) {
        this.collectSize = collectSize;
    }
}
