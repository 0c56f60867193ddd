/*
 * Gson target for the reply to a follow or unfollow request: status, message, a user_access code
 * and the resulting isFollow flag.
 */
package com.welsavio.letsfeelz.explore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowModel {
    @SerializedName("user_access")
    @Expose
    private int userAccess;
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /** 1 when the follow is now in place, 0 after an unfollow. */
    @SerializedName("isFollow")
    @Expose
    private int isFollow;

    /**
     * Named after the JSON key, but it reads the userAccess field; Gson fills fields directly and
     * ignores getters.
     */
    public int getUser_access() {
        return userAccess;
    }

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getIsFollow() {
        return isFollow;
    }
}
