/*
 * Tests the older deposit and withdraw screens, each started with a "value" extra that picks the
 * game account. Each test logs in, builds the screen with Robolectric and waits until its lists
 * arrive from the stub server, counted as child views of a layout. The tests then submit a form
 * and close the result alert, check camera permission and a camera result after recreation, or
 * check that a stopped server ends loading with an error alert.
 */
package app.galbevo.luckywukong.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.galbevo.luckywukong.AppTestCase;
import app.galbevo.luckywukong.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J13 the same two forms under their older names: each started with a game account's "value". */
public class DepositAndWithdrawActivityTest extends AppTestCase {

    /**
     * Presses OK on the latest alert, then idles the main looper so the click's posted work runs,
     * and expects the screen to close.
     */
    private static void okAndFinish(Activity activity) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void depositActivityDeposits() throws Exception {
        logIn();
        // Two rows in layout_packages mark the end of the first load; the deposit helper runs only
        // after that.
        final DepositActivity activity = Robolectric.buildActivity(DepositActivity.class, new Intent().putExtra("value", "101")).setup().get();
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.layout_packages)).getChildCount() == 2);
        assertEquals("Your deposit of RM 100 was received and is being checked.", deposit(activity));
        okAndFinish(activity);
    }

    @Test
    public void depositActivityCameraNeedsItsPermissionAndItsPhotoOutlivesARecreation() throws Exception {
        logIn();
        final ActivityController<DepositActivity> controller = Robolectric.buildActivity(DepositActivity.class,
                new Intent().putExtra("value", "101")).setup();
        waitFor(() -> ((ViewGroup) controller.get().findViewById(R.id.layout_packages)).getChildCount() == 2);
        // camera(..., false) returns null when the permission is refused. With the permission
        // granted it returns non-null.
        assertNull(camera(controller.get(), false));
        assertNotNull(camera(controller.get(), true));

        // Turned while the camera app is in front: the photo still becomes the receipt.
        controller.recreate();
        waitFor(() -> ((ViewGroup) controller.get().findViewById(R.id.layout_packages)).getChildCount() == 2);
        // After recreation the result is passed straight to the new activity with null data. The
        // photo must then come from state carried across the recreation, not from the result
        // intent.
        controller.get().onActivityResult(DepositActivity.CAMERA_REQUEST_CODE, Activity.RESULT_OK, null);
        waitFor(() -> ((ImageView) controller.get().findViewById(R.id.iv_preview)).getDrawable() != null);
    }

    @Test
    public void withoutServerBothFormsStopLoadingAndSaySo() throws Exception {
        logIn();
        server.stop();
        // Both screens are checked the same way: the server error message must be shown and no
        // progress dialog may still be showing.
        for (Class<? extends Activity> form : Arrays.asList(DepositActivity.class, WithdrawActivity.class)) {
            Activity activity = Robolectric.buildActivity(form, new Intent().putExtra("value", "101")).setup().get();
            AlertDialog refused = alert();
            assertEquals(activity.getString(R.string.server_error_message), message(refused));
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                assertFalse(shown instanceof ProgressDialog && shown.isShowing());
            }
            // Dismissed so this screen's alert is not still open while the next screen is checked.
            refused.dismiss();
        }
    }

    @Test
    public void withdrawActivityWithdraws() throws Exception {
        logIn();
        final WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class, new Intent().putExtra("value", "101")).setup().get();
        // Three rows in layout_banks mark the end of the withdraw screen's load.
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.layout_banks)).getChildCount() == 3);
        assertEquals("Your withdrawal of RM 50 to CIMB Bank is being processed.", withdraw(activity));
        okAndFinish(activity);
    }
}
