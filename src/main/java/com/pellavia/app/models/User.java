/*
 * A profile that Gson fills from the backend's JSON, whose capitalised keys map onto these fields.
 * It has only getters, so its values come from deserialisation alone.
 */
package com.pellavia.app.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;

/**
 * The signed-in player's profile, as the backend returns it.
 */
public class User {

    /**
     * The ID key is read as a UUID, apart from the string UserID key below.
     */
    @SerializedName("ID")
    private UUID id;

    @SerializedName("UserID")
    private String userId;

    @SerializedName("FirstName")
    private String firstName;

    @SerializedName("LastName")
    private String lastName;

    @SerializedName("Email")
    private String email;

    @SerializedName("Zip")
    private String zip;

    @SerializedName("JoinDate")
    private Date joinDate;

    public UUID getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getZip() {
        return zip;
    }

    public Date getJoinDate() {
        return joinDate;
    }
}
