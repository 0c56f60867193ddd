/*
 * Gson target for a user list reply under userListDetail, whose entries carry only id, name, image
 * and permission text, with no country or device token.
 */
package com.welsavio.letsfeelz.explore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetFollowUsersModel {
    /**
     * Read into a primitive int, so a missing or null value gives 0 and cannot be told apart from
     * a real 0.
     */
    @SerializedName("user_access")
    @Expose
    private int userAccess;
    @SerializedName("status")
    @Expose
    private boolean status;
    /**
     * null when the key is missing; an empty JSON array gives an empty list instead.
     */
    @SerializedName("userListDetail")
    @Expose
    private List<UserListDetail> userListDetail;

    public int getUserAccess() {
        return userAccess;
    }

    public boolean getStatus() {
        return status;
    }

    public List<UserListDetail> getUserListDetail() {
        return userListDetail;
    }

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
        @SerializedName("authorizedPermission")
        @Expose
        private String authorizedPermission;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getAuthorizedPermission() {
            return authorizedPermission;
        }
    }
}
