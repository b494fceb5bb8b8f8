/*
 * Plain data holder for one news item, filled through setters and read by NewsAdapter to choose a
 * row layout and fill it.
 */
package com.telmelor.spacethreefaculty.lib.base.adapter2;

public class NewsBean {

    private String title;
    private String image;
    private String pageName;
    /**
     * Epoch milliseconds as a decimal string; NewsAdapter parses it with new Long, so any other
     * text shows no date.
     */
    private String time;
    /**
     * An int, so it is 0 when never set; NewsAdapter uses layout b only for the value 3.
     */
    private int type;
    /**
     * Also the key under which the item's read flag is stored in the account preferences.
     */
    private String id;
    /**
     * Kept as a string and shown as-is in the row's source view.
     */
    private String clickNum;
    private String contentUrl;
    private String shareUri;
    private String label;
    private String topImage;
    private String homeImage;
    private String typeStr;

    public String getClickNum() {
        return clickNum;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getHomeImage() {
        return homeImage;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLabel() {
        return label;
    }

    public String getPageName() {
        return pageName;
    }

    public String getShareUri() {
        return shareUri;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getTopImage() {
        return topImage;
    }

    public int getType() {
        return type;
    }

    public String getTypeStr() {
        // The only getter that replaces null, here with an empty string; the others return null
        // when the field is unset.
        return typeStr == null ? "" : typeStr;
    }

    public void setClickNum(String clickNum) {
        this.clickNum = clickNum;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setHomeImage(String homeImage) {
        this.homeImage = homeImage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setShareUri(String shareUri) {
        this.shareUri = shareUri;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopImage(String topImage) {
        this.topImage = topImage;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    @Override
    public String toString() {
        // Labels pageName, clickNum, topImage and homeImage as pn, clicknum, topimage and
        // homeimage, and prints unset fields as null.
        return "NewsBean{" +
                "title='" + title + '\'' +
                ", image='" + image + '\'' +
                ", pn='" + pageName + '\'' +
                ", time='" + time + '\'' +
                ", type=" + type +
                ", id='" + id + '\'' +
                ", clicknum='" + clickNum + '\'' +
                ", contentUrl='" + contentUrl + '\'' +
                ", shareUri='" + shareUri + '\'' +
                ", label='" + label + '\'' +
                ", topimage='" + topImage + '\'' +
                ", homeimage='" + homeImage + '\'' +
                ", typeStr='" + typeStr + '\'' +
                '}';
    }
}
