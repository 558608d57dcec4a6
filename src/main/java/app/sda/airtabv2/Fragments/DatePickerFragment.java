/*
 * Date dialog with an age limit. By default it opens on today's date minus StaticVars.MIN_AGE
 * years, and it cannot go past that date. A non-zero selectedDate opens the dialog on that date
 * instead. Picks are passed on to the listener supplied through setListener.
 */
package app.sda.airtabv2.Fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import app.sda.airtabv2.Utils.StaticVars;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * This must be set before the user picks a date, because onDateSet calls it without a null
     * check.
     */
    DatePickerDialog.OnDateSetListener listener;
    public void setListener(DatePickerDialog.OnDateSetListener listener){
        this.listener=listener;
    }

    /**
     * Epoch milliseconds of the date to show first; 0 means none and falls back to the age-limit
     * date.
     */
    private long selectedDate = 0L;
    public void setSelectedDate(long date){
        this.selectedDate = date;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Default to the latest date allowed by the minimum age
        Calendar c = Calendar.getInstance();
        // Moves back MIN_AGE whole years from now. The resulting day becomes both the default
        // selection and the latest date allowed.
        c.add(Calendar.YEAR, -StaticVars.MIN_AGE);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        long maxDate = c.getTime().getTime();

        DatePickerDialog dialog;
        if(selectedDate == 0) {
            dialog = new DatePickerDialog(getActivity(), this, year, month, day);
        }else{
            Date d = new Date(selectedDate);
            Calendar selectedCal = Calendar.getInstance();
            selectedCal.setTimeInMillis(d.getTime());
            dialog = new DatePickerDialog(getActivity(), this, selectedCal.get(Calendar.YEAR), selectedCal.get(Calendar.MONTH), selectedCal.get(Calendar.DAY_OF_MONTH));
        }

        // The maximum date applies in both branches, so a preset selectedDate does not lift the
        // age limit.
        dialog.getDatePicker().setMaxDate(maxDate);
        dialog.getDatePicker().setCalendarViewShown(false);
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // month is zero-based, as DatePicker reports it, so January arrives as 0.
        listener.onDateSet(view, year, month, day);
    }
}
