/*
 * Persists one account's profile, role flags and social counters as a Sugar ORM record. Every
 * field is public except the token, which is reached only through its setter and getter. The
 * no-argument constructor lets Sugar ORM rebuild rows, and the three-argument one fills in just
 * the name and country.
 */
package app.sda.airtabv2.Model.user;

import com.orm.SugarRecord;

import java.util.Date;

public class Login extends SugarRecord {

    public String userId;
    public Date createdAt;
    public String phone;
    public String email;
    public Date updatedAt;
    public String role;
    public boolean isBartender;
    public String imageId;
    public boolean isAdmin;
    public boolean accepted;
    public String loginAccountType;
    public String loginId;
    public Picture picture;
    public String favoriteDrink;
    public String favoriteDrinkColor;
    public Date birthDate;
    public String gender;
    public boolean isPrivate;
    public String descriptionText;
    /**
     * The counters are kept as strings and start at "0", so an unset count reads as zero rather
     * than null.
     */
    public String messageCount = "0";
    public String followingCount = "0";
    public String followerCount = "0";
    public String firstName;
    public String lastName;
    public String country;
    private String token;
    public String json;



    public Login() {
    }

    public Login(String firstName, String lastName, String country) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.country = country;
    }

    public void setToken(String token)
    {
        this.token=token;
    }
    public String getToken()
    {
        return token;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }
}
