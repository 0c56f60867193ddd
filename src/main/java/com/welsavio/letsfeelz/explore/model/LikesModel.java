/*
 * Builds a like record whole through its one constructor and exposes it through getters, from
 * which Firestore's mapper takes the stored property names, so renaming a getter renames the
 * stored field.
 */
package com.welsavio.letsfeelz.explore.model;

import java.util.Date;

/**
 * One like written to Firestore ExploreStories/{storyId}/StoryLikes. The liker's user id is the
 * property "id", which the unlike path queries.
 */
public class LikesModel {

    private String id;
    private String name;
    private String image;
    private String phoneNumber;
    private String deviceToken;
    private String countryName;
    /**
     * A java.util.Date, which Firestore stores as a timestamp value.
     */
    private Date createdAt;
    private String authorizedUser;

    /**
     * Takes every field at once, and there is no setter, so a record cannot change after it is
     * built.
     */
    public LikesModel(String id, String name, String image, String phoneNumber, String deviceToken, String countryName, Date createdAt, String authorizedUser) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.phoneNumber = phoneNumber;
        this.deviceToken = deviceToken;
        this.countryName = countryName;
        this.createdAt = createdAt;
        this.authorizedUser = authorizedUser;
    }

    public String getId() {
        return id;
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

    public String getCountryName() {
        return countryName;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getAuthorizedUser() {
        return authorizedUser;
    }
}
