package app.galbevo.luckywukong.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

import app.galbevo.luckywukong.AppTestCase;
import app.galbevo.luckywukong.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J13 the same two forms under their older names: each started with a game account's "value". */
public class DepositAndWithdrawActivityTest extends AppTestCase {

    private static void okAndFinish(Activity activity) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void depositActivityDeposits() throws Exception {
        logIn();
        final DepositActivity activity = Robolectric.buildActivity(DepositActivity.class, new Intent().putExtra("value", "101")).setup().get();
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.layout_packages)).getChildCount() == 2);
        assertEquals("Your deposit of RM 100 was received and is being checked.", deposit(activity));
        okAndFinish(activity);
    }

    @Test
    public void withdrawActivityWithdraws() throws Exception {
        logIn();
        final WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class, new Intent().putExtra("value", "101")).setup().get();
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.layout_banks)).getChildCount() == 3);
        assertEquals("Your withdrawal of RM 50 to CIMB Bank is being processed.", withdraw(activity));
        okAndFinish(activity);
    }
}
