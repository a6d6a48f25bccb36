/*
 * Three NumberPicker wheels are laid out in a centred horizontal row: the constructor builds and
 * adds hour (0 to 23), minute and second (0 to 59) wheels in that order, and each setter or getter
 * reads or writes one wheel directly. setIs24HourView changes only how the hour wheel is labelled,
 * so the stored hour is 0 to 23 in both views.
 */
package app.galbevo.luckywukong.helpers;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Locale;

/**
 * Hour, minute and second wheels side by side, for times that need seconds.
 */
public class TimePicker extends LinearLayout {

    /**
     * Pads to two digits, e.g. 5 becomes "05"; Locale.ENGLISH keeps ASCII digits whatever the
     * device locale is.
     */
    private static final NumberPicker.Formatter TWO_DIGITS = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            return String.format(Locale.ENGLISH, "%02d", value);
        }
    };

    /**
     * Shows the hours 0 to 23 as 12 AM to 11 PM.
     */
    private static final NumberPicker.Formatter TWELVE_HOURS = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            // Worked values: 0 gives "12 AM", 9 gives "9 AM", 12 gives "12 PM", 14 gives "2 PM",
            // 23 gives "11 PM".
            return (value % 12 == 0 ? 12 : value % 12) + (value < 12 ? " AM" : " PM");
        }
    };

    /**
     * The hour wheel holds 0 to 23 whichever formatter is set, so callers never convert between 12
     * and 24 hours.
     */
    private NumberPicker hourPicker, minutePicker, secondPicker;

    public TimePicker(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        hourPicker = addPicker(23);
        minutePicker = addPicker(59);
        secondPicker = addPicker(59);
    }

    /**
     * Each wheel starts at 0 with two-digit labels, and is appended after the ones added before
     * it, which fixes the left-to-right order.
     */
    private NumberPicker addPicker(int maxValue) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(0);
        picker.setMaxValue(maxValue);
        picker.setFormatter(TWO_DIGITS);
        addView(picker);
        return picker;
    }

    /**
     * Swaps only the hour labels; getCurrentHour still returns 0 to 23.
     */
    public void setIs24HourView(boolean is24HourView) {
        hourPicker.setFormatter(is24HourView ? TWO_DIGITS : TWELVE_HOURS);
    }

    public void setCurrentHour(int hour) {
        hourPicker.setValue(hour);
    }

    public void setCurrentMinute(int minute) {
        minutePicker.setValue(minute);
    }

    public void setCurrentSecond(int second) {
        secondPicker.setValue(second);
    }

    public int getCurrentHour() {
        return hourPicker.getValue();
    }

    public int getCurrentMinute() {
        return minutePicker.getValue();
    }

    public int getCurrentSecond() {
        return secondPicker.getValue();
    }
}
