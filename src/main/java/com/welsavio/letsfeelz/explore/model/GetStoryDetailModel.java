/*
 * Gson target for the reply to a single-story request: status, message, a user_access value and
 * one StoryDetail object with the poster's id, name, image and device token, the file URL,
 * caption, place text, permission and comment flags, and view, comment and like counts. Only
 * allowComment and likesCount have setters; they change this object in memory, and nothing here
 * sends them back.
 */
package com.welsavio.letsfeelz.explore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetStoryDetailModel {
    /**
     * Declared String, unlike the int in the list replies; Gson reads a JSON number here as its
     * text, so 1 arrives as "1" and must be compared as a string.
     */
    @SerializedName("user_access")
    @Expose
    private String userAccess;
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * null when the reply has no storyDetail key or sends it as JSON null; check before reading
     * its getters.
     */
    @SerializedName("storyDetail")
    @Expose
    private StoryDetail storyDetail;

    public String getUserAccess() {
        return userAccess;
    }

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public StoryDetail getStoryDetail() {
        return storyDetail;
    }

    public static class StoryDetail {
        @SerializedName("storyid")
        @Expose
        private String storyid;
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("deviceToken")
        @Expose
        private String deviceToken;
        @SerializedName("storyFileUrl")
        @Expose
        private String storyFileUrl;
        @SerializedName("storyCaption")
        @Expose
        private String storyCaption;
        @SerializedName("locality")
        @Expose
        private String locality;
        /**
         * lati and longi stay text; a caller needing numbers must parse them and handle empty or
         * bad text itself.
         */
        @SerializedName("lati")
        @Expose
        private String lati;
        @SerializedName("longi")
        @Expose
        private String longi;
        @SerializedName("locationAddress")
        @Expose
        private String locationAddress;
        @SerializedName("authorizedPermission")
        @Expose
        private String authorizedPermission;
        /**
         * A string, not a boolean, so a caller compares it against the server's text values.
         */
        @SerializedName("allowComment")
        @Expose
        private String allowComment;
        @SerializedName("viewsCount")
        @Expose
        private int viewsCount;
        @SerializedName("commentCount")
        @Expose
        private int commentCount;
        @SerializedName("likesCount")
        @Expose
        private int likesCount;
        /**
         * Has no setter here, unlike the isLike in StoriesList, so only likesCount can be changed
         * after parsing.
         */
        @SerializedName("isLike")
        @Expose
        private int isLike;

        public String getStoryid() {
            return storyid;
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

        public String getDeviceToken() {
            return deviceToken;
        }

        public String getStoryFileUrl() {
            return storyFileUrl;
        }

        public String getStoryCaption() {
            return storyCaption;
        }

        public String getLocality() {
            return locality;
        }

        public String getLati() {
            return lati;
        }

        public String getLongi() {
            return longi;
        }

        public String getLocationAddress() {
            return locationAddress;
        }

        public String getAuthorizedPermission() {
            return authorizedPermission;
        }

        public String getAllowComment() {
            return allowComment;
        }

        public void setAllowComment(String allowComment) {
            this.allowComment = allowComment;
        }

        public int getViewsCount() {
            return viewsCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public int getLikesCount() {
            return likesCount;
        }

        public void setLikesCount(int likesCount) {
            this.likesCount = likesCount;
        }

        public int getIsLike() {
            return isLike;
        }
    }
}
