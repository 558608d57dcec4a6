package app.sda.airtabv2;

import com.facebook.soloader.SoLoader;

/**
 * The app's own Application under Robolectric. The host has no native library folder, so Fresco's
 * SoLoader is put in its test mode first; everything else is the app's own start-up.
 */
public class TestAppController extends AppController {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
