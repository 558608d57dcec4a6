/*
 * Integer constants 0 to 3 naming four tab positions.
 */
package app.sda.airtabv2.BusinessObjects;

public class TabPosition {
    public static final int HOME = 0;
    public static final int ACTIVITY = 1;
    public static final int PROFILE = 2;
    public static final int MORE = 3;
}
