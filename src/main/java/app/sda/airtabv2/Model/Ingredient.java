/*
 * Sugar ORM record for one recipe ingredient, linked to its recipe by recipeId.
 */
package app.sda.airtabv2.Model;

import com.orm.SugarRecord;

public class Ingredient extends SugarRecord {
    public String recipeId;
    public String quantity;
    public String name;
}
