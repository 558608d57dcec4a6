/*
 * Keeps the signed-in user as one stored Login record and reads feed, follow-request, check-in and
 * reward data out of the raw JSON copy kept in its json field. Writes go through
 * updateCurrentUser, which copies the known fields onto the record, saves it, runs the user JSON
 * through UserMapper, posts a "user_updated" event and fires a one-shot callback. Read helpers
 * parse Login.json again on each call and fall back to an empty array or null when a key is
 * absent. updateUserObject and removeCurrentCheckIn rebuild the JSON and send it back through
 * updateCurrentUser, while the follow-request removals save the JSON directly, without events.
 * Most methods dereference currentUser() without a check, so they expect a stored user.
 */
package app.sda.airtabv2.BusinessObjects;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;

import app.sda.airtabv2.Activities.LoginActivity;
import app.sda.airtabv2.Events.BottomNotificationEvent;
import app.sda.airtabv2.Events.CommonEvent;
import app.sda.airtabv2.Events.UserEvent;
import app.sda.airtabv2.Mapper.UserMapper;
import app.sda.airtabv2.Model.user.Login;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.GenericCallback;
import app.sda.airtabv2.Utils.ATDateUtils;
import app.sda.airtabv2.Utils.CoreStorage;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.StaticVars;

import com.facebook.login.LoginManager;

import io.branch.referral.Branch;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Eagerly created singleton; the private constructor leaves getInstance() as the only way in, so
 * the callback field is shared by every caller in the app.
 */
public class UserHelper {
    private static UserHelper ourInstance = new UserHelper();
    /**
     * One-shot listener: updateCurrentUser calls it with the saved data and then clears it, so it
     * has to be set again before each update it should observe.
     */
    private GenericCallback callback;
    private JSONObject object;


    public static UserHelper getInstance() {
        return ourInstance;
    }

    private UserHelper() {

    }

    public void setCallback(GenericCallback callback) {
        this.callback = callback;
    }

    /**
     * The always-true "1=1" clause matches every Login row, and the first one is treated as the
     * current user; an empty table gives null, which is what isLoggedIn tests.
     */
    public Login currentUser() {
        List<Login> users = Login.find(Login.class, "1=1");
        return users.size() > 0 ? users.get(0) : null;
    }

    /**
     * Clears every local trace of the session: all Login rows, the Facebook login session, the
     * stored CheckInInfo string and the static check-in flag, then posts two events so listeners
     * refresh, and finally logs out of Branch.
     */
    public void logout() {
        Login.deleteAll(Login.class);
        LoginManager.getInstance().logOut();
        CoreStorage.getInstance().setString("CheckInInfo", "");
        StaticVars.isCheckedIn = false;
        EventBus.getDefault().post(new UserEvent());
        EventBus.getDefault().post(new CommonEvent(this, "login_changed"));
        Branch.getInstance().logout();

    }


    /**
     * Overwrites whichever user is stored; when none exists, the two-argument overload creates a
     * new Login.
     */
    public long updateCurrentUser(JSONObject data) {
        return updateCurrentUser(data, currentUser());
    }

    /**
     * Copies each mapped field from data with CoreUtils.extractString, saves the record and
     * returns the database id from save(). Passing null for user creates a fresh row.
     */
    public long updateCurrentUser(JSONObject data, @Nullable Login user) {
        if (user == null) user = new Login();
        user.firstName = CoreUtils.extractString(data, "firstName");
        user.lastName = CoreUtils.extractString(data, "lastName");
        user.email = CoreUtils.extractString(data, "email");
        user.phone = CoreUtils.extractString(data, "phone");
        user.descriptionText = CoreUtils.extractString(data, "descriptionText");
        user.role = CoreUtils.extractString(data, "userRole");
        user.imageId = CoreUtils.extractString(data, "imageId");
        user.userId = CoreUtils.extractString(data, "id");
        user.birthDate = CoreUtils.parseDate(CoreUtils.extractString(data, "birthDate"));
        user.favoriteDrink = CoreUtils.extractString(data, "favoriteDrink");
        user.gender = CoreUtils.extractString(data, "gender");
        user.favoriteDrinkColor = CoreUtils.extractString(data, "favoriteDrinkColor");
        user.messageCount = CoreUtils.extractString(data, "messageCount");
        user.loginId = CoreUtils.extractString(data, "loginId");
        user.loginAccountType = CoreUtils.extractString(data, "loginAccountType");
        user.followingCount = CoreUtils.extractString(data, "followingCount");
        user.followerCount = CoreUtils.extractString(data, "followerCount");
        // When the extracted token is empty, the token already on the record is kept, so a payload
        // without one does not wipe the session token.
        String token = CoreUtils.extractString(data, "token");
        if (!token.equals("")) {
            user.setToken(token);

        }
        user.createdAt = CoreUtils.parseDate(CoreUtils.extractString(data, "createdAt"));
        user.updatedAt = CoreUtils.parseDate(CoreUtils.extractString(data, "updatedAt"));

        // The whole payload is kept verbatim; every getter below reads this copy, so keys that
        // have no column, such as feeds, rewards and the check-in, live only here.
        user.json = data.toString();
        long dbId = user.save();
        UserMapper mapper = new UserMapper();
        // The single user object is wrapped in an array because UserMapper.mapList takes a list.
        JSONArray array = new JSONArray();
        array.put(data);
        mapper.mapList(array);
        // Posted after save(), so a listener that reads currentUser() already sees the new data.
        EventBus.getDefault().post(new CommonEvent(null, "user_updated"));
        if (callback != null) {
            callback.onSuccess(data);
            // Cleared after one use so a later, unrelated update does not call the same listener
            // again.
            callback = null;
        }

        return dbId;
    }

