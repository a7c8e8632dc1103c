/*
 * Carries the profile fields to send. Gson leaves null fields out of its JSON unless
 * serializeNulls is turned on, which keeps a field left unset out of the request.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The profile fields to change; a field left null is not changed.
 */
public class ProfileUpdateRequest {
    @SerializedName("FirstName")
    private String firstName;

    @SerializedName("LastName")
    private String lastName;

    @SerializedName("Zip")
    private String zip;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
