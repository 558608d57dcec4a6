package app.sda.airtabv2.Activities;

import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

/*
BaseActivity is the parent of the app's screens: it colours the status bar.
Screens register themselves on the EventBus
 */
public class BaseActivity extends AppCompatActivity {

    public void statusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    public void setStatusBarTranslucent(boolean translucent) {
        if (translucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
