/*
 * Gson target for a page of story comments: status, message, user_access, offset and a
 * storyCommentList whose entries each hold a comment id and text, a creation time, and the
 * writer's id, name, image, country, permission text and device token. Every member has a getter
 * and none has a setter, so a parsed page is read-only through this API.
 */
package com.welsavio.letsfeelz.explore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoryCommentModel {
    @SerializedName("user_access")
    @Expose
    private int userAccess;
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("offset")
    @Expose
    private int offset;
    /**
     * null when the key is missing; an empty array gives an empty list.
     */
    @SerializedName("storyCommentList")
    @Expose
    private List<StoryCommentList> storyCommentList;

    public int getUser_access() {
        return userAccess;
    }

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getOffset() {
        return offset;
    }

    public List<StoryCommentList> getStoryCommentList() {
        return storyCommentList;
    }

    public static class StoryCommentList {
        /**
         * Stays a String even if the server sends a number, since Gson reads a JSON number into a
         * String field as its text.
         */
        @SerializedName("commentId")
        @Expose
        private String commentId;
        @SerializedName("comment")
        @Expose
        private String comment;
        // epoch milliseconds: CommentsAdapter builds new Date(createdAt)
        @SerializedName("createdAt")
        @Expose
        private Long createdAt;
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("countryName")
        @Expose
        private String countryName;
        @SerializedName("authorizedPermission")
        @Expose
        private String authorizedPermission;
        @SerializedName("deviceToken")
        @Expose
        private String deviceToken;

        public String getCommentId() {
            return commentId;
        }

        public String getComment() {
            return comment;
        }

        /**
         * Returns the boxed Long, which is null when the key is absent or JSON null; unboxing it
         * for a Date then throws NullPointerException, so check first. For example, 1000 gives a
         * Date one second past the epoch.
         */
        public Long getCreatedAt() {
            return createdAt;
        }

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getCountryName() {
            return countryName;
        }

        public String getAuthorizedPermission() {
            return authorizedPermission;
        }

        public String getDeviceToken() {
            return deviceToken;
        }
    }
}
