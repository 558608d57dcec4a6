package app.sda.airtabv2.Events;

/**
 * Even bus provisions
 *
 */
public class SingleVenueSyncedEvent {
}
