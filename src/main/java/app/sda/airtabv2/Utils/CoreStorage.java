package app.sda.airtabv2.Utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.sda.airtabv2.AppController;

/*
CoreStorage keeps small key/value settings of the app in its default SharedPreferences (aws/ reads them there too).
setCurrentTime stores "now" under a key; isExpired tells if that time is older than StaticVars.validity
 */
public class CoreStorage {
    private static final CoreStorage mInstance = new CoreStorage();

    public static CoreStorage getInstance() {
        return mInstance;
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(AppController.getInstance());
    }

    public String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public void setCurrentTime(String key) {
        setString(key, String.valueOf(System.currentTimeMillis()));
    }

    public boolean isExpired(String key) {
        long time = Long.parseLong(getString(key, "0"));
        return System.currentTimeMillis() - time > StaticVars.validity;
    }
}
