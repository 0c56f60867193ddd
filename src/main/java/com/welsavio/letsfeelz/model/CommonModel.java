/*
 * Gson target for generic server replies: status, message, an int user_access and an int isLike,
 * each read through a getter.
 */
package com.welsavio.letsfeelz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommonModel {
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * An int here, so callers test it with == 0, while the list models keep user_access as a
     * String.
     */
    @SerializedName("user_access")
    @Expose
    private int userAccess;
    @SerializedName("isLike")
    @Expose
    private int isLike;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getUser_access() {
        return userAccess;
    }

    public int getIsLike() {
        return isLike;
    }
}
