/*
 * Formats event dates, durations, relative ages, reward expiry, countdowns and weekly opening
 * hours, and tells whether a venue is open now. Weekly hours flow from getWeeklyHours to
 * decodeHours. getWeeklyHours hands each day's "hours" array to decodeHours, which adds 12-hour
 * opening and closing strings built by opeingcountOffset and closingcountOffset from minute
 * offsets. isOpen rebuilds those strings for one hour entry, parses them back onto today's date
 * and compares them with the current time. The one piece of mutable state is the static counter
 * read and bumped by compareYears, which every caller shares.
 */
package app.sda.airtabv2.Utils;

import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.util.Log;

import app.sda.airtabv2.Components.TimerTickingInterface;

import com.github.marlonlom.utilities.timeago.TimeAgo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless date and time formatting helpers. Patterns are built per call with the default locale
 * and, except in isoDate, the default time zone, so output follows the device settings.
 */
public class ATDateUtils {
    /**
     * Returned by formatRewardDate in place of a date once less than one whole day remains.
     */
    public static final String EXPIRED = "expired";
    /**
     * Counter owned by compareYears; it only grows here, so each result counts every earlier call
     * whose first date was later, not just the current pair.
     */
    static int i=0;

    /**
     * Returns a two-element array with a heading in slot 0 and a time range in slot 1. Today's
     * events get "Today", or "Live Now" while the current time lies strictly between start and
     * stop. Other events get the start date as weekday, day, month name and year. The range puts a
     * zero-padded 12-hour start with no AM/PM marker before the end with its marker, such as
     * 09:30-11:00 PM.
     */
    public static String[] eventDateAndTime(Date startDate,Date stopDate){
        String[] finalString = new String[2];
        // isToday checks the start instant against the device's current calendar day in the
        // default time zone; the stop date plays no part in picking the branch.
        if(DateUtils.isToday(startDate.getTime())) { // today
            SimpleDateFormat startFormat = new SimpleDateFormat("hh:mm");
            SimpleDateFormat endFormat = new SimpleDateFormat("hh:mm aaa");
            String strt_date = startFormat.format(startDate);
            String end_date = endFormat.format(stopDate);

            finalString[0] = "Today";

            if(isLive(startDate,stopDate)){
                finalString[0]="Live Now";
            }

            finalString[1] = strt_date+"-"+end_date;

        } else if(CoreUtils.compareDates(startDate,stopDate) == 0) {
            System.out.println("Date1 is not equal to Date2");
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, d MMMM y");
            SimpleDateFormat startFormat = new SimpleDateFormat("hh:mm");
            SimpleDateFormat endFormat = new SimpleDateFormat("hh:mm aaa");
            String strt_date = startFormat.format(startDate);
            String end_date = endFormat.format(stopDate);

            String day          = new SimpleDateFormat("d").format(startDate);
            String dayStr = getDayOfMonthSuffix(Integer.parseInt(day));

            finalString[0] = dateFormat.format(startDate);
            finalString[1] = strt_date+"-"+end_date;
        } else {
            System.out.println("Date1 is not equal to Date2");
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, d MMMM y");
            SimpleDateFormat startFormat = new SimpleDateFormat("hh:mm");
            SimpleDateFormat endFormat = new SimpleDateFormat("hh:mm aaa");
            String strt_date = startFormat.format(startDate);
            String end_date = endFormat.format(stopDate);
            String day          = new SimpleDateFormat("d").format(startDate);

            String dayStr = getDayOfMonthSuffix(Integer.parseInt(day));

            finalString[0] = dateFormat.format(startDate);
            finalString[1] = strt_date+"-"+end_date;
        }
        return finalString;
    }

