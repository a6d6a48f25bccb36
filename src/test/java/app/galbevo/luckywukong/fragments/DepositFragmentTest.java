/*
 * Tests the deposit form and deposit history pages of NewDepositActivity, opened from a game
 * account screen's deposit and history buttons. The open helper clicks a button, takes the started
 * activity and waits until the package list has two rows. Tests then submit through the form or
 * the base class deposit helper, and read results from toasts, the clipboard and the history list.
 * Other tests cover the camera path across recreation and a refused session token.
 */
package app.galbevo.luckywukong.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.galbevo.luckywukong.AppTestCase;
import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.activities.ActionActivity;
import app.galbevo.luckywukong.activities.BeforeLoginActivity;
import app.galbevo.luckywukong.activities.NewDepositActivity;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.helpers.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J9 the deposit form and J10 the deposit history, in NewDepositActivity. */
public class DepositFragmentTest extends AppTestCase {

    /** The screen the game account's button opens, once its first page has loaded. */
    private static NewDepositActivity open(ActionActivity account, int button) throws Exception {
        // next (from the base class) takes the activity the account screen started, so each test
        // gets the screen as the account's button set it up.
        account.findViewById(button).performClick();
        final NewDepositActivity activity = next(account, NewDepositActivity.class);
        // layout_packages is checked for null first because the form's view may not exist yet. Two
        // rows mean the first page's data has arrived.
        waitFor(() -> activity.findViewById(R.id.layout_packages) != null
                && ((ViewGroup) activity.findViewById(R.id.layout_packages)).getChildCount() == 2);
        return activity;
    }

