package app.sda.airtabv2.Events;

/**

 * Event bus provisions
 *
 */
public class VenueSyncedAllEvent {
}
