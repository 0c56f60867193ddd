/*
 * Gson model for the reply to setUserProfile, and likely other user endpoints: an access flag, a
 * status, a message, a directVerify number and one user record in the nested Data.
 * SetProfileActivity checks userAccess, then status, then shows the message or stores the Data
 * fields in preferences. Missing keys leave Strings and objects null and ints 0, because Gson only
 * sets what the JSON contains.
 */
package com.welsavio.letsfeelz.register.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserModel implements Serializable {
    /**
     * Serialized as "user_access"; the value "0" makes SetProfileActivity show the access message
     * instead of continuing.
     */
    @SerializedName("user_access")
    @Expose
    private String userAccess;
    /**
     * A missing "status" key reads as false, which sends SetProfileActivity to the message branch.
     */
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * An int, so a missing key and an explicit 0 cannot be told apart.
     */
    @SerializedName("directVerify")
    @Expose
    private int directVerify;
    /**
     * Null when the reply has no "data" key.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public String getUserAccess() {
        return userAccess;
    }

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getDirectVerify() {
        return directVerify;
    }

    public Data getData() {
        return data;
    }

    /**
     * Serializable like UserModel, because Java serialization of a UserModel also writes this
     * nested object.
     */
    public static class Data implements Serializable {
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("coverImage")
        @Expose
        private String coverImage;
        @SerializedName("phoneNumber")
        @Expose
        private String phoneNumber;
        @SerializedName("deviceToken")
        @Expose
        private String deviceToken;
        @SerializedName("loginToken")
        @Expose
        private String loginToken;
        @SerializedName("appVersion")
        @Expose
        private String appVersion;
        @SerializedName("createdAt")
        @Expose
        private String createdAt;
        /**
         * An int flag; a missing key reads as 0.
         */
        @SerializedName("underMaintenance")
        @Expose
        private int underMaintenance;
        /**
         * SetProfileActivity stores this value under the preference key Utils.authorizedUser.
         */
        @SerializedName("authorizedPermission")
        @Expose
        private String authorizedPermission;
        @SerializedName("countryCode")
        @Expose
        private String countryCode;
        @SerializedName("countryName")
        @Expose
        private String countryName;
        /**
         * Counts arrive as JSON numbers; a missing key reads as 0.
         */
        @SerializedName("followersCount")
        @Expose
        private int followersCount;
        /**
         * The key is spelled "followeringCount" and must match the server's JSON exactly, or the
         * count stays 0.
         */
        @SerializedName("followeringCount")
        @Expose
        private int followeringCount;
        @SerializedName("profileType")
        @Expose
        private String profileType;
        /**
         * The two follow values are ints; a missing key reads as 0.
         */
        @SerializedName("isFollow")
        @Expose
        private int isFollow;
        @SerializedName("isFollowing")
        @Expose
        private int isFollowing;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("gender")
        @Expose
        private String gender;
        @SerializedName("dob")
        @Expose
        private String dob;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getDeviceToken() {
            return deviceToken;
        }

        public String getLoginToken() {
            return loginToken;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public int getUnderMaintenance() {
            return underMaintenance;
        }

        public String getAuthorizedPermission() {
            return authorizedPermission;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getCountryName() {
            return countryName;
        }

        public int getFollowersCount() {
            return followersCount;
        }

        public int getFolloweringCount() {
            return followeringCount;
        }

        public String getProfileType() {
            return profileType;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public int getIsFollowing() {
            return isFollowing;
        }

        public String getEmail() {
            return email;
        }

        public String getGender() {
            return gender;
        }

        public String getDob() {
            return dob;
        }
    }
}
