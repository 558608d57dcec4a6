package app.sda.airtabv2.Utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;

import app.sda.airtabv2.Model.user.Login;
import app.sda.airtabv2.Network.Endpoints;

import org.joda.time.DateTimeComparator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * Static helpers shared by the whole app: reading values out of server JSON, dates, avatars,
 * colours and sizes.
 */
public class CoreUtils {

    /**
     * ISO country code and calling code pairs, used to find the dialing prefix of the device's
     * country.
     */
    private static final String CALLING_CODES = "AF93,AL355,DZ213,AS1,AD376,AO244,AI1,AG1,AR54,AM374,AW297,AU61,AT43,AZ994,"
            + "BS1,BH973,BD880,BB1,BY375,BE32,BZ501,BJ229,BM1,BT975,BO591,BA387,BW267,BR55,BN673,BG359,BF226,BI257,"
            + "KH855,CM237,CA1,CV238,KY1,CF236,TD235,CL56,CN86,CO57,KM269,CG242,CD243,CK682,CR506,CI225,HR385,CU53,"
            + "CW599,CY357,CZ420,DK45,DJ253,DM1,DO1,EC593,EG20,SV503,GQ240,ER291,EE372,ET251,FK500,FO298,FJ679,FI358,"
            + "FR33,GF594,PF689,GA241,GM220,GE995,DE49,GH233,GI350,GR30,GL299,GD1,GP590,GU1,GT502,GG44,GN224,GW245,"
            + "GY592,HT509,HN504,HK852,HU36,IS354,IN91,ID62,IR98,IQ964,IE353,IM44,IL972,IT39,JM1,JP81,JE44,JO962,"
            + "KZ7,KE254,KI686,KP850,KR82,XK383,KW965,KG996,LA856,LV371,LB961,LS266,LR231,LY218,LI423,LT370,LU352,"
            + "MO853,MK389,MG261,MW265,MY60,MV960,ML223,MT356,MH692,MQ596,MR222,MU230,YT262,MX52,FM691,MD373,MC377,"
            + "MN976,ME382,MS1,MA212,MZ258,MM95,NA264,NR674,NP977,NL31,NC687,NZ64,NI505,NE227,NG234,NU683,MP1,NO47,"
            + "OM968,PK92,PW680,PS970,PA507,PG675,PY595,PE51,PH63,PL48,PT351,PR1,QA974,RE262,RO40,RU7,RW250,SH290,"
            + "KN1,LC1,PM508,VC1,WS685,SM378,ST239,SA966,SN221,RS381,SC248,SL232,SG65,SX1,SK421,SI386,SB677,SO252,"
            + "ZA27,SS211,ES34,LK94,SD249,SR597,SZ268,SE46,CH41,SY963,TW886,TJ992,TZ255,TH66,TL670,TG228,TK690,"
            + "TO676,TT1,TN216,TR90,TM993,TC1,TV688,UG256,UA380,AE971,GB44,US1,UY598,UZ998,VU678,VA39,VE58,VN84,"
            + "VG1,VI1,WF681,YE967,ZM260,ZW263";

    /**
     * Reads a value by a '-' separated key path, e.g. "venue-venueId" reads venueId inside venue.
     * A missing key (or a null object) gives "", a JSON null gives "null", anything else its text.
     */
    public static String extractString(JSONObject object, String path) {
        return extractString(object, path, "");
    }

    public static String extractString(JSONObject object, String path, String defaultValue) {
        String[] keys = path.split("-");
        Object value = object;
        for (String key : keys) {
            if (!(value instanceof JSONObject) || !((JSONObject) value).has(key)) {
                return defaultValue;
            }
            value = ((JSONObject) value).opt(key);
        }
        return value == JSONObject.NULL ? "null" : String.valueOf(value);
    }

