/*
 * Stores one friend from JSON as a Friend row keyed by user id. It reuses an existing row and its
 * picture, and reports the saved row id to the handler when one is set.
 */
package app.sda.airtabv2.Mapper;

import app.sda.airtabv2.Model.Friend;
import app.sda.airtabv2.Model.user.Picture;
import app.sda.airtabv2.Utils.CoreUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FriendMapper extends BaseMapper {

    @Override
    public void map(JSONObject data) {

        String ID = CoreUtils.extractString(data, "id-value");

        // A literal "null" id becomes "000", so every friend without an id shares, and overwrites,
        // that one row.
        if ("null".equals(ID)) {
            ID = "000";
        }

        List<Friend> friends = Friend.find(Friend.class, "user_id=?", ID);

        Friend friend;

        if (friends.isEmpty()) {
            friend = new Friend();
        } else {
            friend = friends.get(0);
        }

        friend.firstName = CoreUtils.extractString(data, "name-first");
        friend.lastName = CoreUtils.extractString(data, "name-last");
        friend.userID = ID;
        // Reset to the current time on every map, so it records the latest sync rather than the
        // first one.
        friend.addedDate = new Date();

        Picture picture = friend.picture;
        if (picture == null) {
            picture = new Picture();
        }
        picture.setLarge(CoreUtils.extractString(data, "picture-large"));
        picture.setThumbnail(CoreUtils.extractString(data, "picture-thumbnail"));
        picture.setMedium(CoreUtils.extractString(data, "picture-medium"));
        picture.save();

        friend.picture = picture;

        long obId = friend.save();

        if (syncHandler != null) {
            syncHandler.onSync(obId);
        }
    } // map

}
