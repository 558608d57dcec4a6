package app.sda.airtabv2.Events;

/**
 * event bus callback
 *
 */
public class EventsSynced {
}
