/*
 * Sugar ORM record for a friend: first and last name, a Picture, the date added and a user ID.
 */
package app.sda.airtabv2.Model;

import app.sda.airtabv2.Model.user.Picture;

import com.orm.SugarRecord;

import java.util.Date;

public class Friend extends SugarRecord {

    public String firstName;
    public String lastName;
    public Picture picture;
    public Date addedDate;
    public String userID;

}
