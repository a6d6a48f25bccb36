/*
 * Tests the profile tab after login. It checks the member's name, the list of game accounts with
 * their credentials, and a dash for an account with none. It also checks the copy, deposit and
 * withdraw buttons on an account row and the logout button. Logout must delete the token, close
 * the screen and start the login screen, which then stays on the login form.
 */
package app.galbevo.luckywukong.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.galbevo.luckywukong.AppTestCase;
import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.activities.AfterLoginActivity;
import app.galbevo.luckywukong.activities.BeforeLoginActivity;
import app.galbevo.luckywukong.activities.NewDepositActivity;
import app.galbevo.luckywukong.activities.NewWithdrawActivity;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.helpers.PreferenceHelper;

import org.junit.Test;

/** J17 the profile tab. */
public class ProfileFragmentTest extends AppTestCase {

    /**
     * Reads a TextView's text by id from a row or page view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the view of the fragment tagged PROFILE.
     */
    private static View profile(AfterLoginActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("PROFILE").getView();
    }

    @Test
    public void showsTheMemberAndAccountsAndLogsOut() throws Exception {
        final AfterLoginActivity activity = afterLogin();
        activity.findViewById(R.id.btn_user).performClick();
        // The profile loads asynchronously, so the test waits until the name field shows the
        // member's name.
        waitFor(() -> profile(activity) != null && "Aiman Rahman".equals(text(profile(activity), R.id.tv_name)));
        ListView accounts = profile(activity).findViewById(R.id.list_view);
        // Three account rows: row 0 carries credentials, row 2 has none and shows "-" for both
        // fields.
        assertEquals(3, accounts.getCount());
        View slots = accounts.getAdapter().getView(0, null, accounts);
        assertEquals("aiman_slots", text(slots, R.id.tv_username));
        assertEquals("Sl0ts#101", text(slots, R.id.tv_password));
        View none = accounts.getAdapter().getView(2, null, accounts);
        assertEquals("-", text(none, R.id.tv_username));
        assertEquals("-", text(none, R.id.tv_password));

        // The row's copy button puts that account's password on the clipboard.
        slots.findViewById(R.id.btn_copy_password).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Sl0ts#101", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The deposit and withdraw buttons start the newer screens with the row's "value" id, 101
        // for this account.
        slots.findViewById(R.id.btn_deposit).performClick();
        Intent deposit = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewDepositActivity.class.getName(), deposit.getComponent().getClassName());
        assertEquals("101", deposit.getStringExtra("value"));
        slots.findViewById(R.id.btn_withdraw).performClick();
        Intent withdraw = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewWithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals("101", withdraw.getStringExtra("value"));

        // Logout finishes the screen and removes the token. The next start screen must then show
        // the login form and start nothing, since no session is left.
        activity.findViewById(R.id.btn_logout).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(PreferenceHelper.containsKey(Constant.TOKEN_KEY));
        BeforeLoginActivity nextStart = next(activity, BeforeLoginActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(nextStart.getSupportFragmentManager().findFragmentByTag("LOGIN").isVisible());
        assertNull(shadowOf(nextStart).getNextStartedActivity());
    }
}
