/*
 * Sugar ORM record for a queued network request: key, method code, endpoint, time added and
 * payload.
 */
package app.sda.airtabv2.Model;

import com.orm.SugarRecord;

import java.util.Date;

public class NetworkQueue extends SugarRecord {
    public String key;
    public int method;
    public String endpoint;
    public Date addedDate;
    public String data;

    public static void clean() {
        // Deletes rows whose added_date compares less than the current date's text form.
        NetworkQueue.deleteAll(NetworkQueue.class, "added_date<?",  new Date().toString());
    }

}
