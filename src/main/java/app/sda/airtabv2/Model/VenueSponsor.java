/*
 * Sugar ORM record for a sponsor, with name and image, of the venue whose row id is venueId.
 */
package app.sda.airtabv2.Model;

import com.orm.SugarRecord;

public class VenueSponsor extends SugarRecord {
    public long venueId;
    public String sponsorId;
    public String imageId;
    public String name;

}
