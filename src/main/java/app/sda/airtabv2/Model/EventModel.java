/*
 * Sugar ORM record for an event tied to a brand and a venue, with helpers that replace the brand's
 * stored images and recipes from JSON arrays and read them back by brandId. Each sync method first
 * deletes the old child rows and then saves one row per array entry, so brandId must be set before
 * either is called. The raw event JSON is kept in json and parsed again on demand to pull out the
 * brand object.
 */
package app.sda.airtabv2.Model;

import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.EventHelper;

import com.orm.SugarRecord;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventModel extends SugarRecord {
    public String eventId;
    public String brandId;
    public String brandName;
    public String eventType;
    public String brandDescription;
    public String brandLogo;
    public String brandColor;
    public String venueId;
    public Date   startDate;
    public Date   stopDate;
    public String title;
    public String description;
    public String notes;
    public String imageId;
    public boolean isAllDay;
    public boolean isVenueEvent;
    public String json;
    public String drinksPerUser;
    public String drinksRemaining;


    public void syncBrandImages(JSONArray images) {
        // Clears this brand's existing Image rows first, so repeated syncs replace the images
        // instead of adding duplicates; an entry that fails to read is printed and skipped while
        // the loop continues.
        Image.deleteAll(Image.class, "foreign_id=?", brandId);

        for (int i = 0; i < images.length(); i++) {
            Image rec = new Image();
            try {
                rec.imageId = images.getString(i);
                rec.foreignId = brandId;
                rec.save();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void syncRecipes(JSONArray recipes) {
        // Deletes only the Recipe rows for this brand; each recipe's Ingredient and Image rows are
        // replaced inside its own sync calls below.
        Recipe.deleteAll(Recipe.class, "brand_id=?", brandId);

        for (int i = 0; i < recipes.length(); i++) {
            try {
                Recipe rec = new Recipe();
                JSONObject json = recipes.getJSONObject(i);
                rec.brandId = brandId;
                rec.createdAt =  CoreUtils.parseDate(CoreUtils.extractString(json, "createdAt"));
                rec.updatedAt =  CoreUtils.parseDate(CoreUtils.extractString(json, "updatedAt"));
                rec.description = CoreUtils.extractString(json, "description");
                rec.recipeId = CoreUtils.extractString(json, "id");
                rec.name = CoreUtils.extractString(json, "name");
                // Both child syncs key their rows by recipeId, which is assigned just above, so
                // they must run after it. A missing imageIds or ingredients array throws, and this
                // recipe is then not saved.
                rec.syncImages(json.getJSONArray("imageIds"));
                rec.syncIngeredients(json.getJSONArray("ingredients"));
                rec.save();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public List<Image> getBrandImages() {
        return Image.find(Image.class, "foreign_id=?", this.brandId);
    }

    public List<Recipe> getRecipes() {
        return Recipe.find(Recipe.class, "brand_id=?", this.brandId);
    }

    public static List<EventModel> getUpcomingEvents() {
        // Returns every stored event ordered by start_date descending, with no date filter.
        return EventModel.listAll(EventModel.class, "start_date desc");
    }

    public JSONObject getBrandJson() {
        JSONObject obj = new JSONObject();

        // If json cannot be parsed, the exception is printed and the empty object created above is
        // returned instead of null.
        try {
            obj = EventHelper.getBrandFromEvent(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  obj;
    }

    public static EventModel getEventById(String id){
        // Returns the first event whose event_id matches, or null.
        List<EventModel> events = EventModel.find(EventModel.class, "event_id=?", id);
        if (events.size()>0){
            return  events.get(0);
        }
        return null;
    }
}
