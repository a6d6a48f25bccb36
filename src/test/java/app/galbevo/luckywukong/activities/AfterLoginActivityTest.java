/*
 * The signed-in main screen is tested here. TABS and TAGS pair by index: tapping TABS[i] must show
 * only the fragment tagged TAGS[i] and select only that tab. The recreate test checks that the
 * destroyed instance's jackpot and marquee loops stop, and that the new instance reuses the
 * restored lobby fragment rather than adding another. The marquee test steps the main looper clock
 * in 5-second jumps.
 */
package app.galbevo.luckywukong.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextSwitcher;

import app.galbevo.luckywukong.AppTestCase;
import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.fragments.GameLobbyMainFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J5 the tabs after login and J6 the marquee there. */
public class AfterLoginActivityTest extends AppTestCase {

    /**
     * Order matters because checkTabs compares by index; the lobby comes last, so each pass of
     * checkTabs ends back on the lobby.
     */
    private static final int[] TABS = {R.id.btn_user, R.id.btn_4d, R.id.btn_news, R.id.btn_about_us, R.id.btn_games};
    private static final String[] TAGS = {"PROFILE", "4D_FRAGMENT", "NEWS_FRAGMENT", "ABOUT_US", "GAME_LOBBY"};

    @Test
    public void opensOnTheLobbyAndTabsSwitchTheContent() throws Exception {
        AfterLoginActivity activity = afterLogin();
        assertTrue(activity.findViewById(R.id.btn_games).isSelected());
        checkTabs(activity, TABS, TAGS);
    }

    @Test
    public void recreatedScreenStopsTheOldLoopsAndItsTabsShowTheRestoredFragments() throws Exception {
        logIn();
        // Built by hand rather than through afterLogin so the controller is kept for recreate.
        final ActivityController<AfterLoginActivity> controller = Robolectric.buildActivity(AfterLoginActivity.class).setup();
        waitFor(() -> findText(controller.get().findViewById(R.id.content_layout), "Royal Casino") != null);
        checkTabs(controller.get(), TABS, TAGS);
        // The argument controller.get() is evaluated before recreate runs, so the loops checked
        // belong to the destroyed instance; after it, controller.get() returns the new one.
        checkLoopsStopAtDestroy(controller.get(), controller::recreate);

        // Counts lobby fragments in the recreated activity's manager; exactly 1 means the restored
        // one was reused instead of a second being added.
        int lobbies = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GameLobbyMainFragment) {
                lobbies++;
            }
        }
        assertEquals(1, lobbies);
        checkTabs(controller.get(), TABS, TAGS);
    }

    @Test
    public void marqueeAlternatesTheNoticeAndAJackpotLine() throws Exception {
        AfterLoginActivity activity = afterLogin();
        TextSwitcher marquee = activity.findViewById(R.id.tv_marquee);
        // Each idleFor moves the looper clock 5000 ms, and the expected sequence is notice,
        // jackpot line, notice; a jackpot line looks like "*******1234 just won RM 12,500 in the
        // jackpot!".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(NOTICE, latestText(marquee));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        // The actual text is passed as the failure message, so a mismatch shows what the marquee
        // held.
        assertTrue(latestText(marquee), latestText(marquee).matches(JACKPOT_LINE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(NOTICE, latestText(marquee));
    }
}
