/*
 * Sugar ORM record for a brand, with a static lookup by its brandId column.
 */
package app.sda.airtabv2.Model;

import com.orm.SugarRecord;

import java.util.List;

public class Brand extends SugarRecord {
    public String brandId;
    public String name;
    public String logoImage;
    public boolean deactivated;
    public String json;

    /**
     * Queries the brand_id column and returns the first match, or null when there is none, so
     * callers must handle null.
     */
    public static Brand findByid(String id) {
        List<Brand> brands = find(Brand.class, "brand_id=?", id);
        if (brands.size() > 0) {
            return brands.get(0);
        }
        return null;
    }
}
