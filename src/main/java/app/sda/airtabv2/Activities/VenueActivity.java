/*
 * Empty activity type that adds nothing to BaseActivity.
 */
package app.sda.airtabv2.Activities;

public class VenueActivity extends BaseActivity {
}
