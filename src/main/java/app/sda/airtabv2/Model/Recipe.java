/*
 * Sugar ORM record for a brand's recipe, with methods that replace its Image and Ingredient rows
 * from JSON and read them back, all keyed by recipeId. Each sync deletes the existing rows for
 * recipeId before it inserts new ones, so recipeId must be set before either sync is called.
 */
package app.sda.airtabv2.Model;

import app.sda.airtabv2.Utils.CoreUtils;

import com.orm.SugarRecord;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Recipe extends SugarRecord{
    public Date createdAt;
    public Date updatedAt;
    public String recipeId;
    public String name;
    public String description;
    public String brandId;

    public void syncImages(JSONArray images) {
        // Image rows are matched on foreign_id, the same column that brand images use, here with
        // this recipe's recipeId as the value.
        Image.deleteAll(Image.class, "foreign_id=?", this.recipeId);
        for (int i = 0; i < images.length(); i++) {
            Image rec = new Image();
            try {
                rec.imageId = images.getString(i);
                rec.foreignId = this.recipeId;
                rec.save();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public void syncIngeredients(JSONArray ingredients) {
        Ingredient.deleteAll(Ingredient.class, "recipe_id=?", this.recipeId);
        for (int i = 0; i < ingredients.length(); i++) {
            Ingredient rec = new Ingredient();
            try {
                // An entry that cannot be read as an object is printed and skipped, and the
                // remaining ingredients are still saved.
                JSONObject json = ingredients.getJSONObject(i);
                rec.name = CoreUtils.extractString(json,"name");
                rec.quantity = CoreUtils.extractString(json,"quantity");
                rec.recipeId = this.recipeId;
                rec.save();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads back the rows that syncIngeredients saved for this recipeId.
     */
    public List<Ingredient> ingredients() {
        return Ingredient.find(Ingredient.class, "recipe_id=?", this.recipeId);
    }

    public List<Image> getImages() {
        return Image.find(Image.class, "foreign_id=?", this.recipeId);
    }
}
