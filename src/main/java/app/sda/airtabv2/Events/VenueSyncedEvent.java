package app.sda.airtabv2.Events;

/**
 * Venue event bus methods
 *
 */
public class VenueSyncedEvent {
}
