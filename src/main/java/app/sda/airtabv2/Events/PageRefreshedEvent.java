/*
 * A marker event with no fields, so subscribers react to its type alone.
 */
package app.sda.airtabv2.Events;

public class PageRefreshedEvent {
}
