/*
 * Sugar ORM record holding a user id, a liked date and a sync flag.
 */
package app.sda.airtabv2.Model.user;

import com.orm.SugarRecord;

import java.util.Date;

public class Favourite extends SugarRecord {
    public String userId;
    public Date likedDate;
    public boolean isSynced;

}
