/*
 * SugarApp application class whose onCreate only calls the SugarApp behaviour.
 */
package app.sda.airtabv2;

import com.orm.SugarApp;

public class MainApplication extends SugarApp {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