    /**
     * Builds one display string for an event span. An event today gives "Today 7:00 PM-9:00 PM".
     * When compareDates returns 0, the start carries a short weekday, short month and ordinal day
     * before its time, so day 22 reads "MMM 22nd 7:00 PM", and the end shows only its time.
     * Otherwise both ends are written in full with a two-digit day and a four-digit year.
     */
    public static String eventDurationString(Date startDate,Date stopDate){
        String finalString;
        if(DateUtils.isToday(startDate.getTime())) { // today
            SimpleDateFormat startFormat = new SimpleDateFormat("h:mm aaa");
            SimpleDateFormat endFormat = new SimpleDateFormat("h:mm aaa");
            String strt_date = startFormat.format(startDate);
            String end_date = endFormat.format(stopDate);

            finalString = "Today "+strt_date+"-"+end_date;

        } else if(CoreUtils.compareDates(startDate,stopDate) == 0) {
            System.out.println("Date1 is equal to Date2");
            // The quoted '%s' is copied into the output as literal text and is later filled with
            // the ordinal suffix by String.format.
            SimpleDateFormat startFormat = new SimpleDateFormat("E, MMM d'%s' h:mm aaa");
            SimpleDateFormat endFormat = new SimpleDateFormat("h:mm aaa");
            String strt_date = startFormat.format(startDate);
            String end_date = endFormat.format(stopDate);

            // The day of the month as text, parsed to an int and then replaced by its suffix, so
            // 22 becomes "nd".
            String day          = new SimpleDateFormat("d").format(startDate);
            day = getDayOfMonthSuffix(Integer.parseInt(day));

            strt_date = String.format(strt_date, day.toString());
            finalString = strt_date+"-"+end_date;
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("E, MMM dd yyyy h:mm aaa");
            String strt_date = formatter.format(startDate);
            String end_date = formatter.format(stopDate);
            finalString = strt_date+"-"+end_date;
        }
        return finalString;
    }

    /*
    Format date to @param format, supported formats in @link SimpleDateFormat
     */
    public static String formatDate(String date, String format){
        // Parses the text with CoreUtils.parseDate and then formats it. Any exception from
        // parsing, an invalid pattern or formatting leaves the result as the empty string.
        String opDate = "";
        try {
            Date checkInDate = CoreUtils.parseDate(date);
            SimpleDateFormat sd = new SimpleDateFormat(format);
            opDate = sd.format(checkInDate);
        }catch (Exception ignored){
        }
        return opDate;
    }
    /*
    Format date to @param format, supported formats in @link SimpleDateFormat
    */
    public static String formatDate(Date date, String format){
        // An invalid pattern makes the SimpleDateFormat constructor throw, which is caught, so the
        // caller gets the empty string instead of an error.
        String opDate = "";
        try {
            SimpleDateFormat sd = new SimpleDateFormat(format);
            opDate = sd.format(date);
        }catch (Exception ignored){
        }
        return opDate;
    }

    /**
     * Parses both strings and adds one to the shared static counter only when the first date is
     * strictly after the second, then returns the counter's running total as text. Calls with the
     * same pair can therefore return different numbers.
     */
    public static String compareYears(String dateSystem,String server) throws ParseException {
        Date checkInDate = CoreUtils.parseDate(dateSystem);
        Date checkinDate2 = CoreUtils.parseDate(server);

        if (checkInDate.after(checkinDate2))
            i++;

        return String.valueOf(i);
    }

    /**
     * Formats the parsed date with the pattern and parses the text back, so any field the pattern
     * leaves out is reset. With "yyyy-MM-dd" the result is midnight of that day in the default
     * time zone. A pattern whose output cannot be parsed back throws ParseException.
     */
    public static Date dateformat(String date,String format) throws ParseException {
        Date checkInDate = CoreUtils.parseDate(date);
        SimpleDateFormat sd = new SimpleDateFormat(format);
        String opDate = sd.format(checkInDate);
        Date newdate = sd.parse(opDate);
        return newdate;
    }

    /**
     * Milliseconds from date2 to date1: positive when date1 is later, negative when it is earlier.
     */
    public static long timeDifference(Date date1,Date date2){
        long diff = date1.getTime() - date2.getTime();
        return diff;
    }


    /**
     * Turns the TimeAgo phrase for the parsed time into a short form and then appends " ago". For
     * example, "3 hours ago" becomes "3 h" after the replacements and ends as "3 h ago".
     */
    public static String getTimeAgo(String dateTime){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        Date postDate = CoreUtils.parseDate(dateTime);
        long postTime = postDate.getTime();
        String output = TimeAgo.using(postTime);
        // LinkedHashMap keeps insertion order, and the loop relies on it. "almost two years ago"
        // contains "years ago", so it must be replaced whole before the shorter key can turn it
        // into "almost two y".
        Map<String, String> timeMessage = new LinkedHashMap <>();
        timeMessage.put("just now","now");
        timeMessage.put("one minute ago","1 min");
        timeMessage.put("minutes ago","min");
        timeMessage.put("about an hour ago","1 h");
        timeMessage.put("hours ago","h");
        timeMessage.put("yesterday","1 d");
        timeMessage.put("days ago","d");
        timeMessage.put("about a month ago","1 m");
        timeMessage.put("months ago","m");
        timeMessage.put("about a year ago","1 y");
        timeMessage.put("over a year ago","2 y");
        timeMessage.put("almost two years ago","2 y");
        timeMessage.put("years ago","y");
        // Each key replaces every occurrence in the current output, so a later key sees text
        // already rewritten by earlier ones.
        for (String key :timeMessage.keySet())
        {
            output = output.replace(key,timeMessage.get(key));
        }
        return output + " ago";
    }

