/*
 * A compound view that shows a date as a short month name and a day number, each in its own text
 * field from the at_date_widget layout. Every constructor inflates that layout into this view and
 * caches both fields, and callers then push a date in through setDate.
 */
package app.sda.airtabv2.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sda.airtabv2.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ATDateWidget extends LinearLayout {
    TextView tvMonth;
    TextView tvDate;

    public ATDateWidget(Context context) {
        super(context);
        initializeViews(context);
    }

    public ATDateWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    public ATDateWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeViews(context);
    }

    private void initializeViews(Context context) {
        setupView(context);
    }

    private void setupView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's views to this widget, so the id
        // lookups below search within it.
        View view = inflater.inflate(R.layout.at_date_widget, this);

        tvMonth = (TextView) view.findViewById(R.id.month);
        tvDate = (TextView) view.findViewById(R.id.date);
    }

    /**
     * Formats with the device's default locale, so 5 March in an English locale gives "Mar" and
     * "5", with no leading zero because the pattern is a single d.
     */
    public void setDate(Date date) {

        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
        SimpleDateFormat dateFormat = new SimpleDateFormat("d");

        tvMonth.setText(monthFormat.format(date));
        tvDate.setText(dateFormat.format(date));
    }
}
