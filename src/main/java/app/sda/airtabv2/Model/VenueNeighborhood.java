/*
 * Sugar ORM record naming a neighborhood of the venue whose row id is venueId.
 */
package app.sda.airtabv2.Model;

import com.orm.SugarRecord;

public class VenueNeighborhood extends SugarRecord {
    public long venueId;
    public String name;
    public VenueNeighborhood() {
    }
}
