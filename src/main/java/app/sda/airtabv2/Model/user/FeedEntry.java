/*
 * Declares an empty public type with no fields, constructors or methods beyond the default.
 */
package app.sda.airtabv2.Model.user;

public class FeedEntry {
}
