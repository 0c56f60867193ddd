/*
 * Gson target for an outgoing-request response with the same keys as GetIncomingsRequestModel but
 * its own nested Friend, so the two lists are distinct types.
 */
package com.welsavio.letsfeelz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetOutgoingRequestModel {
    @SerializedName("user_access")
    @Expose
    private String userAccess;
    @SerializedName("status")
    @Expose
    private boolean status;
    /**
     * Null when the key is absent; an empty JSON array gives an empty list.
     */
    @SerializedName("friends")
    @Expose
    private List<Friend> friends;

    public String getUserAccess() {
        return userAccess;
    }

    public boolean getStatus() {
        return status;
    }

    public List<Friend> getFriends() {
        return friends;
    }

    /**
     * Static nested, so Gson can instantiate it without an outer instance.
     */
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
         * An int as in the incoming model; an absent key reads as 0.
         */
        @SerializedName("requestId")
        @Expose
        private int requestId;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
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
    }
}
