/*
 * Holds one story document's fields as read back from Firestore: ids, the file URL, the viewer and
 * liker id lists and two counts. Only likedBy and likes_count have setters, so a caller can change
 * only those in memory.
 */
package com.welsavio.letsfeelz.explore.model;

import java.util.List;

/**
 * A story document of Firestore ExploreStories, with the ids of the users who viewed and liked it.
 */
public class ExploreStoryModel {

    private String story_id;
    private String user_id;
    private String story_fileurl;
    /**
     * null, not an empty list, when the document lacks the field, so callers must check before
     * iterating.
     */
    private List<String> viewBy;
    private List<String> likedBy;
    private int likes_count;
    private int comments_count;

    public String getStory_id() {
        return story_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getStory_fileurl() {
        return story_fileurl;
    }

    public List<String> getViewBy() {
        return viewBy;
    }

    public List<String> getLikedBy() {
        return likedBy;
    }

    public void setLikedBy(List<String> likedBy) {
        this.likedBy = likedBy;
    }

    public void setLikes_count(int likes_count) {
        this.likes_count = likes_count;
    }

    public int getComments_count() {
        return comments_count;
    }
}
