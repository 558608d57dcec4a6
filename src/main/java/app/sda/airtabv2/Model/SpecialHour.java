/*
 * Sugar ORM record for a venue's special hours over a date range, linked by the venue's row id.
 */
package app.sda.airtabv2.Model;

import com.orm.SugarRecord;

import java.util.Date;

public class SpecialHour extends SugarRecord {
    public Date startDate;
    public Date stopDate;
    public String hours;
    public long venueId;
    public String hoursId;
}
