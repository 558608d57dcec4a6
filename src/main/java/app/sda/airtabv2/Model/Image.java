/*
 * Sugar ORM record linking an image ID to a venue or to another owner.
 */
package app.sda.airtabv2.Model;

import com.orm.SugarRecord;

public class Image extends SugarRecord {
    public String imageId;
    public long venueId;
    public String foreignId;
    public String type;
}
