/*
 * Gson target for a stories response: user_access as a String, status, and storiesList, whose
 * entries carry a user id, name, image, country name, permission string and device token.
 */
package com.welsavio.letsfeelz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetFriendsStoriesModel {
    @SerializedName("user_access")
    @Expose
    private String userAccess;
    @SerializedName("status")
    @Expose
    private boolean status;
    /**
     * Null when the key is absent; an empty JSON array gives an empty list.
     */
    @SerializedName("storiesList")
    @Expose
    private List<StoriesList> storiesList;

    public String getUserAccess() {
        return userAccess;
    }

    public boolean getStatus() {
        return status;
    }

    public List<StoriesList> getStoriesList() {
        return storiesList;
    }

    /**
     * Static nested, so Gson can create each list entry without an outer instance.
     */
    public static class StoriesList {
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
        /**
         * Kept as a string under the same key that FriendsModel.Friend uses.
         */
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