    /**
     * Both ends are exclusive, so at exactly start or end the event is not live.
     */
    public static boolean isLive(Date start, Date end){
        Date currentDate = Calendar.getInstance().getTime();
        return currentDate.after(start) && currentDate.before(end);
    }

    /**
     * Returns the date as MM/dd/yy, or EXPIRED when the time left divided by one day truncates to
     * zero or below. With 36 hours left the quotient is 1 and the date is shown. With 23 hours
     * left it is 0, and any past date gives a negative quotient, so both are expired.
     */
    public static String formatRewardDate(Date date){
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yy");
        Date currDate = Calendar.getInstance ().getTime ();
        long difference = timeDifference(date,currDate);
        String output = df.format(date);
        // whole days left, truncated
        if(difference / (24 * 60 * 60 * 1000L) <= 0.0F){
            output = EXPIRED;
        }
        return output;
    }


    /**
     * English ordinal suffix for a day number. 11, 12 and 13 take "th"; otherwise the last digit
     * decides, so 1, 21 and 31 take "st", 22 takes "nd", 23 takes "rd" and the rest take "th".
     */
    public static String getDayOfMonthSuffix(int n) {
        String s;
        if (n >= 11 && n <= 13) {
            s = "th";
        }
        else {
            switch (n % 10) {
                case 1: s = "st"; break;
                case 2: s = "nd"; break;
                case 3: s = "rd"; break;
                default: s = "th"; break;
            }
        }
        return s;
    }

    /**
     * Tuesday, Thursday and Sunday get two letters ("Tu", "Th", "Su"), the day codes of
     * getWeeklyHours (M TU W TH F S SU) once upper-cased. The day name is taken in English so
     * that it matches.
     */
    public static String getDayOfTheWeek(){
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        Date d = new Date();
        String dayOfTheWeek = sdf.format(d);
        switch (dayOfTheWeek) {
            case "Tuesday":
            case "Sunday":
            case "Thursday":
                dayOfTheWeek = dayOfTheWeek.substring(0, 2);
                break;
            default:
                dayOfTheWeek = dayOfTheWeek.substring(0, 1);
                break;
        }
        return dayOfTheWeek;
    }

