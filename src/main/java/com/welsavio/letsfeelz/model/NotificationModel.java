/*
 * Gson model for a JSON reply that carries an access flag, a status and a list of notifications.
 * Each entry is read into the nested NotificationList, and every value stays exactly as sent, with
 * no conversion or checks.
 */
package com.welsavio.letsfeelz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationModel {
    @SerializedName("user_access")
    @Expose
    private String userAccess;
    @SerializedName("status")
    @Expose
    private boolean status;
    /**
     * Null, not empty, when the reply has no "notificationList" key.
     */
    @SerializedName("notificationList")
    @Expose
    private List<NotificationList> notificationList;

    public String getUserAccess() {
        return userAccess;
    }

    public boolean getStatus() {
        return status;
    }

    public List<NotificationList> getNotificationList() {
        return notificationList;
    }

    /**
     * One notification; its "type" is compared against the notification type constants in Utils.
     */
    public static class NotificationList {
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("senderId")
        @Expose
        private String senderId;
        @SerializedName("senderName")
        @Expose
        private String senderName;
        @SerializedName("senderImage")
        @Expose
        private String senderImage;
        /**
         * The key is all lower case ("storyid"), unlike the camel-case keys around it, and must
         * match the JSON exactly.
         */
        @SerializedName("storyid")
        @Expose
        private String storyid;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("body")
        @Expose
        private String body;
        /**
         * Kept as the raw string; no date parsing happens here.
         */
        @SerializedName("createdAt")
        @Expose
        private String createdAt;

        public String getType() {
            return type;
        }

        public String getSenderId() {
            return senderId;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getSenderImage() {
            return senderImage;
        }

        public String getStoryid() {
            return storyid;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getCreatedAt() {
            return createdAt;
        }
    }
}