    /**
     * Parses the server's ISO dates (UTC). Text that is not a date (a missing or null value) gives
     * null, which callers read as "no date".
     */
    public static Date parseDate(String date) {
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(date);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /**
     * Compares only the calendar day; 0 means both dates fall on the same day.
     */
    public static int compareDates(Date date1, Date date2) {
        return DateTimeComparator.getDateOnlyInstance().compare(date1, date2);
    }

    /**
     * True when an object of the array has value under key.
     */
    public static boolean contains(JSONArray array, String key, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (extractString(array.optJSONObject(i), key).equals(value)) {
                return true;
            }
        }
        return false;
    }

    public static JSONArray concatArray(JSONArray first, JSONArray second) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; i < first.length(); i++) {
            result.put(first.get(i));
        }
        for (int i = 0; i < second.length(); i++) {
            result.put(second.get(i));
        }
        return result;
    }

    /**
     * Sorts the objects of the array by key, "ASC" or "DESC". Type "date" compares the values as
     * ISO dates, anything else compares them as text.
     */
    public static JSONArray sort(JSONArray array, final String key, String order, final String type) {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.optJSONObject(i));
        }
        Comparator<JSONObject> comparator = new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                String valueA = extractString(a, key);
                String valueB = extractString(b, key);
                if (type.equals("date")) {
                    Date dateA = parseDate(valueA);
                    Date dateB = parseDate(valueB);
                    if (dateA == null || dateB == null) {
                        return dateA == dateB ? 0 : (dateA == null ? -1 : 1);
                    }
                    return dateA.compareTo(dateB);
                }
                return valueA.compareTo(valueB);
            }
        };
        Collections.sort(items, order.equals("DESC") ? Collections.reverseOrder(comparator) : comparator);
        return new JSONArray(items);
    }

    /**
     * CDN url of the user's image ("" when the user has none). size limits the width and height
     * in pixels; null gives the original image.
     */
    public static String avatarUrl(JSONObject user, @Nullable String size) {
        return imageUrl(extractString(user, "imageId"), size);
    }

    public static String avatarUrl(Login user, @Nullable String size) {
        return imageUrl(user.imageId, size);
    }

    private static String imageUrl(String imageId, @Nullable String size) {
        if (imageId == null || imageId.equals("") || imageId.equals("null")) {
            return "";
        }
        if (size == null) {
            return Endpoints.CDN + imageId;
        }
        return Endpoints.CDN + "c_limit,w_" + size + ",h_" + size + "/" + imageId;
    }

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().densityDpi / 160f;
    }

    /**
     * A filled circle of the given size in dp.
     */
    public static Drawable drawCircle(Context context, int width, int height, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setSize((int) convertDpToPixel(width, context), (int) convertDpToPixel(height, context));
        return drawable;
    }

    /**
     * "smith" gives "S.", an empty name gives "".
     */
    public static String getInitial(String name) {
        return name.isEmpty() ? "" : name.substring(0, 1).toUpperCase() + ".";
    }

    /**
     * Moves the colour towards white by factor (0 keeps it, 1 gives white).
     */
    public static int lighter(int color, float factor) {
        int red = (int) (Color.red(color) + (255 - Color.red(color)) * factor);
        int green = (int) (Color.green(color) + (255 - Color.green(color)) * factor);
        int blue = (int) (Color.blue(color) + (255 - Color.blue(color)) * factor);
        return Color.argb(Color.alpha(color), red, green, blue);
    }

    /**
     * Calling code of the SIM's (else the network's, else the locale's) country, e.g. "1" for the
     * US.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = manager.getSimCountryIso();
        if (iso == null || iso.isEmpty()) iso = manager.getNetworkCountryIso();
        if (iso == null || iso.isEmpty()) iso = Locale.getDefault().getCountry();
        iso = iso.toUpperCase(Locale.US);
        for (String pair : CALLING_CODES.split(",")) {
            if (pair.substring(0, 2).equals(iso)) {
                return pair.substring(2);
            }
        }
        return "1";
    }

    /**
     * Random number between min and max, both included.
     */
    public static int getRandom(int min, int max) {
        return new Random().nextInt(max - min + 1) + min;
    }

    public static String greet() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour < 12) {
            return "Good Morning";
        } else if (hour < 17) {
            return "Good Afternoon";
        }
        return "Good Evening";
    }
}
