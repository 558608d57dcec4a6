/*
 * Stores the same account profile fields as a Sugar ORM record, adds an extra id and a type
 * string, and manages the recent photos tied to the account. syncRecentPhotos rewrites the Image
 * rows whose foreign_id equals this userId from an array of image ids, and getRecentPhotos reads
 * those rows back. userId must therefore be set before either is called.
 */
package app.sda.airtabv2.Model.user;

import app.sda.airtabv2.Model.Image;

import com.orm.SugarRecord;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class UserBak extends SugarRecord {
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
     * Counters are strings that default to "0", not null.
     */
    public String messageCount = "0";
    public String followingCount = "0";
    public String followerCount = "0";
    public String firstName;
    public String lastName;
    public String country;
    public String facebookId;
    public String usertType;
    private String token;

    public UserBak() {

    }

    public UserBak(String firstName, String lastName, String country) {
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

    /**
     * Each array entry becomes one saved Image carrying that id and this userId; an entry that
     * getString rejects is skipped after its trace is printed. Example: ["a","b"] leaves two rows
     * for the user.
     */
    public void syncRecentPhotos(JSONArray images){
        // Clearing first keeps ids from earlier syncs from piling up alongside the new set.
        Image.deleteAll(Image.class,"foreign_id=?",this.userId);
        for (int i = 0; i <images.length() ; i++) {
            Image image=new Image();
            try {
                image.imageId=images.getString(i);
                image.foreignId=this.userId;
                image.save();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    public List<Image> getRecentPhotos(){
        return Image.find(Image.class,"foreign_id=?",userId);
    }
}
