/*
 * Gson target for a following page, shaped like the followers reply but with the list under
 * followingList, each FollowingList entry holding id, name, image, country, permission text and
 * device token. Absent keys leave defaults: 0 for ints, false for status, and null for the strings
 * and the list.
 */
package com.welsavio.letsfeelz.explore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FollowingModel {
    @SerializedName("user_access")
    @Expose
    private int userAccess;
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("offset")
    @Expose
    private int offset;
    /**
     * Any extra JSON keys inside an entry are dropped, since Gson maps only declared fields.
     */
    @SerializedName("followingList")
    @Expose
    private List<FollowingList> followingList;

    /**
     * Named getUserAccess here, while the followers reply names its counterpart getUser_access;
     * callers must use the name of the class they hold.
     */
    public int getUserAccess() {
        return userAccess;
    }

    public boolean getStatus() {
        return status;
    }

    public int getOffset() {
        return offset;
    }

    public List<FollowingList> getFollowingList() {
        return followingList;
    }

    public static class FollowingList {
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
