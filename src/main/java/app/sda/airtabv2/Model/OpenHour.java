/*
 * Sugar ORM record for one open and close time slot, linked to a VenueHour row through
 * venueHourId.
 */
package app.sda.airtabv2.Model;

import com.orm.SugarRecord;

public class OpenHour extends SugarRecord {
    public long venueHourId;
    public String openHour;
    public String closeHour;
    public int openMinutes;
    public int closeMinutesOffset;
    public String label;
}
