/*
 * Plain data holder for a dated page of story items, with one list of regular stories and one of
 * top stories. Each item is a nested bean with a title, type, id and image data. Nothing here
 * parses or validates; other code fills the fields through the setters, and the getters hand back
 * exactly what was stored.
 */
package com.telmelor.spacethreefaculty.app.index;

import java.util.List;

public class IndexBean {

    /**
     * Kept as the raw String it was set with; no date parsing happens in this class.
     */
    private String date;
    /**
     * The getter returns this list object itself, not a copy, so callers that add or remove items
     * change the bean. If it was never set, it is null rather than empty.
     */
    private List<StoriesBean> stories;
    private List<TopStoriesBean> topStories;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<StoriesBean> getStories() {
        return stories;
    }

    public void setStories(List<StoriesBean> stories) {
        this.stories = stories;
    }

    public List<TopStoriesBean> getTopStories() {
        return topStories;
    }

    public void setTopStories(List<TopStoriesBean> topStories) {
        this.topStories = topStories;
    }

    /**
     * Labels topStories as top_stories, and the nested beans label gaPrefix as ga_prefix, so log
     * output does not match the Java field names.
     */
    @Override
    public String toString() {
        return "IndexBean{" +
                "date='" + date + '\'' +
                ", stories=" + stories +
                ", top_stories=" + topStories +
                '}';
    }

    public static class StoriesBean {

        private String title;
        private String gaPrefix;
        /**
         * Defaults to false, and type and id default to 0, when never set, so an unset item cannot
         * be told apart from one explicitly set to those values.
         */
        private boolean multipic;
        private int type;
        private int id;
        /**
         * Holds several image strings, whereas TopStoriesBean keeps a single image String.
         */
        private List<String> images;

        public String getGaPrefix() {
            return gaPrefix;
        }

        public void setGaPrefix(String gaPrefix) {
            this.gaPrefix = gaPrefix;
        }

        public boolean isMultipic() {
            return multipic;
        }

        public void setMultipic(boolean multipic) {
            this.multipic = multipic;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "StoriesBean{" +
                    "title='" + title + '\'' +
                    ", ga_prefix='" + gaPrefix + '\'' +
                    ", multipic=" + multipic +
                    ", type=" + type +
                    ", id=" + id +
                    ", images=" + images +
                    '}';
        }
    }

    /**
     * Same shape as StoriesBean except for a single image String and no multipic flag.
     */
    public static class TopStoriesBean {

        private String image;
        private int type;
        private int id;
        private String gaPrefix;
        private String title;

        public String getGaPrefix() {
            return gaPrefix;
        }

        public void setGaPrefix(String gaPrefix) {
            this.gaPrefix = gaPrefix;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "TopStoriesBean{" +
                    "image='" + image + '\'' +
                    ", type=" + type +
                    ", id=" + id +
                    ", ga_prefix='" + gaPrefix + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }
}
