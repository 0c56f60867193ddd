/*
 * Gson target for a memories response: user_access as a String, status, and a memoriesList whose
 * entries carry the memory id, user id, name, file URL, caption and creation time, all as strings.
 */
package com.welsavio.letsfeelz.memory.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MemoryModel {
    @SerializedName("user_access")
    @Expose
    private String userAccess;
    @SerializedName("status")
    @Expose
    private boolean status;
    /**
     * Null when the key is absent; Gson leaves missing fields at their defaults.
     */
    @SerializedName("memoriesList")
    @Expose
    private List<MemoriesList> memoriesList;

    public String getUserAccess() {
        return userAccess;
    }

    public boolean getStatus() {
        return status;
    }

    public List<MemoriesList> getMemoriesList() {
        return memoriesList;
    }

    public static class MemoriesList {
        @SerializedName("memoryId")
        @Expose
        private String memoryId;
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * The key spelling memoryFileurl matches the one CreateMemoryActivity sends to
         * createMemory.
         */
        @SerializedName("memoryFileurl")
        @Expose
        private String memoryFileurl;
        @SerializedName("memoryCaption")
        @Expose
        private String memoryCaption;
        /**
         * Kept as the raw JSON string; no date parsing happens here.
         */
        @SerializedName("createdAt")
        @Expose
        private String createdAt;

        public String getMemoryId() {
            return memoryId;
        }

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getMemoryFileurl() {
            return memoryFileurl;
        }

        public String getMemoryCaption() {
            return memoryCaption;
        }

        public String getCreatedAt() {
            return createdAt;
        }
    }
}
