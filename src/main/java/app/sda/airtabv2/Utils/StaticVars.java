/*
 * Holds app-wide constants and mutable static state that any class can read or overwrite without
 * locking. This covers current selections, flags, the latest location, tuning values, key strings
 * for syncing and broadcasts, and environment ids.
 */
package app.sda.airtabv2.Utils;

import android.content.Context;
import android.location.Location;

import java.util.HashMap;
import java.util.Map;

public class StaticVars {

    public static final String testVenueId = "58efc96b44957b001115ef8b";

    /**
     * Both stay null until some caller sets a selection.
     */
    public static  String selectedVeneuId = null;
    public static  String selectedRewardId = null;

    public static final long validity = 1200000;

    public static final String[] mockLocation = {"26.6879", "88.2094"};

    public static boolean collapsingToolbar = true;
    public static Location latestLocation;

    public static final String DATA_SYNCED = "syn";
    public static final String UPLOAD_IN_PROGRESS = "upp";
    public static final String USER_LAST_SYNCED = "uls";
    public static final String CHECK_SYNCED = "cs";
    public static final String USER_UPDATED = "user_updated";

    public static final String LOGIN_CHANGED = "login_changed";
    public static final String TAB_CHANGED = "tab_changed";

    public static final String TRAVELLED = "t";
    public static final String CHECK_IN = "cin";
    public static final String CHECKED_USERS = "cu";
    public static final String CK_LOG = "ck_log";

    public static final String USER_RELATION = "user_relationship";


    public static int MIN_AGE = 21;

    /**
     * Null until init runs, so init must be called before anything reads it.
     */
    public static Map<String, String> eventGenres;

    public static boolean isCheckedIn = false;
    public static boolean isReward = false;

    /**
     * Hex digits with no leading #.
     */
    public static final String defaultBrandColor = "d3d3d3";

    public static boolean firstLoad = false;

    public static double rangingRadius = 300;

    public static float DistanceToUpdateData = 500;

    /**
     * Builds a fixed map from lowercase names to hex colors; the context is not used.
     */
    private static Map<String, String> getEventGenres(Context ctx) {
        Map<String, String> result = new HashMap<>();
        result.put("whiskey", "#e8aa2e");
        result.put("beer", "#75510a");
        result.put("", "#000000");
        return result;
    }

    public static void init(Context context) {
        eventGenres = getEventGenres(context);
    }

    public static final String TYPE = "type";

    public static final int DEV = 0;
    public static final int PRODUCTION = 1;
    /**
     * A compile-time constant, so it is inlined into the classes that use it and changing it needs
     * them rebuilt. It selects PRODUCTION out of DEV, PRODUCTION and STAGING.
     */
    public static final int ENV = PRODUCTION;
    public static final int STAGING = 2;
}
