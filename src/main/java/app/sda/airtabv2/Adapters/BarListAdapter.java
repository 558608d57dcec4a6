/*
 * Shows weekly opening hours, one row per JSON day object. Each row has a day-name heading and,
 * for each entry in its hours array, a line reading "label: open - close". Times arrive as minutes
 * since midnight plus a closing offset. opeingcountOffset and closingcountOffset turn them into
 * 12-hour text, where hours past 24 wrap into the next morning. context is captured in
 * onCreateViewHolder and used while binding to build the line views.
 */
package app.sda.airtabv2.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarListAdapter extends RecyclerView.Adapter<BarListAdapter.BarListAdapterHolder> {

            private boolean isSelected = false;
            Context context;
            /**
             * Day objects, each expected to hold a dayOfWeek code and an hours array.
             */
            JSONArray barlist;
            ImageButton fav_button;

            public BarListAdapter(JSONArray array) {
                this.barlist = array;
                notifyDataSetChanged();
            }

            @Override
            public BarListAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.barlist, parent, false);
                // Binding builds views with this context, which works because RecyclerView always
                // creates a holder before it binds one.
                context = parent.getContext();
                return new BarListAdapterHolder(view);
            }

            @Override
            public void onBindViewHolder(BarListAdapter.BarListAdapterHolder holder, int position) {
                try {
                    JSONObject jobjVal = barlist.getJSONObject(position);

                    // Codes M, T, W, TH, F, S and SU map to full day names. Each code is compared
                    // whole, so "TH" never matches "T". Any other code leaves dayname with the
                    // text it already had.
                    String dayOfWeek = CoreUtils.extractString(jobjVal , "dayOfWeek");

                    if (dayOfWeek.equals("M")){
                        holder.dayname.setText("MONDAY");
                    }

                    if (dayOfWeek.equals("T")){
                        holder.dayname.setText("TUESDAY");
                    }

                    if (dayOfWeek.equals("W")){
                        holder.dayname.setText("WEDNESDAY");
                    }

                    if (dayOfWeek.equals("TH")){
                        holder.dayname.setText("THURSDAY");
                    }

                    if (dayOfWeek.equals("F")){
                        holder.dayname.setText("FRIDAY");
                    }

                    if (dayOfWeek.equals("S")){
                        holder.dayname.setText("SATURDAY");
                    }

                    if (dayOfWeek.equals("SU")){
                        holder.dayname.setText("SUNDAY");
                    }

                    // A missing hours array throws JSONException, and the catch leaves the row
                    // with only its heading.
                    JSONArray hoursJarray = jobjVal.getJSONArray("hours");
                    for (int i = 0; i < hoursJarray.length(); i++){

                       JSONObject jsonObjectValues = hoursJarray.getJSONObject(i);

                        String label = CoreUtils.extractString(jsonObjectValues , "label");

                        String openMinutes = CoreUtils.extractString(jsonObjectValues , "openMinutes");

                        String closeMinutesOffset = CoreUtils.extractString(jsonObjectValues , "closeMinutesOffset");

                        // The closing minute is the opening minute plus the offset. For example,
                        // open 1260 with offset 300 gives 1560, which is 26h 0min and shows as
                        // "2:00am". Non-numeric text makes Integer.valueOf throw
                        // NumberFormatException, which is not caught here.
                        int closingTimefinal = Integer.valueOf(openMinutes) + Integer.valueOf(closeMinutesOffset);


                        final Calendar c = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm");
                        String formattedDate = df.format(c.getTime());
                        String realOpeningTime = opeingcountOffset(Integer.valueOf(openMinutes));
                        String realClosingTime = closingcountOffset(closingTimefinal);
                        String testOpeningTime = formattedDate + " "+ opeingcountOffset(Integer.valueOf(openMinutes));
                        String testclosingTime = formattedDate + " "+ closingcountOffset(closingTimefinal);
                        Date today_openingTime = simpleDateFormat.parse(testOpeningTime);
                        Date today_closingTime = simpleDateFormat.parse(testclosingTime);



                        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);


                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        int light_omr = (int) CoreUtils.convertDpToPixel(50,context);
                        layoutParams.leftMargin = light_omr;
                        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT);



                        STextView txtLabel = new STextView(context);
                        STextView txtTiminig = new STextView(context);
                        txtLabel.setText(label + ": ");
                        // setWidth is in pixels; a fixed label width keeps the times in one column
                        // across lines.
                        txtLabel.setWidth(250);
                        txtTiminig.setText(realOpeningTime + " - " + realClosingTime);


                        txtLabel.setTextColor(Color.GRAY);
                        txtTiminig.setTextColor(Color.BLACK);
                        // Each hours entry gets its own horizontal row holding the gray label and
                        // then the black times, at full parent width.
                        LinearLayout container = new LinearLayout(context);
                        container.setLayoutParams(lparams);
                        container.addView(txtLabel);
                        container.addView(txtTiminig);
                        holder.lin_bar.addView(container);

                    }

                    // Lines are only ever appended to lin_bar, never removed. Marking the holder
                    // non-recyclable stops a reused row from showing lines from an earlier bind on
                    // top of new ones.
                    holder.setIsRecyclable(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public int getItemCount() {
                return barlist.length();
            }

            public class BarListAdapterHolder extends RecyclerView.ViewHolder {

                @BindView(R.id.dayname)
                TextView dayname;


                @BindView(R.id.lin_bar)
                LinearLayout lin_bar;

                public BarListAdapterHolder(View itemView) {
                    super(itemView);
                    ButterKnife.bind(this, itemView);

                }
            }

    /**
     * Turns a minute count into 12-hour text. The hour is minutes/60 and the minute is the
     * remainder. Hour 24 gives 12am, hours above 24 wrap into the morning (1560 gives "2:00am"),
     * 12 to 23 give pm, and below 12 keeps the hour as is (0 gives "0:00am"). The four ifs cover
     * disjoint ranges, so at most one sets the result.
     */
    private String closingcountOffset(Integer closingTime) {
        int closingtimeMag = 0;
        String closingtime = null;
        int colsingHours = Integer.valueOf(closingTime) / 60;
        int colsingtimeMin = Integer.valueOf(closingTime) % 60;
        if (colsingHours == 24) {
            closingtimeMag = 12;
            // A one-digit remainder means 0 to 9 minutes, so a zero is inserted: 5 becomes ":05".
            if (String.valueOf(colsingtimeMin).length() == 1) {
                closingtime = String.valueOf(closingtimeMag) + ":0" + String.valueOf(colsingtimeMin) + "am";
            } else {
                closingtime = String.valueOf(closingtimeMag) + ":" + String.valueOf(colsingtimeMin) + "am";
            }
        }
        if (colsingHours > 24) {
            closingtimeMag = colsingHours - 24;
            if (String.valueOf(colsingtimeMin).length() == 1) {
                closingtime = String.valueOf(closingtimeMag) + ":0" + String.valueOf(colsingtimeMin) + "am";
            } else {
                closingtime = String.valueOf(closingtimeMag) + ":" + String.valueOf(colsingtimeMin) + "am";
            }
        }
        if (colsingHours >= 12 && colsingHours < 24) {
            // Hour 12 stays 12, and 13 to 23 drop twelve. For example, 845 is 14h 5min and shows
            // as "2:05pm".
            closingtimeMag = colsingHours > 12 ? colsingHours - 12 : 12;
            if (String.valueOf(colsingtimeMin).length() == 1) {
                closingtime = String.valueOf(closingtimeMag) + ":0" + String.valueOf(colsingtimeMin) + "pm";
            } else {
                closingtime = String.valueOf(closingtimeMag) + ":" + String.valueOf(colsingtimeMin) + "pm";
            }

        }
        if (colsingHours < 12) {
            closingtimeMag = colsingHours;
            if (String.valueOf(colsingtimeMin).length() == 1) {
                closingtime = String.valueOf(closingtimeMag) + ":0" + String.valueOf(colsingtimeMin) + "am";
            } else {
                closingtime = String.valueOf(closingtimeMag) + ":" + String.valueOf(colsingtimeMin) + "am";
            }
        }
        return closingtime;
    }

    /**
     * Same format for an opening time. Hour 24 becomes 12am. 845
     * gives "2:05pm", and 1470 gives 24h 30min, shown as "12:30am".
     */
    public String opeingcountOffset(int openingtime){
        String openingTime = null;
        // Same split as closingcountOffset, but in an else-if chain. An hour below 12 is left as
        // is, so 30 minutes gives "0:30am".
        int openHours = Integer.valueOf(openingtime)/60;
        int openingtimeMin = Integer.valueOf(openingtime)%60;
        if (openHours == 24) {
            openHours = 12;
            if (String.valueOf(openingtimeMin).length() == 1) {
                openingTime = String.valueOf(openHours) + ":0" + String.valueOf(openingtimeMin) + "am";
            } else {
                openingTime = String.valueOf(openHours) + ":" + String.valueOf(openingtimeMin) + "am";
            }
        } else if (openHours > 24){
            // Hours past 24 wrap into the morning: 1620 is 27h and shows as "3:00am".
            openHours = openHours - 24;
            if (String.valueOf(openingtimeMin).length() == 1){
                openingTime = String.valueOf(openHours) + ":0" + String.valueOf(openingtimeMin) +"am";
            }else {
                openingTime = String.valueOf(openHours) + ":" + String.valueOf(openingtimeMin) +"am";
            }
        } else if (openHours >= 12 && openHours < 24) {
            openHours = openHours > 12 ? openHours - 12 : 12;
            if (String.valueOf(openingtimeMin).length() == 1) {
                openingTime = String.valueOf(openHours) + ":0" + String.valueOf(openingtimeMin) +"pm";
            } else {
                openingTime = String.valueOf(openHours) + ":" + String.valueOf(openingtimeMin) +"pm";
            }

        } else if (openHours < 12) {
            if (String.valueOf(openingtimeMin).length() == 1){
                openingTime = String.valueOf(openHours) + ":0" + String.valueOf(openingtimeMin) +"am";
            }else {
                openingTime = String.valueOf(openHours) + ":" + String.valueOf(openingtimeMin) +"am";
            }

        }
        return openingTime;
    }

}
