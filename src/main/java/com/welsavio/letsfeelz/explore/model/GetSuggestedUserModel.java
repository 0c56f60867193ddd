/*
 * Gson target for a user list reply like GetFollowUsersModel's, but whose entries also carry
 * country and device token alongside id, name, image and permission text.
 */
package com.welsavio.letsfeelz.explore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetSuggestedUserModel {
    /**
     * Boxed Integer: a missing or null user_access stays null, so unboxing getUserAccess() into an
     * int throws NullPointerException, whereas the other replies use int and fall back to 0.
     */
    @SerializedName("user_access")
    @Expose
    private Integer userAccess;
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("userListDetail")
    @Expose
    private List<UserListDetail> userListDetail;

    public Integer getUserAccess() {
        return userAccess;
    }

    public boolean getStatus() {
        return status;
    }

    public List<UserListDetail> getUserListDetail() {
        return userListDetail;
    }

    /**
     * Uses the same JSON key as GetFollowUsersModel's list but is a separate nested class; the two
     * types are not interchangeable.
     */
    public static class UserListDetail {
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
