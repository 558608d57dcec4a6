/*
 * Fills a venue header with the image, name, city, distance, today's opening hours and an open or
 * closed status. setVenueId must run before the view is created, because onViewCreated reads the
 * venue directly. Today's English day name picks one entry of the venue JSON "hours" array, with
 * index 0 as Monday and 6 as Sunday. getTime turns that day's first range into 12-hour text and
 * compares it with the current time. isOpenFromYesterday covers a range that began the previous
 * day. Scroll and location events are handled only between onStart and onStop.
 */
package app.sda.airtabv2.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.Events.LocationUpdatedEvent;
import app.sda.airtabv2.Events.PageScrollEvent;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreLocation;
import app.sda.airtabv2.Utils.ImageUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VenueHeaderFragment extends BaseFragment {

    /**
     * Set by setVenueId; null until then, or when the id is not found.
     */
    Venue venue;

    @BindView(R.id.hero_venue_location)
    TextView location;

    @BindView(R.id.hero_venue_name)
    TextView name;
    @BindView(R.id.hero_image)
    SimpleDraweeView image;
    @BindView(R.id.title_view)
    View titleView;

    @BindView(R.id.open_status)
    TextView txtStatus;

    @BindView(R.id.bar_timings)
    TextView txtTiminig;

    @BindView(R.id.distance)
    TextView distance;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_venue_header, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    public void setVenueId(String venueId){
        venue = Venue.getVenueById(venueId);

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Everything through the status check is in one try, so any exception, including one from
        // a null venue, leaves the later views unset and only prints the stack trace.
        try {
            ImageUtils.setImage(Endpoints.CDN +venue.imageId, image, true);
        name.setText(venue.name);
        location.setText(venue.addressCity);

        updateDistance();

        // for getting status

            SimpleDateFormat sdf =  new SimpleDateFormat("EEEE", Locale.ENGLISH);
            Date d = new Date();
            String dayOfTheWeek = sdf.format(d);
            // The day name comes from "EEEE" in English, so that it matches the cases below.
            getVneueDetails(dayOfTheWeek);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getVneueDetails(String dayOfTheWeek) {
        try {
            String json = venue.json;
            JSONObject objData = new JSONObject(json);
            // Each entry of this array holds its own "hours" array of ranges for one weekday.
            JSONArray hours = objData.getJSONArray("hours");
            JSONArray hoursJarray;
            JSONObject jobjVal;
            // Thursday and Sunday share a first letter with Tuesday and Saturday, so they are told
            // apart by two letters first. That lets the else branch switch on a single letter.
            if(dayOfTheWeek.equals("Thursday") || dayOfTheWeek.equals("Sunday")){

                String DayNameCaps =  dayOfTheWeek.substring(0,2).toUpperCase();
                switch (DayNameCaps) {
                    case "TH":
                         jobjVal = hours.getJSONObject(3);
                         hoursJarray = jobjVal.getJSONArray("hours");
                        getTime(hoursJarray);
                             break;
                    case "SU":
                        jobjVal = hours.getJSONObject(6);
                         hoursJarray = jobjVal.getJSONArray("hours");
                        getTime(hoursJarray);
                           break;
                }

            }else{
                // Here 'T' can only be Tuesday and 'S' only Saturday, so the 'S' case reads index
                // 5.
                char firstChar = Character.toUpperCase(dayOfTheWeek.charAt(0));
                switch (firstChar) {
                    case 'M':
                        jobjVal = hours.getJSONObject(0);
                        hoursJarray = jobjVal.getJSONArray("hours");
                        getTime(hoursJarray);
                        break;
                    case 'T':
                        JSONObject jobjValTuesday = hours.getJSONObject(1);
                        JSONArray hoursTuesdayJarray = jobjValTuesday.getJSONArray("hours");
                        getTime(hoursTuesdayJarray);
                        break;
                    case 'W':
                        JSONObject jobjValWednesday = hours.getJSONObject(2);
                        JSONArray hoursWeddayJarray = jobjValWednesday.getJSONArray("hours");
                        getTime(hoursWeddayJarray);
                        break;
                    case 'F':
                        JSONObject jobjValFriDay = hours.getJSONObject(4);
                        JSONArray hoursFridayJarray = jobjValFriDay.getJSONArray("hours");
                        getTime(hoursFridayJarray);
                        break;
                    case 'S':
                        JSONObject jobjValSunDay = hours.getJSONObject(5);
                        JSONArray hoursSaturdayJarray = jobjValSunDay.getJSONArray("hours");
                        getTime(hoursSaturdayJarray);
                        break;

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Only the day's first range is used. openMinutes counts minutes after midnight, and
     * closeMinutesOffset is the length of the opening.
     */
    private void getTime(JSONArray jsonArray) {
        try {

            String closeMinutesOffset = jsonArray.getJSONObject(0).getString("closeMinutesOffset");
            jsonArray.getJSONObject(0).getString("label");
            String openMinutes = jsonArray.getJSONObject(0).getString("openMinutes");

            // For example, openMinutes 1080 plus offset 480 gives 1560, which is 26:00 and is
            // printed by closingcountOffset as "2:00AM".
            int closingTimefinal = Integer.valueOf(openMinutes) + Integer.valueOf(closeMinutesOffset);

            //getting current date
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String formattedDate = df.format(c.getTime());

            String realOpeningTime = opeingcountOffset(Integer.valueOf(openMinutes));
            String realClosingTime = closingcountOffset(closingTimefinal);
            // Prefixing today's date lets the "yyyy-MM-dd hh:mmaa" pattern below parse both texts,
            // such as "6:00PM", into Dates on today.
            String testOpeningTime = formattedDate + " " + opeingcountOffset(Integer.valueOf(openMinutes));
            String testclosingTime = formattedDate + " " + closingcountOffset(closingTimefinal);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "yyyy-MM-dd hh:mmaa", Locale.ENGLISH);

            Date openingtime = simpleDateFormat.parse(testOpeningTime);
            Date closingtime = simpleDateFormat.parse(testclosingTime);

            DateFormat dfTime = new SimpleDateFormat("hh:mm aa");

            //Current time
            String time = dfTime.format(Calendar.getInstance().getTime());
            dfTime.parse(time);

            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);


            RelativeLayout.LayoutParams layparms =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            layparms.leftMargin = 50;
            layparms.addRule(RelativeLayout.ALIGN_RIGHT);
            // CLOSE -AFTER -MIDNIGHT if time exceeds
            if(closingtime.before(openingtime)){
                Calendar cal = Calendar.getInstance();
                cal.setTime(closingtime);
                cal.add(Calendar.DATE, 1);
                closingtime = cal.getTime();
            }

            STextView txtTime =  new STextView(getContext());

            String statusStr = null;
            //CHECKING WORKING STATUS
            Date now = Calendar.getInstance().getTime();
            // Both bounds are exclusive, so the exact opening or closing minute counts as closed
            // unless yesterday's range covers it.
            if((now.after(openingtime) && now.before(closingtime)) || isOpenFromYesterday(now)){
                statusStr = "open";
                txtStatus.setTextColor(Color.GREEN);
            }else{
                statusStr = "closed";
                txtStatus.setTextColor(Color.RED);

            }

            txtTiminig.setText(realOpeningTime + "  -  " + realClosingTime);
            txtStatus.setText(statusStr);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (day + 4) % 7 gives yesterday's index in
     * the Monday=0 layout. For Monday, (2 + 4) % 7 = 6 is Sunday; for Tuesday, 7 % 7 = 0 is
     * Monday.
     */
    private boolean isOpenFromYesterday(Date now) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(now);
            int index = (cal.get(Calendar.DAY_OF_WEEK) + 4) % 7;
            JSONArray ranges = new JSONObject(venue.json).getJSONArray("hours")
                    .getJSONObject(index).getJSONArray("hours");
            // An empty day, a missing key or a non-numeric value all give false.
            if (ranges.length() == 0) {
                return false;
            }
            JSONObject range = ranges.getJSONObject(0);
            int open = Integer.valueOf(range.getString("openMinutes"));
            int close = open + Integer.valueOf(range.getString("closeMinutesOffset"));
            // Adding 1440 counts the time from yesterday's midnight. At 1:30 AM that is 1530,
            // which falls inside a range opening at 1200 with offset 420, closing at 1620.
            int nowMinutes = 24 * 60 + cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
            return nowMinutes > open && nowMinutes < close;
        } catch (JSONException e) {
            return false;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Hours from 24 up stay AM, so 1500 (25:00) gives "1:00AM" and exactly 24 gives "12". Minutes
     * below 10 get a leading zero, so 545 gives "9:05AM".
     */
    private String closingcountOffset(Integer offset) {
        String closingtime = null;
        int hour = Integer.valueOf(offset) / 60;
        int min = Integer.valueOf(offset) % 60;

        if (hour == 24) {
            int insthour = 12;

            if (String.valueOf(min).length() == 1) {
                closingtime = String.valueOf(insthour) + ":" + "0" + String.valueOf(min) + "AM";

            } else {
                closingtime = String.valueOf(insthour) + ":" + String.valueOf(min) + "AM";
            }
        }
        if (hour > 24) {
            int hr = hour - 24;
            if (String.valueOf(min).length() == 1) {
                closingtime = String.valueOf(hr) + ":" + "0" + String.valueOf(min) + "AM";

            } else {
                closingtime = String.valueOf(hr) + ":" + String.valueOf(min) + "AM";
            }
        }

        // Hour 12 stays 12 and later hours drop by 12, so 1110 (18:30) gives "6:30PM".
        if(hour >= 12 && hour < 24 ){
            int hR = hour == 12 ? 12 : hour - 12;
            if (String.valueOf(min).length() == 1) {
                closingtime = String.valueOf(hR) + ":" + "0" + String.valueOf(min) + "PM";
            } else {
                closingtime = String.valueOf(hR) + ":" + String.valueOf(min) + "PM";

            }
        }
        if(hour < 12 ){
            if (String.valueOf(min).length() == 1) {
                closingtime = String.valueOf(hour) + ":" + "0" + String.valueOf(min) + "AM";
            } else {
                closingtime = String.valueOf(hour) + ":" + String.valueOf(min) + "AM";
            }
        }
        return closingtime;
    }

    /**
     * Uses the same layout as closingcountOffset. For example, 540 gives "9:00AM".
     */
    public String opeingcountOffset(int timeOffset) {
        //Cheking opening time with current time
        String openingTime = null;
        int hour = Integer.valueOf(timeOffset) / 60;
        int min = Integer.valueOf(timeOffset) % 60;
        if (hour == 24) {
            int insthour = 12;
            if (String.valueOf(min).length() == 1) {
                openingTime = String.valueOf(insthour) + ":" + "0" + String.valueOf(min) + "AM";

            } else {
                openingTime = String.valueOf(insthour) + ":" + String.valueOf(min) + "AM";
            }
        }
        if (hour > 24) {
            int hr = hour - 24;
            if (String.valueOf(min).length() == 1) {
                openingTime = String.valueOf(hr) + ":" + "0" + String.valueOf(min) + "AM";

            } else {
                openingTime = String.valueOf(hr) + ":" + String.valueOf(min) + "AM";
            }
        }

        if(hour >= 12 && hour < 24 ){
            int hR = hour == 12 ? 12 : hour - 12;
            if (String.valueOf(min).length() == 1) {
                openingTime = String.valueOf(hR) + ":" + "0" + String.valueOf(min) + "PM";
            } else {
                openingTime = String.valueOf(hR) + ":" + String.valueOf(min) + "PM";
            }
        }
        if(hour < 12 ){
            // Unlike closingcountOffset, hour 0 is shown as 12, so 30 gives "12:30AM".
            int hA = hour == 0 ? 12 : hour;
            if (String.valueOf(min).length() == 1) {
                openingTime = String.valueOf(hA) + ":" + "0" + String.valueOf(min) + "AM";

            } else {
                openingTime = String.valueOf(hA) + ":" + String.valueOf(min) + "AM";
            }
        }
        return openingTime;
    }

    private void updateDistance() {
        // " Mi" is appended to whatever CoreLocation.formatDistance returns for the venue's
        // distance.
        distance.setText(CoreLocation.formatDistance(venue.getDistance()) + " Mi");
    }

    @Subscribe
    public void onScrollChanged(PageScrollEvent e) {
        int y = e.getScrollY();
        // The image moves at half the page scroll: a scrollY of 200 shifts it by 100 pixels.
        image.setTranslationY(y * 0.5f);
    }

    @Subscribe
    public void onLocationUpdated(LocationUpdatedEvent event) {
        updateDistance();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here and removal in onStop limit scroll and location events to the started
        // state.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
