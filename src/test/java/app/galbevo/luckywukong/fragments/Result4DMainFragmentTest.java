/*
 * Drives the 4D results tab of BeforeLoginActivity under Robolectric. It checks that today's date
 * and three result rows appear with the expected prize layout. It then picks dates through the
 * date dialog: a past date must bring other numbers in three rows, and a future date must empty
 * the list.
 */
package app.galbevo.luckywukong.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import app.galbevo.luckywukong.AppTestCase;
import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.activities.BeforeLoginActivity;
import app.galbevo.luckywukong.helpers.DateHelper;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J15 the 4D results tab. */
public class Result4DMainFragmentTest extends AppTestCase {

    /**
     * Month is zero-based as in Calendar, so (2024, 0, 15) is expected to read 2024-01-15 on
     * btn_date.
     */
    private static String pick(BeforeLoginActivity activity, int year, int month, int day) {
        activity.findViewById(R.id.btn_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the confirm click, so the button label is updated before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(R.id.btn_date)).getText().toString();
    }

    @Test
    public void showsTodaysResultsThenThoseOfAPickedDate() throws Exception {
        final BeforeLoginActivity activity = Robolectric.buildActivity(BeforeLoginActivity.class).setup().get();
        activity.findViewById(R.id.btn_4d).performClick();
        // layout_results exists only once the tab's view is built, hence the null check before
        // counting.
        waitFor(() -> activity.findViewById(R.id.layout_results) != null
                && ((ViewGroup) activity.findViewById(R.id.layout_results)).getChildCount() == 3);
        final ViewGroup rows = activity.findViewById(R.id.layout_results);
        assertEquals(DateHelper.get4DdateToday(), ((TextView) activity.findViewById(R.id.btn_date)).getText().toString());
        assertEquals("North Draw", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        final String today = ((TextView) rows.getChildAt(0).findViewById(R.id.tv_prizes)).getText().toString();
        // Special and Consolation are ten four-digit numbers each, joined by two spaces; the text
        // is the failure message.
        assertTrue(today, today.matches("1st: \\d{4}\\n2nd: \\d{4}\\n3rd: \\d{4}\\nSpecial: (\\d{4}  ){9}\\d{4}\\nConsolation: (\\d{4}  ){9}\\d{4}"));

        assertEquals("2024-01-15", pick(activity, 2024, 0, 15));
        // The new date is detected by the first row's prize text no longer matching today's.
        waitFor(() -> !today.equals(((TextView) rows.getChildAt(0).findViewById(R.id.tv_prizes)).getText().toString()));
        assertEquals(3, rows.getChildCount());

        // A year ahead is always after today, so no draws should be listed.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        pick(activity, nextYear, 0, 1);
        waitFor(() -> rows.getChildCount() == 0);
    }
}
