/*
 * A marker event class with no fields, so its type alone is the message.
 */
package app.sda.airtabv2.Events;

public class NetworkConnected {
}
