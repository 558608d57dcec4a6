/*
 * A launcher screen that shows no layout. It opens the intro on first run, or the main screen
 * otherwise, passing along any incoming data Uri. It then finishes.
 */
package app.sda.airtabv2.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import app.sda.airtabv2.MainActivityV2;
import app.sda.airtabv2.Utils.CoreStorage;

import intro.AirtabIntro;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent;
        // A missing "first_time" key counts as "true", so a fresh install goes to AirtabIntro.
        String first_time = CoreStorage.getInstance().getString("first_time", "true");
        if (first_time.equals("true")) {
            intent = new Intent(SplashActivity.this, AirtabIntro.class);
        } else {
            intent = new Intent(SplashActivity.this, MainActivityV2.class);
        }

        String data = this.getIntent().getDataString();

        // Link data that opened the app is copied onto the next screen's intent, so that screen
        // can act on it.
        if (data != null) {
            intent.setData(Uri.parse(data));
        }

        startActivity(intent);
        // Finishing removes the splash from the back stack.
        finish();
    }
}
