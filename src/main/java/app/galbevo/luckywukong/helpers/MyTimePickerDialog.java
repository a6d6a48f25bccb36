/*
 * Builds the dialog around a TimePicker created in the constructor and set as its view, starting
 * at the given hour, minute and second, in 24-hour or 12-hour mode. Only a positive button is
 * added, with the dialog itself as its listener, so onClick runs only for OK.
 */
package app.galbevo.luckywukong.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import app.galbevo.luckywukong.R;

/**
 * A time picker dialog that also picks seconds. OK hands the chosen time to the listener.
 */
public class MyTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public interface OnTimeSetListener {
        void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds);
    }

    private final TimePicker timePicker;
    /**
     * Must not be null, because onClick calls it without a check.
     */
    private final OnTimeSetListener callback;

    public MyTimePickerDialog(Context context, OnTimeSetListener callback, int hourOfDay, int minute, int seconds,
                              boolean is24HourView) {
        super(context, R.style.DialogThemeBlack);
        this.callback = callback;
        timePicker = new TimePicker(getContext());
        timePicker.setIs24HourView(is24HourView);
        timePicker.setCurrentHour(hourOfDay);
        timePicker.setCurrentMinute(minute);
        timePicker.setCurrentSecond(seconds);
        setView(timePicker);
        // Closing the dialog any other way reports nothing, since only this button has a listener.
        setButton(BUTTON_POSITIVE, context.getResources().getString(R.string.ok), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The picker is read at click time, so the values are the ones the user last set.
        callback.onTimeSet(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute(), timePicker.getCurrentSecond());
    }
}
