// Stands in for com.tsongkha.spinnerdatepicker.DatePickerDialog (SpinnerDatePicker library): an alert dialog around the spinner DatePicker.
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener, android.widget.DatePicker.OnDateChangedListener {

    private final DatePicker datePicker;
    private final OnDateSetListener callback;
    private final boolean isTitleShown;

    DatePickerDialog(Context context, int spinnerTheme, OnDateSetListener callback, Calendar defaultDate, Calendar minDate, Calendar maxDate, boolean isDayShown, boolean isTitleShown) {
        super(context);
        this.callback = callback;
        this.isTitleShown = isTitleShown;
        datePicker = new DatePicker(spinnerTheme == 0 ? context : new ContextThemeWrapper(context, spinnerTheme), isDayShown);
        datePicker.setMinDate(minDate.getTimeInMillis());
        datePicker.setMaxDate(maxDate.getTimeInMillis());
        datePicker.init(defaultDate.get(Calendar.YEAR), defaultDate.get(Calendar.MONTH), defaultDate.get(Calendar.DAY_OF_MONTH), this);
        setView(datePicker);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (OnClickListener) null);
        onDateChanged(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
    }

    public DatePicker getDatePicker() {
        return datePicker;
    }

    /**
     * The positive button reports the picked date; the month is zero-based.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && callback != null) {
            datePicker.clearFocus();
            callback.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
    }

    @Override
    public void onDateChanged(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (isTitleShown) {
            setTitle(DateFormat.getDateInstance(DateFormat.LONG).format(new GregorianCalendar(year, monthOfYear, dayOfMonth).getTime()));
        }
    }

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }
}
