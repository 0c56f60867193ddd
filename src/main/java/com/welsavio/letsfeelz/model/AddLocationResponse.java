/*
 * Gson target for a location-add response holding a message and a localKey string, read only
 * through getters.
 */
package com.welsavio.letsfeelz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddLocationResponse {
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("localKey")
    @Expose
    private String localKey;

    public String getMessage() {
        return message;
    }

    public String getLocalKey() {
        return localKey;
    }
}
