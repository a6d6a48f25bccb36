/*
 * Tests the login form on the start screen, driven through its username and password fields and
 * sign-in button. An accepted login starts AfterLoginActivity, closes the start screen and saves a
 * session, so the next start skips the form. A refused login shows the server's message in an
 * alert and saves no token.
 */
package app.galbevo.luckywukong.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import app.galbevo.luckywukong.AppTestCase;
import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.activities.AfterLoginActivity;
import app.galbevo.luckywukong.activities.BeforeLoginActivity;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.helpers.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J3 logging in. */
public class LoginFragmentTest extends AppTestCase {

    /**
     * Builds the start screen, idles so the login fragment's views exist, fills a fixed username
     * and the given password, and clicks sign in. It returns without waiting, so callers wait for
     * the outcome themselves.
     */
    private static BeforeLoginActivity logInWith(String password) {
        BeforeLoginActivity activity = Robolectric.buildActivity(BeforeLoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_username)).setText("member1");
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_sign_in).performClick();
        return activity;
    }

    @Test
    public void loginOpensAfterLoginAndTheNextStartSkipsIt() throws Exception {
        final BeforeLoginActivity activity = logInWith("pass1234");
        // The login request runs asynchronously. The test peeks first so the started intent is
        // still queued for next.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        next(activity, AfterLoginActivity.class);
        assertTrue(activity.isFinishing());

        // A second start screen built afterwards must go straight to AfterLoginActivity, which
        // shows the session from the first login was stored.
        final BeforeLoginActivity nextStart = Robolectric.buildActivity(BeforeLoginActivity.class).setup().get();
        waitFor(() -> shadowOf(nextStart).peekNextStartedActivity() != null);
        next(nextStart, AfterLoginActivity.class);
    }

    @Test
    public void refusedLoginShowsTheServersMessage() throws Exception {
        final BeforeLoginActivity activity = logInWith("wrong");
        // A refused login ends in an AlertDialog showing the server's message text. No token is
        // stored and the screen stays open.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Wrong username or password", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertFalse(PreferenceHelper.containsKey(Constant.TOKEN_KEY));
        assertFalse(activity.isFinishing());
    }
}