    private static String submit(NewDepositActivity activity) {
        // Returns whatever toast is latest after the click, so each check in the order test reads
        // the message the button produced.
        activity.findViewById(R.id.btn_deposit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void depositWithAGalleryReceiptReachesTheServer() throws Exception {
        NewDepositActivity activity = open(gameAccount("Royal Casino"), R.id.layout_deposit);
        // The deposit button opens the pager on page 0, the form; the history button opens page 1.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("Your deposit of RM 100 was received and is being checked.", deposit(activity));
    }

    @Test
    public void cameraPhotoBecomesTheReceipt() throws Exception {
        final NewDepositActivity activity = open(gameAccount("Royal Casino"), R.id.layout_deposit);
        assertNull(camera(activity, false));
        // receiveResult needs the intent the activity started, which camera(activity, true)
        // returns. It then delivers an OK result for it.
        shadowOf(activity).receiveResult(camera(activity, true), Activity.RESULT_OK, null);
        waitFor(() -> ((ImageView) activity.findViewById(R.id.iv_preview)).getDrawable() != null);
    }

    @Test
    public void cameraWorksOnTheRecreatedScreen() throws Exception {
        ActionActivity account = gameAccount("Royal Casino");
        account.findViewById(R.id.layout_deposit).performClick();
        // Built from the intent the account screen started, so the controller can recreate the
        // same screen later.
        final ActivityController<NewDepositActivity> controller = Robolectric.buildActivity(NewDepositActivity.class,
                shadowOf(account).getNextStartedActivity()).setup();
        waitFor(() -> ((ViewGroup) controller.get().findViewById(R.id.layout_packages)).getChildCount() == 2);
        assertNotNull(camera(controller.get(), true));

        // Turned while the camera app is in front: the photo still becomes the receipt.
        controller.recreate();
        waitFor(() -> ((ViewGroup) controller.get().findViewById(R.id.layout_packages)).getChildCount() == 2);
        // The first fragment in the manager is taken as the restored form. The camera result goes
        // to it directly with its own request code and null data.
        DepositFragment form = (DepositFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        form.onActivityResult(DepositFragment.CAMERA_REQUEST_CODE, Activity.RESULT_OK, null);
        waitFor(() -> ((ImageView) controller.get().findViewById(R.id.iv_preview)).getDrawable() != null);
        // The restored form gets the next permission answer, and opens the camera.
        assertNotNull(camera(controller.get(), true));
    }

    @Test
    public void checksRunInOrderAndStopAtTheFirstGap() throws Exception {
        NewDepositActivity activity = open(gameAccount("Royal Casino"), R.id.layout_deposit);
        // The checks run in a fixed order: empty amount, then an amount below the minimum, then
        // bank, method and image. 29 is refused and 30 passes the amount check, so 30 is the
        // lowest accepted amount.
        assertEquals(activity.getString(R.string.deposit_empty), submit(activity));
        ((EditText) activity.findViewById(R.id.et_amount)).setText("29");
        assertEquals(activity.getString(R.string.deposit_too_less), submit(activity));
        ((EditText) activity.findViewById(R.id.et_amount)).setText("30");
        assertEquals(activity.getString(R.string.no_bank_chosen), submit(activity));
        // choose picks the item at the given index in the given layout: bank 0 here, then method
        // 1.
        choose(activity, R.id.layout_banks, 0);
        assertEquals(activity.getString(R.string.no_method_chosen), submit(activity));
        choose(activity, R.id.layout_types, 1);
        // The first package is chosen when the lists arrive.
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_package)).isChecked());
        // With every other field filled, the missing image is the last message. The check that no
        // AlertDialog is showing confirms nothing was sent.
        assertEquals(activity.getString(R.string.no_image_uploaded), submit(activity));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void bankAccountNumberIsCopied() throws Exception {
        NewDepositActivity activity = open(gameAccount("Royal Casino"), R.id.layout_deposit);
        ((ViewGroup) activity.findViewById(R.id.layout_banks)).getChildAt(1).findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("8001234567", clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim());
        assertEquals(activity.getString(R.string.bank_acc_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDepositShowsInTheHistoryPage() throws Exception {
        ActionActivity account = gameAccount("Royal Casino");
        // Makes one deposit through the form first, so the history has exactly one entry to show.
        deposit(open(account, R.id.layout_deposit));

        account.findViewById(R.id.layout_deposit_history).performClick();
        final NewDepositActivity history = next(account, NewDepositActivity.class);
        // The history button opens the same activity on pager page 1.
        assertEquals(1, ((ViewPager) history.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(findText(history.findViewById(R.id.view_pager), history.getString(R.string.deposit_history)) != null);
        waitFor(() -> ((ListView) history.findViewById(R.id.list_view)).getAdapter() != null);
        ListView list = history.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("RM 100", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("Royal Casino", ((TextView) row.findViewById(R.id.tv_game)).getText().toString());
        // The remark combines the payment method, the bonus choice and the paid time.
        assertEquals("ATM transfer, No bonus, paid 2024-05-01 14:05:09", ((TextView) row.findViewById(R.id.tv_remark)).getText().toString());
        // The date must be a two-digit day, a three-letter month, a four-digit year and a 12-hour
        // time with AM or PM.
        assertTrue(((TextView) row.findViewById(R.id.tv_date)).getText().toString().matches("\\d{2} \\w{3} \\d{4}, \\d{2}:\\d{2} [AP]M"));
        // A new deposit shows the pending icon, matched by the resource id its drawable was built
        // from.
        assertEquals(R.drawable.pending, shadowOf(((ImageView) row.findViewById(R.id.iv_approved)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void refusedSessionEndsIt() throws Exception {
        // With a token the server refuses, the screen shows the session error alert. Pressing OK
        // must delete the token, close the screen and start BeforeLoginActivity.
        PreferenceHelper.setString(Constant.TOKEN_KEY, "no-longer-valid");
        NewDepositActivity activity = Robolectric.buildActivity(NewDepositActivity.class,
                new Intent().putExtra("value", "102")).setup().get();
        AlertDialog sessionEnded = alert();
        assertEquals(activity.getString(R.string.session_error), message(sessionEnded));
        sessionEnded.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PreferenceHelper.containsKey(Constant.TOKEN_KEY));
        assertTrue(activity.isFinishing());
        assertEquals(BeforeLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
