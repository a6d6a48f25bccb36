package app.galbevo.luckywukong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import app.galbevo.luckywukong.activities.ActionActivity;
import app.galbevo.luckywukong.activities.AfterLoginActivity;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.helpers.LanguageHelper;
import app.galbevo.luckywukong.helpers.PreferenceHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Each test gets a fresh stand-in server on a free port of this machine, with ApiClient pointed
 * at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** The stand-in's notice as the marquee shows it, and the marquee's generated jackpot line. */
    protected static final String NOTICE = "Welcome! Deposits are checked within 15 minutes, 24 hours a day.";
    protected static final String JACKPOT_LINE = "\\*{7}\\d{3,4} just won RM \\d{1,2},\\d{3} in the jackpot!";

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        ApiClient.BASE_URL = server.getUrl();
        PreferenceHelper.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where the server's answers arrive, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /** Logs the stand-in's member in through the app's login call and saves the token as login does. */
    protected static String logIn(String password) throws Exception {
        Map<String, String> secretMap = Sha1Helper.getSecret();
        String token = ApiClient.getClient().create(ApiInterface.class).login(Constant.getHeader(), "member1", password,
                secretMap.get("millis"), secretMap.get("secret"), Constant.getAgent(), LanguageHelper.getCurrentLanguage())
                .execute().body().getToken();
        PreferenceHelper.setString(Constant.TOKEN_KEY, token);
        return token;
    }

    /** The signed-in main screen, with its game lobby loaded. */
    protected AfterLoginActivity afterLogin() throws Exception {
        logIn("pass1234");
        final AfterLoginActivity activity = Robolectric.buildActivity(AfterLoginActivity.class).setup().get();
        waitFor(() -> findText(activity.findViewById(R.id.content_layout), "Royal Casino") != null);
        return activity;
    }

    /** The game account screen that the signed-in lobby opens for the game. */
    protected ActionActivity gameAccount(String game) throws Exception {
        AfterLoginActivity lobby = afterLogin();
        ((View) findText(lobby.findViewById(R.id.content_layout), game).getParent()).performClick();
        return next(lobby, ActionActivity.class);
    }

    /** Starts the activity that the given one started last, with its intent, checking its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The text a TextSwitcher was given last. Robolectric's ViewAnimator shadow keeps its own
     * displayed index, so there every setText writes the second child.
     */
    protected static String latestText(TextSwitcher switcher) {
        return ((TextView) switcher.getChildAt(1)).getText().toString();
    }

    /**
     * Taps each tab in turn: only its fragment, found by its tag, shows, and only it is selected.
     */
    protected static void checkTabs(FragmentActivity activity, int[] tabs, String[] tags) {
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (int j = 0; j < tabs.length; j++) {
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tags[j]);
                assertEquals(tags[j], i == j, fragment != null && fragment.isVisible());
                assertEquals(tags[j], i == j, activity.findViewById(tabs[j]).isSelected());
            }
        }
    }

    /** The first text view under the view whose text is the given text, or null. */
    protected static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
