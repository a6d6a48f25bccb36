/*
 * Tests the start screen shown before login, using Robolectric to build the activity and advance
 * the main looper by chosen amounts of time. Tests check the jackpot counter, the flashing jackpot
 * image, the help button, the tabs and the marquee. Other tests check what happens to a stored
 * session token at start: the server accepts it, refuses it, or cannot be reached. Helpers
 * inherited from AppTestCase (logIn, waitFor, checkTabs, latestText, server) give each test a
 * fresh app state and a stub server it can stop.
 */
package app.galbevo.luckywukong.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import app.galbevo.luckywukong.AppTestCase;
import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.helpers.PreferenceHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J1 the start screen and J2 the session check at start. */
public class BeforeLoginActivityTest extends AppTestCase {

    /**
     * Reads the text the jackpot switcher shows now and checks it has the form "RM ddd,ddd". It
     * then strips every non-digit to get the number, so "RM 120,450" becomes 120450. The pattern
     * allows exactly six digits, so a value outside 100,000 to 999,999 fails here before any
     * growth is checked.
     */
    private static int jackpot(BeforeLoginActivity activity) {
        String text = latestText((TextSwitcher) activity.findViewById(R.id.tv_jackpot));
        assertTrue(text, text.matches("RM \\d{3},\\d{3}"));
        return Integer.parseInt(text.replaceAll("\\D", ""));
    }

    /**
     * Returns the resource id the jackpot image's current drawable was built from, so two reads at
     * different looper times show whether the image moved to another frame.
     */
    private static int jackpotFrame(BeforeLoginActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_jackpot)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void opensOnLoginWithGrowingJackpotFlashingImageAndHelpButton() {
        BeforeLoginActivity activity = Robolectric.buildActivity(BeforeLoginActivity.class).setup().get();
        // Runs posted work such as the first fragment transaction, so the login tab and its
        // fragment are in place before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.btn_login).isSelected());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("LOGIN").isVisible());

        int jackpot = jackpot(activity);
        int frame = jackpotFrame(activity);
        // The image must change frame within 300 ms. The next 2700 ms bring the total to 3 s
        // before the counter is read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotEquals(frame, jackpotFrame(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2700));
        int grown = jackpot(activity);
        // After 3 s the counter must have grown by 100 to 1199. For example, starting from 120450
        // it must read between 120550 and 121649.
        assertTrue(grown >= jackpot + 100 && grown <= jackpot + 1199);

        // The floating help button must start a VIEW intent whose data is the support link string
        // resource.
        activity.findViewById(R.id.fab).performClick();
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(activity.getString(R.string.support_link), browse.getDataString());
    }

    @Test
    public void savedSessionThatTheServerAcceptsGoesStraightToAfterLogin() throws Exception {
        logIn();
        final BeforeLoginActivity activity = Robolectric.buildActivity(BeforeLoginActivity.class).setup().get();
        // The session check at start runs asynchronously, so the test waits on
        // peekNextStartedActivity. Peeking leaves the intent queued, so the following
        // getNextStartedActivity can still read it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(AfterLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedSessionIsClearedAndTheLoginFormShown() throws Exception {
        // A token the stub server refuses: the screen must show the session error toast, delete
        // the token and stay open on the login form.
        PreferenceHelper.setString(Constant.TOKEN_KEY, "no-longer-valid");
        final BeforeLoginActivity activity = Robolectric.buildActivity(BeforeLoginActivity.class).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("LOGIN") != null);
        assertEquals(activity.getString(R.string.session_error), ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceHelper.containsKey(Constant.TOKEN_KEY));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutServerTheLoginFormShowsAndTheSessionIsKept() throws Exception {
        PreferenceHelper.setString(Constant.TOKEN_KEY, "kept-for-next-start");
        // With the server stopped, the check fails without a refusal, so the token must be kept
        // for a later start.
        server.stop();
        final ActivityController<BeforeLoginActivity> controller = Robolectric.buildActivity(BeforeLoginActivity.class).setup();
        final BeforeLoginActivity activity = controller.get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("LOGIN") != null);
        assertTrue(PreferenceHelper.containsKey(Constant.TOKEN_KEY));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("LOGIN").isVisible());

        // Recreated (turned) on another tab, it shows the login form alone again.
        activity.findViewById(R.id.btn_games).performClick();
        // Switches to the games tab and then recreates the activity, as on rotation. The rebuilt
        // screen must show only the LOGIN fragment. The loop collects every visible fragment, so a
        // restored games fragment showing next to it would fail the comparison.
        controller.recreate();
        waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("LOGIN").isVisible());
        List<Fragment> shown = new ArrayList<>();
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                shown.add(fragment);
            }
        }
        assertEquals(Collections.singletonList(controller.get().getSupportFragmentManager().findFragmentByTag("LOGIN")), shown);
    }

    @Test
    public void tabsSwitchTheContent() {
        BeforeLoginActivity activity = Robolectric.buildActivity(BeforeLoginActivity.class).setup().get();
        // Button ids and fragment tags are paired by index. Each button is expected to show the
        // fragment with the tag at the same position, and the order ends back on login.
        checkTabs(activity, new int[]{R.id.btn_games, R.id.btn_4d, R.id.btn_news, R.id.btn_about_us, R.id.btn_login},
                new String[]{"GAME_LOBBY", "4D_FRAGMENT", "NEWS_FRAGMENT", "ABOUT_US", "LOGIN"});
    }

    @Test
    public void marqueeShowsTheLobbysNoticeThenAJackpotLineUntilTheScreenIsDestroyed() throws Exception {
        final ActivityController<BeforeLoginActivity> controller = Robolectric.buildActivity(BeforeLoginActivity.class).setup();
        final BeforeLoginActivity activity = controller.get();
        final TextSwitcher marquee = activity.findViewById(R.id.tv_marquee);
        // Without a loaded lobby the marquee must still be empty after 6 s; the marquee is filled
        // only from the lobby's data.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals("", latestText(marquee));

        // Opening the games tab loads the lobby, whose notice is the first text the marquee shows.
        activity.findViewById(R.id.btn_games).performClick();
        waitFor(() -> !latestText(marquee).isEmpty());
        assertEquals(NOTICE, latestText(marquee));
        // The marquee then switches every 5 s: notice, then a line matching JACKPOT_LINE, then the
        // notice again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertTrue(latestText(marquee), latestText(marquee).matches(JACKPOT_LINE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(NOTICE, latestText(marquee));
        // The lambda pauses, stops and destroys the activity. checkLoopsStopAtDestroy is given
        // that step to run.
        checkLoopsStopAtDestroy(activity, () -> controller.pause().stop().destroy());
    }
}
