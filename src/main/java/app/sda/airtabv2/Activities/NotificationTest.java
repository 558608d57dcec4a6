package app.sda.airtabv2.Activities;

import android.os.Bundle;

import app.sda.airtabv2.R;

/**
 * Screen opened from the picture notification of NotificationMapper.
 */
public class NotificationTest extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_test);
    }
}
