/*
 * Sugar ORM record for one day's hours of a venue. getOpenHours finds the OpenHour rows whose
 * venueHourId equals this row's database id.
 */
package app.sda.airtabv2.Model;

import com.orm.SugarRecord;

import java.util.List;

public class VenueHour extends SugarRecord {
    public long venueId;
    public String hoursId;
    public String dayOfWeek;
    public String hours;

    public List<OpenHour> getOpenHours() {
        return OpenHour.find(OpenHour.class, "venue_hour_id =?", this.getId().toString());
    }

}
