package app.sda.airtabv2.Activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import app.sda.airtabv2.Components.BottomNotification;
import app.sda.airtabv2.Events.BottomNotificationEvent;

/*
BaseActivity is the parent of the app's screens: it colours the status bar and lays the in-app
banner (BottomNotification) over each screen for BottomNotificationEvent messages, except on a
screen that subscribes to those messages itself and shows them its own way.
Screens register themselves on the EventBus
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        for (Method m : getClass().getMethods()) {
            if (m.isAnnotationPresent(Subscribe.class) && m.getParameterTypes()[0] == BottomNotificationEvent.class) return;
        }
        addContentView(new BottomNotification(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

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
