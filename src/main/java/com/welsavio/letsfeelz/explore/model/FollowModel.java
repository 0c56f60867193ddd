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

    public int getUser_access() {
        return userAccess;
    }

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
