/*
 * Gson target for a friends response that can carry two lists. allFriends entries hold a user id,
 * phone, image, device token and a friendStatus string. friends entries add a name, an int
 * requestId, a permission string and a location string. Either list is null when its key is
 * absent, so callers must check the one they read. Friend.name is the only field with a setter, so
 * a caller can replace the name after parsing.
 */
package com.welsavio.letsfeelz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FriendsModel {
    /**
     * A String, so it is compared as text, unlike CommonModel's int.
     */
    @SerializedName("user_access")
    @Expose
    private String userAccess;
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("allFriends")
    @Expose
    private List<AllFriend> allFriends;
    @SerializedName("friends")
    @Expose
    private List<Friend> friends;

    /**
     * Named getUser_access, unlike getUserAccess in the other list models.
     */
    public String getUser_access() {
        return userAccess;
    }

    public boolean getStatus() {
        return status;
    }

    public List<AllFriend> getAllFriends() {
        return allFriends;
    }

    public List<Friend> getFriends() {
        return friends;
    }

    /**
     * Static nested, so Gson can build it without an outer instance.
     */
    public static class AllFriend {
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("phoneNumber")
        @Expose
        private String phoneNumber;
        @SerializedName("userImage")
        @Expose
        private String userImage;
        @SerializedName("deviceToken")
        @Expose
        private String deviceToken;
        /**
         * Kept as the raw string the server sends; this class does not interpret its values.
         */
        @SerializedName("friendStatus")
        @Expose
        private String friendStatus;

        public String getUserId() {
            return userId;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getUserImage() {
            return userImage;
        }

        public String getDeviceToken() {
            return deviceToken;
        }

        public String getFriendStatus() {
            return friendStatus;
        }
    }

    public static class Friend {
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("phoneNumber")
        @Expose
        private String phoneNumber;
        @SerializedName("deviceToken")
        @Expose
        private String deviceToken;
        /**
         * An int, so an absent key reads as 0 and a non-numeric value fails parsing.
         */
        @SerializedName("requestId")
        @Expose
        private int requestId;
        @SerializedName("authorizedPermission")
        @Expose
        private String authorizedPermission;
        /**
         * A single string; it is not split into coordinates here.
         */
        @SerializedName("location")
        @Expose
        private String location;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        /**
         * This is the only mutator in the model; every other field keeps the parsed value.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getDeviceToken() {
            return deviceToken;
        }

        public int getRequestId() {
            return requestId;
        }

        public String getAuthorizedPermission() {
            return authorizedPermission;
        }

        public String getLocation() {
            return location;
        }
    }
}
