/*
 * Gson target for a settings response. The top level carries a status flag, a message, a
 * user_access string and a nested data object with update, maintenance and sponsor settings. Each
 * field is bound to its JSON key by @SerializedName, so the Java names can be renamed freely but
 * the key strings must match the payload. @Expose only has an effect when the Gson instance is
 * built to require it.
 */
package com.welsavio.letsfeelz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SettingsModel {
    /**
     * This is a boxed Boolean, so it stays null when the key is missing, and unboxing it in an if
     * test would then throw NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("user_access")
    @Expose
    private String userAccess;
    @SerializedName("data")
    @Expose
    private Data data;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    public String getUserAccess() {
        return userAccess;
    }

    public void setUserAccess(String userAccess) {
        this.userAccess = userAccess;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data is a non-static inner class, so each instance belongs to a SettingsModel. Keys absent
     * from the JSON leave the two int fields at 0 and the Strings at null.
     */
    public class Data {

        /**
         * isUpdate and underMaintenance are ints, so callers compare them numerically, while
         * strict_update and show_sponsor come back as raw strings; a missing key reads as 0.
         */
        @SerializedName("isUpdate")
        @Expose
        private int isUpdate;

        @SerializedName("latest_android_version")
        @Expose
        private String latestAndroidVersion;
        @SerializedName("update_message")
        @Expose
        private String updateMessage;
        @SerializedName("strict_update")
        @Expose
        private String strictUpdate;
        @SerializedName("show_sponsor")
        @Expose
        private String showSponsor;
        @SerializedName("sponsor_image")
        @Expose
        private String sponsorImage;
        @SerializedName("underMaintenance")
        @Expose
        private int underMaintenance;

        public int getIsUpdate() {
            return isUpdate;
        }

        public void setIsUpdate(int isUpdate) {
            this.isUpdate = isUpdate;
        }

        public int getUnderMaintenance() {
            return underMaintenance;
        }

        public void setUnderMaintenance(int underMaintenance) {
            this.underMaintenance = underMaintenance;
        }

        public String getLatestAndroidVersion() {
            return latestAndroidVersion;
        }

        public void setLatestAndroidVersion(String latestAndroidVersion) {
            this.latestAndroidVersion = latestAndroidVersion;
        }
        public String getUpdateMessage() {
            return updateMessage;
        }

        public void setUpdateMessage(String updateMessage) {
            this.updateMessage = updateMessage;
        }

        public String getStrictUpdate() {
            return strictUpdate;
        }

        public void setStrictUpdate(String strictUpdate) {
            this.strictUpdate = strictUpdate;
        }

        public String getShowSponsor() {
            return showSponsor;
        }

        public void setShowSponsor(String showSponsor) {
            this.showSponsor = showSponsor;
        }

        public String getSponsorImage() {
            return sponsorImage;
        }

        public void setSponsorImage(String sponsorImage) {
            this.sponsorImage = sponsorImage;
        }
    }

}
