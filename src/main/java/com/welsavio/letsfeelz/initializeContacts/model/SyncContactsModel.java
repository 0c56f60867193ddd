/*
 * Gson target for a contact-sync response: user_access, status, message and a userContacts list
 * with one UserContact per entry, each JSON key bound through @SerializedName.
 */
package com.welsavio.letsfeelz.initializeContacts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyncContactsModel {
    /**
     * Kept as a String here, unlike CommonModel where user_access is an int.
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
     * Stays null when the key is absent, since Gson leaves missing fields at their defaults; an
     * empty JSON array gives an empty list.
     */
    @SerializedName("userContacts")
    @Expose
    private List<UserContact> userContacts;

    public String getUserAccess() {
        return userAccess;
    }

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<UserContact> getUserContacts() {
        return userContacts;
    }

    /**
     * Static nested, so Gson can create it without an outer instance.
     */
    public static class UserContact {
        @SerializedName("phoneNumber")
        @Expose
        private String phoneNumber;
        @SerializedName("userId")
        @Expose
        private String userId;
        /**
         * An int, while the response-level status is a boolean; a JSON true or false here fails to
         * parse.
         */
        @SerializedName("status")
        @Expose
        private int status;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("deviceToken")
        @Expose
        private String deviceToken;

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getUserId() {
            return userId;
        }

        public int getStatus() {
            return status;
        }

        public String getImage() {
            return image;
        }

        public String getDeviceToken() {
            return deviceToken;
        }
    }
}