    /**
     * Refreshes the stored user only when someone is logged in: success feeds the response into
     * updateCurrentUser, and failure shows a bottom notification.
     */
    public void reSync(Context context) {
        if (isLoggedIn()) {
            DataCommunicator dataCommunicator = new DataCommunicator(context);
            dataCommunicator.resyncCurrentUser(new GenericCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    // currentUser() is read when the response arrives, so the row stored at that
                    // moment is the one overwritten.
                    UserHelper.this.updateCurrentUser(response, currentUser());
                }

                @Override
                public void onFail(String error) {
                    EventBus.getDefault().post(new BottomNotificationEvent("There was a problem getting user recent data"));
                }
            });
        }
    }

    /**
     * Unlike the Context overload, this one neither checks login nor saves the response; it hands
     * the raw response to the caller, whose callback must be non-null. A failure shows the bottom
     * notification and also reaches callback.onFail.
     */
    public void reSync(final GenericCallback callback) {

            DataCommunicator dataCommunicator = new DataCommunicator();
            dataCommunicator.resyncCurrentUser(new GenericCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    callback.onSuccess(response);
                }

                @Override
                public void onFail(String error) {
                    EventBus.getDefault().post(new BottomNotificationEvent("There was a problem getting user recent data"));
                    callback.onFail(error);
                }
            });


    }

    /**
     * Sets or replaces one top-level key in the stored JSON and saves through updateCurrentUser,
     * so the mapped fields, the events and any pending callback run just as for a server update.
     */
    public void updateUserObject(String key, Object object) {
        try {
            JSONObject jsonObject = new JSONObject(currentUser().json);
            jsonObject.put(key, object);
            updateCurrentUser(jsonObject, currentUser());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns followRequestsReceived from the stored JSON, or a new empty array when the key is
     * missing or not an array.
     */
    public JSONArray getPendingFollowRequests() {
        JSONArray items = new JSONArray();
        try {
            JSONObject user = new JSONObject(currentUser().json);
            items = user.getJSONArray("followRequestsReceived");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Scans every pending request and keeps the last one whose userId matches, tagging it with its
     * index under "position" so the caller can pass that to removePendingRequest. The tag is set
     * on a freshly parsed copy and is never saved; no match gives null.
     */
    public JSONObject getPendingFollowRequestInfo(String userId) {
        JSONArray items = getPendingFollowRequests();
        JSONObject item = null;
        for (int i = 0; i < items.length(); i++) {
            try {
                if (CoreUtils.extractString(items.getJSONObject(i), "userId").equals(userId)) {
                    item = items.getJSONObject(i);
                    item.put("position", i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return item;
    }

    /**
     * Removes the entry at index and writes the edited JSON straight onto the Login row with
     * save(), skipping updateCurrentUser, so no event or callback fires. JSONArray.remove exists
     * only from API 19 (KITKAT), so on older devices nothing changes.
     */
    public void removePendingRequest(int index) {
        JSONArray items = getPendingFollowRequests();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            items.remove(index);
            try {
                JSONObject user = new JSONObject(currentUser().json);
                user.put("followRequestsReceived", items);
                Login userItem = currentUser();
                userItem.json = user.toString();
                userItem.save();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as getPendingFollowRequests, but for the followRequestsSent key.
     */
    public JSONArray getSentFollowRequests() {
        JSONArray items = new JSONArray();
        try {
            JSONObject user = new JSONObject(currentUser().json);
            items = user.getJSONArray("followRequestsSent");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Mirror of removePendingRequest for sent requests: it saves directly, fires no events and
     * does nothing below API 19.
     */
    public void removeSentFollowRequest(int index) {
        JSONArray items = getSentFollowRequests();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            items.remove(index);
            try {
                JSONObject user = new JSONObject(currentUser().json);
                user.put("followRequestsSent", items);
                Login userItem = currentUser();
                userItem.json = user.toString();
                userItem.save();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns recentFeedEntries after filterFeed drops incomplete items; a missing key, or any
     * other exception such as having no stored user, gives an empty array.
     */
    public JSONArray getRecentFeedEntries() {
        JSONArray items = new JSONArray();
        try {
            JSONObject user = new JSONObject(currentUser().json);
            items = user.getJSONArray("recentFeedEntries");
            items = filterFeed(items);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        return items;
    }

    /**
     * Same as getRecentFeedEntries, but for followedFeedEntries.
     */
    public JSONArray getFollowedFeedEntries() {
        JSONArray items = new JSONArray();
        try {
            JSONObject user = new JSONObject(currentUser().json);
            items = user.getJSONArray("followedFeedEntries");
            items = filterFeed(items);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        return items;
    }

    /**
     * Keeps an item unless it is a UserProfilePost without profilePost.userInfo or a
     * DrinkRedemption without brandInfo; any other docType passes through unchanged. Example:
     * [{docType:"DrinkRedemption"}, {docType:"Checkin"}] gives only the second. An item without
     * docType throws out of the loop, and the items kept so far are returned.
     */
    private JSONArray filterFeed(JSONArray items) {
        JSONArray outputArray = new JSONArray();

        try {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                switch (item.getString("docType")) {
                    case "UserProfilePost":
                        if (item.has("profilePost") && item.getJSONObject("profilePost").has("userInfo")) {
                            outputArray.put(item);
                        }
                        break;
                    case "DrinkRedemption":
                        if (item.has("brandInfo")) {
                            outputArray.put(item);
                        }
                        break;
                    default:
                        outputArray.put(item);
                        break;

                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return outputArray;

    }

    public String getAvatarUrl(@Nullable String size) {
        return CoreUtils.avatarUrl(currentUser(), size);
    }

    /**
     * Needs a logged-in user, since currentUser() is dereferenced directly.
     */
    public String getLoginUserId() {
        return currentUser().userId;
    }

    public boolean isLoggedIn() {
        return currentUser() != null;
    }

    public void openLogin(Context context) {
        Intent i = new Intent(context, LoginActivity.class);
        context.startActivity(i);
    }

    /**
     * Saves the incremented follower count first, then removes the accepted request at index;
     * removePendingRequest reloads the row, so the new count is already on it. Counts are stored
     * as strings: "4" becomes "5", and a non-numeric value throws NumberFormatException.
     */
    public void followerAdded(int index) {
        Login user = currentUser();
        user.followerCount = String.valueOf(Integer.parseInt(currentUser().followerCount) + 1);
        user.save();
        removePendingRequest(index);
    }

    /**
     * Decrements the follower count, clamped at zero: "3" becomes "2", and "0" stays "0".
     */
    public void followerRemoved() {
        Login user = currentUser();
        int count = Integer.parseInt(currentUser().followerCount) - 1;
        if (count < 0) count = 0;
        user.followerCount = String.valueOf(count);
        user.save();
    }

    /**
     * Same clamped decrement as followerRemoved, applied to followingCount.
     */
    public void unfollowed() {
        Login user = currentUser();
        int count = Integer.parseInt(currentUser().followingCount) - 1;
        if (count < 0) count = 0;
        user.followingCount = String.valueOf(count);
        user.save();
    }

    /**
     * Returns venuesFollowed, or an empty array when the key is missing or any other exception
     * occurs.
     */
    public JSONArray getVenueFollowed() {
        JSONArray items = new JSONArray();
        try {
            JSONObject user = new JSONObject(currentUser().json);
            items = user.getJSONArray("venuesFollowed");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        return items;
    }

    /**
     * Reads the nested currentDrinkStatus.activeDrinkRedemptions; if either level is missing, the
     * result is an empty array.
     */
    public JSONArray getActiveDrinkRedemptions() {
        JSONArray items = new JSONArray();
        try {
            JSONObject user = new JSONObject(currentUser().json);
            items = user.getJSONObject("currentDrinkStatus").getJSONArray("activeDrinkRedemptions");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        return items;
    }

    /**
     * Returns the first active redemption whose confirmed flag is false, or null when all are
     * confirmed or there are none; an entry without a boolean confirmed is skipped.
     */
    public JSONObject getCurrentDrinkRequest() {
        JSONArray activeRedemptions = getActiveDrinkRedemptions();
        for (int i = 0; i < activeRedemptions.length(); i++) {
            try {
                if (!activeRedemptions.getJSONObject(i).getBoolean("confirmed")) return activeRedemptions.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Keeps only rewards whose redeemByDate is not formatted as "expired" by
     * ATDateUtils.formatRewardDate, and stores that formatted text under "exp" on each kept item.
     * A malformed entry throws out of the loop, returning the rewards collected so far.
     */
    public JSONArray getActiveRewards() {
        JSONArray items = new JSONArray();
        JSONArray activeItems = new JSONArray();
        try {
            JSONObject user = new JSONObject(currentUser().json);
            items = user.getJSONArray("activeRewards");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                String exp = ATDateUtils.formatRewardDate(CoreUtils.parseDate(item.getString("redeemByDate")));
                if (!exp.equals("expired")) {
                    item.put("exp", exp);
                    activeItems.put(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return activeItems;
    }

    /**
     * Returns rewards that have neither brand nor venue limits, plus brand-limited rewards that
     * list brandId; a reward limited only by venue is left out. It reads the raw activeRewards, so
     * no expiry filter applies, and a reward naming brandId twice is added twice.
     */
    public JSONArray getActiveRewards(String venueId, String brandId) {
        JSONArray items = new JSONArray();
        try {
            JSONObject user = new JSONObject(currentUser().json);
            JSONArray rewards = user.getJSONArray("activeRewards");
            for (int i = 0; i < rewards.length(); i++) {
                JSONObject reward = rewards.getJSONObject(i).getJSONObject("reward");
                JSONArray venueIds = reward.getJSONArray("venueIds");
                JSONArray brands = reward.getJSONArray("brands");
                if (brands.length() == 0 && venueIds.length() == 0) {
                    items.put(rewards.getJSONObject(i));
                } else if (brands.length() > 0) {
                    for (int brandCounter = 0; brandCounter < brands.length(); brandCounter++) {
                        if (brandId.equals(brands.getJSONObject(brandCounter).getString("id"))) {
                            items.put(rewards.getJSONObject(i));
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Searches getActiveRewards, so expired rewards never match; returns the last entry whose _id
     * equals id, or null.
     */
    public JSONObject getRewardById(String id) {
        JSONArray items = getActiveRewards();
        JSONObject output = null;
        for (int i = 0; i < items.length(); i++) {
            try {
                if (items.getJSONObject(i).getString("_id").equals(id)) output = items.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return output;
    }

    /**
     * Sums numberLeft over the unexpired active rewards, skipping an entry without a numeric
     * numberLeft. Example: rewards with 2 and 3 left give 5.
     */
    public int countActiveReward() {
        JSONArray items = getActiveRewards();
        int count = 0;
        for (int i = 0; i < items.length(); i++) {
            try {
                int left = items.getJSONObject(i).getInt("numberLeft");
                count += left;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Same sum as countActiveReward(), but over the array the caller passes.
     */
    public int countActiveReward(JSONArray items) {
        int count = 0;
        for (int i = 0; i < items.length(); i++) {
            try {
                int left = items.getJSONObject(i).getInt("numberLeft");
                count += left;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Sums the nested reward.numberRemaining of each entry; an entry lacking it adds nothing.
     */
    public int countRemainigDrinks(JSONArray items) {
        int count = 0;
        for (int i = 0; i < items.length(); i++) {
            try {
                int left = items.getJSONObject(i).getJSONObject("reward").getInt("numberRemaining");
                count += left;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    public boolean canRedeemReward() {
        JSONArray items = getActiveRewards();

        return false;
    }

    /**
     * Unexpired rewards with an empty venueIds list and at least one use left, whatever their
     * brand limits.
     */
    public JSONArray anywhereRewards() {
        JSONArray items = new JSONArray();
        JSONArray rewards = getActiveRewards();
        for (int i = 0; i < rewards.length(); i++) {
            try {
                if (rewards.getJSONObject(i).getJSONObject("reward").getJSONArray("venueIds").length() == 0 && rewards.getJSONObject(i).getInt("numberLeft") > 0) {
                    items.put(rewards.getJSONObject(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return items;
    }

    /**
     * Narrows anywhereRewards further to rewards that also have an empty brands list.
     */
    public JSONArray anyBrandAnyWhereRewards() {
        JSONArray items = new JSONArray();
        JSONArray rewards = getActiveRewards();
        for (int i = 0; i < rewards.length(); i++) {
            try {
                JSONObject reward = rewards.getJSONObject(i).getJSONObject("reward");
                if (reward.getJSONArray("venueIds").length() == 0 && reward.getJSONArray("brands").length() == 0 && rewards.getJSONObject(i).getInt("numberLeft") > 0) {
                    items.put(rewards.getJSONObject(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return items;
    }

    public JSONArray redeemableBrandsInVenue(JSONArray brands, String venueJson) {
        JSONArray items = new JSONArray();
        JSONArray rewards = getActiveRewards();
        for (int i = 0; i < rewards.length(); i++) {
            try {
                JSONObject reward = rewards.getJSONObject(i).getJSONObject("reward");
                if (reward.getJSONArray("venueIds").length() == 0 && reward.getJSONArray("brands").length() == 0 && rewards.getJSONObject(i).getInt("numberLeft") > 0) {
                    items.put(rewards.getJSONObject(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return items;
    }

    public JSONArray rewardsInVenue(String venueId) {
        JSONArray items = new JSONArray();
        return items;
    }

    /**
     * Unexpired rewards with uses left whose brands list includes brandId; a reward with no brands
     * is not returned here, unlike getActiveRewards(venueId, brandId).
     */
    public JSONArray rewardsOfBrand(String brandId) {
        JSONArray items = new JSONArray();
        JSONArray rewards = getActiveRewards();
        for (int i = 0; i < rewards.length(); i++) {
            try {
                JSONObject reward = rewards.getJSONObject(i).getJSONObject("reward");
                if (reward.getJSONArray("brands").length() > 0) {
                    JSONArray brands = reward.getJSONArray("brands");
                    for (int brandIndex = 0; brandIndex < brands.length(); brandIndex++) {
                        if (brands.getJSONObject(brandIndex).getString("id").equals(brandId) && rewards.getJSONObject(i).getInt("numberLeft") > 0)
                            items.put(rewards.getJSONObject(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return items;
    }

    /**
     * Compares venueId with the value extractString returns for the key "checkInVenueInfo-venueId"
     * on the current check-in. When there is no check-in, it also blanks the stored CheckInInfo
     * string before returning false.
     */
    public boolean isCheckedInToVenue(String venueId) {
        if (getInstance().isLoggedIn()) {
            JSONObject currentCheckIn = getCurrentCheckIn();
            if (currentCheckIn == null) {
                CoreStorage.getInstance().setString("CheckInInfo", "");
            } else {
                String chk_venueId = CoreUtils.extractString(currentCheckIn, "checkInVenueInfo-venueId");
                return venueId.equals(chk_venueId);
            }
        }
        return false;
    }

    /**
     * Returns the currentCheckIn object, or null when the key is missing or not an object; the
     * exception is swallowed silently here, unlike in the other getters.
     */
    public JSONObject getCurrentCheckIn() {
        String loginUserJSON = currentUser().json;
        JSONObject checkIn = null;
        try {
            JSONObject currentUserJson = new JSONObject(loginUserJSON);
            checkIn = currentUserJson.getJSONObject("currentCheckIn");
        } catch (JSONException e) {
        }
        return checkIn;
    }

    /**
     * Drops currentCheckIn and saves through updateCurrentUser, so "user_updated" listeners learn
     * of the change.
     */
    public void removeCurrentCheckIn() {
        String loginUserJSON = currentUser().json;
        try {
            JSONObject currentUserJson = new JSONObject(loginUserJSON);
            currentUserJson.remove("currentCheckIn");
            updateCurrentUser(currentUserJson, currentUser());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a freshly parsed copy, so edits to it are not saved; text that is not valid JSON
     * gives an empty object.
     */
    public JSONObject getUserJSON(){
        JSONObject userJson = new JSONObject();
        try {
            userJson = new JSONObject(currentUser().json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userJson;
    }

}