    /**
     * Maps each entry's "dayOfWeek" string to the decoded, labelled hours of that entry. An entry
     * whose JSON cannot be read is logged and skipped, and a repeated day overwrites the earlier
     * one in the HashMap.
     */
    public static Map <String, JSONObject> getWeeklyHours(JSONArray hours){
        JSONArray days = new JSONArray();
        days.put("M");
        days.put("TU");
        days.put("W");
        days.put("TH");
        days.put("F");
        days.put("S");
        days.put("SU");
        Map <String, JSONObject> output = new HashMap <>();
        for(int i=0;i<hours.length();i++){
            try {
                JSONObject hourObj = new JSONObject();
                hourObj = hours.getJSONObject(i);
                JSONObject hourDecoded = decodeHours(hourObj.getJSONArray("hours"));
                output.put(CoreUtils.extractString(hourObj, "dayOfWeek"), hourDecoded);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return output;
    }

    /**
     * Returns an object keyed by each hour entry's "label", or by "default" when it has none; a
     * later entry with the same key replaces the earlier one. Each input entry is changed in place
     * and gains openingTimeLocale and closingTimeLocale strings. A JSON error skips that entry,
     * while a non-numeric minute value throws NumberFormatException out of the method.
     */
    public static JSONObject decodeHours(JSONArray hours){
        JSONObject output = new JSONObject();
        for (int j=0; j<hours.length();j++) {
            try {
                JSONObject hour = hours.getJSONObject(j);
                String closeMinutesOffset = hour.getString("closeMinutesOffset");
                String openMinutes = hour.getString("openMinutes");
                // Closing minute counted from the start of the opening day, so it may pass 1440.
                // For example, open 1320 with offset 240 gives 1560, which closingcountOffset
                // writes as "2:00AM" against an opening of "10:00PM".
                int closingTime = Integer.valueOf(openMinutes) + Integer.valueOf(closeMinutesOffset);
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String formattedDate = df.format(c.getTime());
                String realOpeningTime = opeingcountOffset(Integer.valueOf(openMinutes));
                String realClosingTime = closingcountOffset(closingTime);
                hour.put("openingTimeLocale", realOpeningTime);
                hour.put("closingTimeLocale", realClosingTime);
                if (hour.has("label"))
                    output.put(hour.getString("label"), hour);
                else
                    output.put("default", hour);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return output;
    }


    /**
     * Writes a minute count as 12-hour time with the marker attached and no space, for example
     * 1560 as "2:00AM" and 1230 as "8:30PM". Hour 24 becomes 12 AM, hours past 24 wrap to AM
     * times, and 12 to 23 become PM with 12 kept as 12. Hours below 12 are written as they are.
     */
    private static String closingcountOffset(Integer offset) {
        String closingtime = null;
        int hour = Integer.valueOf(offset) / 60; // since both are ints, you get an int
        int min = Integer.valueOf(offset) % 60;
        if (hour == 24) {
            int insthour = 12;
            // Single-digit minutes get a leading zero, so 5 minutes becomes ":05".
            if (String.valueOf(min).length() == 1) {
                closingtime = String.valueOf(insthour) + ":0" + String.valueOf(min) + "AM";
            } else {
                closingtime = String.valueOf(insthour) + ":" + String.valueOf(min) + "AM";
            }
        }
        if (hour > 24){
            int hr = hour - 24;

            if (String.valueOf(min).length() == 1) {
                closingtime = String.valueOf(hr) + ":0" + String.valueOf(min) + "AM";
            }
            else {
                closingtime = String.valueOf(hr) + ":" + String.valueOf(min) + "AM";
            }
        }

        if (hour >= 12 && hour < 24){
            int hR = hour == 12 ? 12 : hour - 12;


            if (String.valueOf(min).length() == 1) {
                closingtime = String.valueOf(hR) + ":0" + String.valueOf(min) + "PM";
            }
            else {
                closingtime = String.valueOf(hR) + ":" + String.valueOf(min) + "PM";
            }
        }
        if (hour < 12){
            if (String.valueOf(min).length() == 1) {
                closingtime = String.valueOf(hour) + ":0" + String.valueOf(min) + "AM";
            }
            else {
                closingtime = String.valueOf(hour) + ":" + String.valueOf(min) + "AM";
            }
        }


        return closingtime;

    }


    /**
     * Same conversion as closingcountOffset, except that hour 0 becomes 12, so 30 gives "12:30AM"
     * and 810 gives "1:30PM".
     */
    public static String opeingcountOffset(int timeOffset) {
        String openingTime = null;
        int hour = Integer.valueOf(timeOffset) / 60; // since both are ints, you get an int
        int min = Integer.valueOf(timeOffset) % 60;
        if (hour == 24) {
            int insthour = 12;
            if (String.valueOf(min).length() == 1) {
                openingTime = String.valueOf(insthour) + ":0" + String.valueOf(min) + "AM";
            } else {
                openingTime = String.valueOf(insthour) + ":" + String.valueOf(min) + "AM";
            }
        }
        if (hour > 24) {
            int hr = hour - 24;

            if (String.valueOf(min).length() == 1) {
                openingTime = String.valueOf(hr) + ":0" + String.valueOf(min) + "AM";
            } else {
                openingTime = String.valueOf(hr) + ":" + String.valueOf(min) + "AM";
            }
        }

        if (hour >= 12 && hour < 24) {
            int hR = hour == 12 ? 12 : hour - 12;


            if (String.valueOf(min).length() == 1) {
                openingTime = String.valueOf(hR) + ":0" + String.valueOf(min) + "PM";
            } else {
                openingTime = String.valueOf(hR) + ":" + String.valueOf(min) + "PM";
            }
        }
        if (hour < 12) {
            int hA = hour == 0 ? 12 : hour;
            if (String.valueOf(min).length() == 1) {
                openingTime = String.valueOf(hA) + ":0" + String.valueOf(min) + "AM";
            } else {
                openingTime = String.valueOf(hA) + ":" + String.valueOf(min) + "AM";
            }
        }


        return openingTime;
    }


    /**
     * True only when the current time falls strictly between this entry's opening and closing
     * times on today's date. The times go through the same minute-to-text conversion as
     * decodeHours and are then parsed back. Any JSON or parse error yields false.
     */
    public static boolean isOpen(JSONObject hoursData){

        try {
            String closeMinutesOffset = hoursData.getString("closeMinutesOffset");
            String openMinutes = hoursData.getString("openMinutes");

            int closingTimefinal = Integer.valueOf(openMinutes) + Integer.valueOf(closeMinutesOffset);
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String formattedDate = df.format(c.getTime());
            String openingTime = opeingcountOffset(Integer.valueOf(openMinutes));
            String closingTime = closingcountOffset(closingTimefinal);

            // Produces text of the form "yyyy-MM-dd 10:00PM" with today's date, which the English
            // pattern below parses with no space before the marker. A closing time written as
            // 12:00AM parses to the start of today.
            String  testOpeningTime =formattedDate+ " "+ opeingcountOffset(Integer.valueOf(openMinutes));
            String testclosingTime =formattedDate+ " "+ closingcountOffset(Integer.valueOf(closingTimefinal));

            SimpleDateFormat simpleDateFormat;
            simpleDateFormat= new SimpleDateFormat("yyyy-MM-dd hh:mmaa", Locale.ENGLISH);

            Date openingtime = simpleDateFormat.parse(testOpeningTime);
            Date closingtime = simpleDateFormat.parse(testclosingTime);
            DateFormat dfTime = new SimpleDateFormat("hh:mm aa");
            String formattedDate1 = dfTime.format(Calendar.getInstance().getTime());

            // A closing time earlier than the opening time means the venue closes overnight. Open
            // 10:00PM with close 2:00AM moves the close to 2:00AM tomorrow, or, before 2:00AM,
            // moves the open to 10:00PM yesterday.
            if(closingtime.before(openingtime)) {
                Calendar cal = Calendar.getInstance();
                if (Calendar.getInstance().getTime().before(closingtime)) {
                    cal.setTime(openingtime);
                    cal.add(Calendar.DATE, -1);
                    openingtime = cal.getTime();
                } else {
                    cal.setTime(closingtime);
                    cal.add(Calendar.DATE, 1);
                    closingtime = cal.getTime();
                }
            }

            if((Calendar.getInstance().getTime().after(openingtime))&& (Calendar.getInstance().getTime().before(closingtime))) {

                return true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Counts down to the given date and reports each second as a formatted string. A date already
     * past goes straight to onFinish. The caller cancels the returned timer when its screen goes.
     */
    public static CountDownTimer showTimer(Date drinkAvailableDate, TimerTickingInterface timerTick){
        long futureDate = drinkAvailableDate.getTime();
        long currentdate = Calendar.getInstance().getTimeInMillis();
        long drinksAvailableInMiliSec = futureDate - currentdate;

        //millisInFuture - initial time in MilliSecond
        //countDownInterval - CountDown Interval in MilliSecond
        return new CountDownTimer(drinksAvailableInMiliSec, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick, about once a second, hands the listener the time left, already
                // formatted by formattedTimerString.
                timerTick.onTick(formattedTimerString(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                timerTick.onFinish();
            }
        }.start();
    }
    /**
     * Splits the time left into hours, minutes and seconds, dropping whole days because hours are
     * taken modulo 24. With hours present the parts are unpadded, so 90,061,000 ms (25 h 1 min 1
     * s) reads "1:1:1". Without hours, minutes and seconds are padded, so 65,000 ms reads "01:05".
     */
    public static String formattedTimerString(long milliseconds){
        int seconds = (int) (milliseconds / 1000) % 60;
        int minutes = (int) ((milliseconds / (1000 * 60)) % 60);
        int hours   = (int) ((milliseconds / (1000 * 60 * 60)) % 24);

        if(hours>0)
            return String.format ("%d:%d:%d", hours, minutes, seconds);
        else
            return String.format ("%02d:%02d", minutes, seconds);
    }

    public static String isoDate(Date date){
        // The trailing Z is literal text. The time is written in UTC at millisecond
        // precision.
        DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        outputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        return outputFormat.format(date);
    }

    /**
     * Logs the relative span text from DateUtils and returns false for every date.
     */
    public static boolean isTomorrow(Date date){
        String dateString = DateUtils.getRelativeTimeSpanString(date.getTime()).toString();
        Log.d("AIRLOG..", dateString);
        return false;
    }

}
