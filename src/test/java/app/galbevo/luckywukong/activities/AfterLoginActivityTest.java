package app.galbevo.luckywukong.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextSwitcher;

import app.galbevo.luckywukong.AppTestCase;
import app.galbevo.luckywukong.R;

import java.time.Duration;

import org.junit.Test;

/** J5 the tabs after login and J6 the marquee there. */
public class AfterLoginActivityTest extends AppTestCase {

    @Test
    public void opensOnTheLobbyAndTabsSwitchTheContent() throws Exception {
        AfterLoginActivity activity = afterLogin();
        assertTrue(activity.findViewById(R.id.btn_games).isSelected());
        checkTabs(activity, new int[]{R.id.btn_user, R.id.btn_4d, R.id.btn_news, R.id.btn_about_us, R.id.btn_games},
                new String[]{"PROFILE", "4D_FRAGMENT", "NEWS_FRAGMENT", "ABOUT_US", "GAME_LOBBY"});
    }

    @Test
    public void marqueeAlternatesTheNoticeAndAJackpotLine() throws Exception {
        AfterLoginActivity activity = afterLogin();
        TextSwitcher marquee = activity.findViewById(R.id.tv_marquee);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(NOTICE, latestText(marquee));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertTrue(latestText(marquee), latestText(marquee).matches(JACKPOT_LINE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(NOTICE, latestText(marquee));
    }
}
