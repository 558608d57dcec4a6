/*
 * Keeps a user id and a raw JSON string as a Sugar ORM record and exposes the parsed form for key
 * and array lookups. Setting the string parses it at once into the shared JSONObject, which get,
 * getRecentFeedEntries and getJSONArray then read. setObject can replace that object directly
 * without touching the stored string.
 */
package app.sda.airtabv2.Model.user;

import app.sda.airtabv2.Utils.CoreUtils;

import com.orm.SugarRecord;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User extends SugarRecord {
    public String userId;
    private String objectString;
    JSONObject object;

    public void setObjectString(String objectString) {
        this.objectString = objectString;
        parse();
    }
    /**
     * Matches the user_id column that Sugar ORM derives from userId; the first match wins, and no
     * match gives null.
     */
    public static User getUser(String userId){
        List<User> users=User.find(User.class,"user_id=?",userId);
        return users.size()>0?users.get(0):null;
    }
    public User() {
        if (objectString != null)
            parse();
    }
    /**
     * Returns an empty string, not null, while no object has been parsed or set.
     */
    public String get(String key){
        if(object!=null){
          return  CoreUtils.extractString(object,key);
        }
      return "";
    }

    public void setObject(JSONObject object) {
        this.object = object;
    }

    public JSONObject getObject() {
        return object;
    }
    /**
     * Malformed JSON only prints a stack trace and leaves object as it was.
     */
    public void parse(){
        try {
            this.object = new JSONObject(objectString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Any failure, such as a missing key or no parsed object, returns the fresh empty array
     * instead.
     */
    public JSONArray getRecentFeedEntries(){
        JSONArray entries=new JSONArray();
        try{
            entries=object.getJSONArray("recentFeedEntries");
        }catch (Exception e){
            e.printStackTrace();
        }
        return entries;
    }
    /**
     * A missing key, or a value that is not an array, gives a new empty array.
     */
    public JSONArray getJSONArray(String key){
        JSONArray jsonArray=null;
        try {
            jsonArray=object.getJSONArray(key);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonArray=new JSONArray();
        }
        return jsonArray;
    }

}
