/*
 * Sugar ORM record that pairs a beacon identifier with a venue identifier.
 */
package app.sda.airtabv2.Model;

import com.orm.SugarRecord;

public class Beacon extends SugarRecord {
    public String beaconId;
    public String venueId;
}
