/*
 * Stores each user object of a JSON array twice: once as a UserBak row with fields copied one by
 * one, and once as a User row holding the raw JSON text. Both rows are matched to existing rows by
 * the payload's "id", so a repeated sync updates them instead of adding duplicates. After each
 * UserBak save, an optional syncHandler receives the saved row id.
 */
package app.sda.airtabv2.Mapper;

import app.sda.airtabv2.Model.user.User;
import app.sda.airtabv2.Model.user.UserBak;
import app.sda.airtabv2.Utils.CoreUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserMapper {
    /**
     * Optional callback; when set, addTodb hands it the row id of every UserBak it saves, even
     * when the recentPhotos step fails.
     */
    public SyncHandler syncHandler;
    UserBak userBak;
    public void map(JSONObject data){

    }

    /**
     * Each element has its own try, so an element that is not an object is logged and skipped
     * while the rest are still stored.
     */
    public void mapList(JSONArray userList) {
        for (int i = 0; i < userList.length(); i++) {
            JSONObject userJson = null;
            try {
                userJson = userList.getJSONObject(i);
                String userId = CoreUtils.extractString(userJson,"id");
                // Reuses the first UserBak already stored under this id, so a repeated sync
                // updates that row; otherwise a new row is built.
                List<UserBak> syncedUserBaks = UserBak.find(UserBak.class,"user_id=?",userId);
                UserBak userBak;
                if (syncedUserBaks.isEmpty()){
                    userBak = new UserBak();
                }else{
                    userBak = syncedUserBaks.get(0);
                }
                addTodb(userJson,userBak);


                List<User> syncedUser = User.find(User.class,"user_id=?",userId);
                // The User row keeps only the id and the whole JSON text, and is matched by
                // user_id the same way, falling back to a fresh object.
                User user = new User();
                if(!syncedUser.isEmpty()){
                    user = syncedUser.get(0);
                }
                user.userId = userId;
                user.setObjectString(userJson.toString());
                user.save();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void addTodb(JSONObject data, UserBak userBak) {
        userBak.firstName = CoreUtils.extractString(data,"firstName");
        userBak.lastName = CoreUtils.extractString(data,"lastName");
        userBak.email = CoreUtils.extractString(data,"email");
        userBak.phone = CoreUtils.extractString(data,"phone");
        userBak.descriptionText = CoreUtils.extractString(data,"descriptionText");
        userBak.role = CoreUtils.extractString(data,"userRole");
        userBak.imageId = CoreUtils.extractString(data,"imageId");
        userBak.userId = CoreUtils.extractString(data,"id");
        userBak.birthDate = CoreUtils.parseDate(CoreUtils.extractString(data,"birthDate"));
        userBak.favoriteDrink = CoreUtils.extractString(data,"favoriteDrink");
        userBak.gender = CoreUtils.extractString(data,"gender");
        userBak.favoriteDrinkColor = CoreUtils.extractString(data,"favoriteDrinkColor");
        userBak.messageCount = CoreUtils.extractString(data,"messageCount");
        userBak.loginId = CoreUtils.extractString(data,"loginId");
        userBak.loginAccountType = CoreUtils.extractString(data,"loginAccountType");
        userBak.followingCount = CoreUtils.extractString(data,"followingCount");
        userBak.followerCount = CoreUtils.extractString(data,"followerCount");
        userBak.facebookId = CoreUtils.extractString(data,"facebookId");
        String token = CoreUtils.extractString(data,"token");
        // Only a non-empty token is written, so a blank one never replaces a token stored earlier
        // on a reused row.
        if (!token.equals("")){
            userBak.setToken(token);
        }
        userBak.createdAt = CoreUtils.parseDate(CoreUtils.extractString(data,"createdAt"));
        userBak.updatedAt = CoreUtils.parseDate(CoreUtils.extractString(data,"updatedAt"));
        long dbId = userBak.save();//returns row id
        //saving recent photos
        try {
            // The row is saved before photos are synced, so a missing or non-array recentPhotos
            // key is only logged, and the callback below still runs.
            JSONArray recentPhotos = data.getJSONArray("recentPhotos");
            userBak.syncRecentPhotos(recentPhotos);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        if(syncHandler != null){
            syncHandler.onSync(dbId);
        }
    }
}
