/*
 * Each test signs in, opens the game account screen for one game through the lobby, and taps its
 * controls. The tests check four things: the copy buttons put the username or password on the
 * clipboard and toast; play offers a download link until the game's package counts as installed
 * and then starts it; a game with live games first asks slot or live; and the deposit, withdraw
 * and history buttons open the forms. install makes a package count as installed by registering a
 * launcher activity with Robolectric's package manager.
 */
package app.galbevo.luckywukong.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import app.galbevo.luckywukong.AppTestCase;
import app.galbevo.luckywukong.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J8 the game account screen. */
public class ActionActivityTest extends AppTestCase {

    /**
     * Registers "<pack>.MainActivity", e.g. "com.example.dragonslots.MainActivity", with a
     * MAIN/LAUNCHER filter; without the filter the package has no launcher entry.
     */
    private static void install(Context context, String pack) {
        ComponentName main = new ComponentName(pack, pack + ".MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /**
     * Runs the main looper first so a dialog the last click posted is shown; the cast fails with
     * ClassCastException if the latest dialog isn't an AlertDialog.
     */
    private static AlertDialog shownAlert() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        return alert;
    }

    /** Answers the "please download" dialog with OK and returns the link it opened. */
    private static String acceptDownload(ActionActivity activity) {
        AlertDialog download = shownAlert();
        assertEquals(activity.getString(R.string.please_download), ((TextView) download.findViewById(android.R.id.message)).getText().toString());
        // The download dialog's OK is its neutral button; the looper then runs so the VIEW intent
        // it starts is recorded, and the intent's data is the link.
        download.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        return browse.getDataString();
    }

    @Test
    public void showsTheAccountAndCopiesItsUsernameAndPassword() throws Exception {
        ActionActivity activity = gameAccount("Royal Casino");
        assertEquals("Royal Casino", ((TextView) activity.findViewById(R.id.tv_game_title)).getText().toString());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        // Each copy replaces the primary clip, so item 0 holds only the text copied last.
        activity.findViewById(R.id.btn_copy_username).performClick();
        assertEquals("aiman_live", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.usename_copied), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_copy_password).performClick();
        assertEquals("L1ve#102", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.password_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playOffersTheDownloadUntilTheGameIsInstalledThenLaunchesIt() throws Exception {
        ActionActivity activity = gameAccount("Dragon Slots");
        // The first tap comes before any install, so it gets the download dialog; after install
        // the same tap starts the game's package.
        activity.findViewById(R.id.layout_play).performClick();
        assertEquals("https://example.com/download/dragonslots", acceptDownload(activity));

        install(activity, "com.example.dragonslots");
        activity.findViewById(R.id.layout_play).performClick();
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.dragonslots", game.getComponent().getPackageName());
        // The game must start in a new task: the bit FLAG_ACTIVITY_NEW_TASK is tested with a mask,
        // since other flags may be set.
        assertTrue((game.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void withLiveGamesPlayAsksSlotOrLive() throws Exception {
        ActionActivity activity = gameAccount("Royal Casino");
        // Only the slot package is installed, so the slot choice launches and the live choice
        // falls back to the live download link.
        install(activity, "com.example.royalslots");

        activity.findViewById(R.id.layout_play).performClick();
        ListView choices = shownAlert().getListView();
        assertEquals(activity.getString(R.string.slot_games), choices.getAdapter().getItem(0));
        assertEquals(activity.getString(R.string.live_games), choices.getAdapter().getItem(1));
        // The view argument may be null here; position 0 is the slot games entry.
        choices.performItemClick(null, 0, 0);
        assertEquals("com.example.royalslots", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        activity.findViewById(R.id.layout_play).performClick();
        // Each tap on play opens a new chooser; position 1 picks live games.
        shownAlert().getListView().performItemClick(null, 1, 1);
        assertEquals("https://example.com/download/royallive", acceptDownload(activity));
    }

    @Test
    public void buttonsOpenDepositWithdrawAndTheirHistories() throws Exception {
        ActionActivity activity = gameAccount("Royal Casino");
        int[] buttons = {R.id.layout_deposit, R.id.layout_deposit_history, R.id.layout_withdraw, R.id.layout_withdraw_history};
        Class<?>[] screens = {NewDepositActivity.class, NewDepositActivity.class, NewWithdrawActivity.class, NewWithdrawActivity.class};
        // The buttons alternate form and history, so the odd indexes 1 and 3 expect history true
        // and every button passes the value "102".
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals("102", intent.getStringExtra("value"));
            assertEquals(i % 2 == 1, intent.getBooleanExtra("history", false));
        }
        // Once all four starts are taken, none is left, so each button started exactly one screen,
        // and the account screen stays open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
