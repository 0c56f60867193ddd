/*
 * Data holder for one user with twenty-four string fields, filled either by the full constructor
 * or property by property. Only userId, name, image, deviceToken and phoneNumber have getters and
 * setters, so those five are the only properties that bean-style mappers such as Firestore's can
 * read or write. The no-argument constructor is what such a mapper instantiates before calling the
 * setters.
 */
package com.welsavio.letsfeelz.model;

import java.io.Serializable;

/**
 * A user as passed between screens (Serializable extra "otherUserDetail") and as read from the
 * Firestore Users collection (properties userId, name, image, deviceToken, phoneNumber).
 */
public class Users implements Serializable {

    /**
     * The Firestore property names come from the getter and setter names (getUserId gives
     * "userId"), not from these field names.
     */
    private String userId;
    private String name;
    private String image;
    private String deviceToken;
    private String phoneNumber;
    // The rest of the user record; callers fill it but only the five above are read back.
    private String email;
    private String userStatus;
    private String countryCode;
    private String countryName;
    private String gender;
    private String dob;
    private String createdAt;
    private String loginToken;
    private String otpCode;
    private String appVersion;
    private String deviceType;
    private String updatedAt;
    private String lastLogin;
    private String coverImage;
    private String profileType;
    private String timeZone;
    private String authorizedPermission;
    private String locationStatus;
    private String notificationStatus;

    /**
     * Firestore's toObject needs a public constructor with no arguments; removing it breaks
     * reading users from the collection.
     */
    public Users() {
    }

    /**
     * All 24 parameters are Strings, so swapping two arguments at a call site still compiles and
     * silently stores each value in the wrong field; the order is userId, name, image,
     * deviceToken, phoneNumber, then the record fields in their declared order.
     */
    public Users(String userId, String name, String image, String deviceToken, String phoneNumber, String email,
                 String userStatus, String countryCode, String countryName, String gender, String dob, String createdAt,
                 String loginToken, String otpCode, String appVersion, String deviceType, String updatedAt,
                 String lastLogin, String coverImage, String profileType, String timeZone, String authorizedPermission,
                 String locationStatus, String notificationStatus) {
        this.userId = userId;
        this.name = name;
        this.image = image;
        this.deviceToken = deviceToken;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.userStatus = userStatus;
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.gender = gender;
        this.dob = dob;
        this.createdAt = createdAt;
        this.loginToken = loginToken;
        this.otpCode = otpCode;
        this.appVersion = appVersion;
        this.deviceType = deviceType;
        this.updatedAt = updatedAt;
        this.lastLogin = lastLogin;
        this.coverImage = coverImage;
        this.profileType = profileType;
        this.timeZone = timeZone;
        this.authorizedPermission = authorizedPermission;
        this.locationStatus = locationStatus;
        this.notificationStatus = notificationStatus;
    }

    /**
     * Any of these may return null, both after the no-argument constructor and when a Firestore
     * document lacks the property.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
