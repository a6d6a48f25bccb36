/*
 * Tests what a tap on a game row in the lobby does, before and after login. Before login the tap
 * swaps in a new LOGIN fragment, drops the lobby fragment and moves the tab selection. After login
 * the tap starts ActionActivity with the chosen game account's details as extras.
 */
package app.galbevo.luckywukong.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import app.galbevo.luckywukong.AppTestCase;
import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.activities.ActionActivity;
import app.galbevo.luckywukong.activities.AfterLoginActivity;
import app.galbevo.luckywukong.activities.BeforeLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J7 the game lobby. */
public class GameLobbyMainFragmentTest extends AppTestCase {

    @Test
    public void beforeLoginATapShowsTheLoginForm() throws Exception {
        final BeforeLoginActivity activity = Robolectric.buildActivity(BeforeLoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps the first login fragment so the test can show that the tap creates a new instance
        // rather than reshowing this one.
        Fragment firstLogin = activity.getSupportFragmentManager().findFragmentByTag("LOGIN");
        activity.findViewById(R.id.btn_games).performClick();
        // Waits for the lobby list to load, found by one game's title text.
        waitFor(() -> findText(activity.findViewById(R.id.content_layout), "Dragon Slots") != null);

        ((View) findText(activity.findViewById(R.id.content_layout), "Dragon Slots").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment login = activity.getSupportFragmentManager().findFragmentByTag("LOGIN");
        assertNotSame(firstLogin, login);
        assertTrue(login.isVisible());
        // The lobby fragment is removed, not hidden, and no activity starts: before login a tap
        // only moves the screen to the login form.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("GAME_LOBBY"));
        assertTrue(activity.findViewById(R.id.btn_login).isSelected());
        assertFalse(activity.findViewById(R.id.btn_games).isSelected());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The tabs then show that new form again after another tab.
        checkTabs(activity, new int[]{R.id.btn_games, R.id.btn_login}, new String[]{"GAME_LOBBY", "LOGIN"});
    }

    @Test
    public void afterLoginATapOpensThatGamesAccount() throws Exception {
        AfterLoginActivity activity = afterLogin();
        ((View) findText(activity.findViewById(R.id.content_layout), "Royal Casino").getParent()).performClick();
        Bundle extras = next(activity, ActionActivity.class).getIntent().getExtras();
        assertEquals("Royal Casino", extras.getString("game"));
        assertEquals("aiman_live", extras.getString("username"));
        assertEquals("L1ve#102", extras.getString("password"));
        assertEquals("102", extras.getString("value"));
        assertEquals("com.example.royalslots", extras.getString("pack"));
        assertEquals("https://example.com/download/royalslots", extras.getString("url"));
        assertEquals("com.example.royallive", extras.getString("livepack"));
        assertEquals("https://example.com/download/royallive", extras.getString("liveurl"));
    }
}
