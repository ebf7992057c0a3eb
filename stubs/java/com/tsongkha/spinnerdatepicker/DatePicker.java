// Stands in for com.tsongkha.spinnerdatepicker.DatePicker (SpinnerDatePicker library): the platform DatePicker in spinner mode.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

public class DatePicker extends android.widget.DatePicker {

    /**
     * Built without a style, so the platform picks its default spinner mode.
     */
    public DatePicker(Context context, boolean isDayShown) {
        super(context, null, 0, 0);
        setCalendarViewShown(false);
        setSpinnersShown(true);
        View daySpinner = findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
        if (!isDayShown && daySpinner != null) {
            daySpinner.setVisibility(GONE);
        }
    }
}
