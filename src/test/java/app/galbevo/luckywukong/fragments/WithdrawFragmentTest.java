/*
 * Checks the withdraw form and the withdraw history of NewWithdrawActivity, each reached by a
 * click on a game account's ActionActivity. One test submits a withdrawal, then reopens the form
 * and expects the bank and holder details to be prefilled from it. Another test walks the form's
 * checks in order by their toast texts. The last test opens the history after a withdrawal and
 * reads its single row.
 */
package app.galbevo.luckywukong.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import app.galbevo.luckywukong.activities.NewWithdrawActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J11 the withdraw form and J12 the withdraw history, in NewWithdrawActivity. */
public class WithdrawFragmentTest extends AppTestCase {

    /**
     * Clicks the given button on the account screen and returns the NewWithdrawActivity that next
     * gives for it.
     */
    private static NewWithdrawActivity open(ActionActivity account, int button) {
        account.findViewById(button).performClick();
        return next(account, NewWithdrawActivity.class);
    }

    private static NewWithdrawActivity openForm(ActionActivity account) throws Exception {
        final NewWithdrawActivity activity = open(account, R.id.layout_withdraw);
        // The form counts as ready once layout_banks holds three bank rows; checked indexes into
        // these rows.
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.layout_banks)).getChildCount() == 3);
        return activity;
    }

    private static boolean checked(NewWithdrawActivity activity, int bank) {
        return ((RadioButton) ((ViewGroup) activity.findViewById(R.id.layout_banks)).getChildAt(bank).findViewById(R.id.rb_bank)).isChecked();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void firstWithdrawalReachesTheServerAndPrefillsTheNext() throws Exception {
        ActionActivity account = gameAccount("Royal Casino");
        NewWithdrawActivity first = openForm(account);
        assertFalse(checked(first, 1));
        // android.R.id.content is the activity's root content view, so text searches the whole
        // form.
        assertEquals("", text(first.findViewById(android.R.id.content), R.id.et_bank_holder));
        assertEquals("Your withdrawal of RM 50 to CIMB Bank is being processed.", withdraw(first));

        // A new form for the same account should prefill from the withdrawal just made: only bank
        // row 1 checked, plus its holder and account number.
        NewWithdrawActivity again = openForm(account);
        assertTrue(checked(again, 1));
        assertFalse(checked(again, 0) || checked(again, 2));
        assertEquals("Aiman Rahman", text(again.findViewById(android.R.id.content), R.id.et_bank_holder));
        assertEquals("1122334455", text(again.findViewById(android.R.id.content), R.id.et_bank_number));
    }

    @Test
    public void checksRunInOrderAndStopAtTheFirstGap() throws Exception {
        NewWithdrawActivity activity = openForm(gameAccount("Royal Casino"));
        // Each amount clears the previous check so that the next one fires. Empty gives the empty
        // message, 29 is under the minimum of 30, and 30 passes, so the missing bank is reported
        // instead.
        String[] amounts = {"", "29", "30"};
        int[] refusals = {R.string.withdraw_amount_empty, R.string.withdraw_amount_less_than_30, R.string.no_bank_chosen_withdraw};
        for (int i = 0; i < amounts.length; i++) {
            ((EditText) activity.findViewById(R.id.et_amount)).setText(amounts[i]);
            activity.findViewById(R.id.btn_withdraw).performClick();
            assertEquals(activity.getString(refusals[i]), ShadowToast.getTextOfLatestToast());
        }
        // With bank row 0 chosen, the holder and then the number are the remaining checks, each
        // reported alone in turn.
        choose(activity, R.id.layout_banks, 0);
        activity.findViewById(R.id.btn_withdraw).performClick();
        assertEquals(activity.getString(R.string.account_name_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_bank_holder)).setText("Aiman Rahman");
        activity.findViewById(R.id.btn_withdraw).performClick();
        assertEquals(activity.getString(R.string.account_number_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyListsTheWithdrawal() throws Exception {
        ActionActivity account = gameAccount("Royal Casino");
        withdraw(openForm(account));

        final NewWithdrawActivity history = open(account, R.id.layout_withdraw_history);
        // The history is read only after the list has been given an adapter.
        waitFor(() -> ((ListView) history.findViewById(R.id.list_view)).getAdapter() != null);
        ListView list = history.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        // Calling getView with a null convertView builds a fresh row for position 0 without the
        // list laying it out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("RM 50", text(row, R.id.tv_amount));
        assertEquals("Royal Casino", text(row, R.id.tv_game));
        assertEquals("CIMB Bank 1122334455", text(row, R.id.tv_remark));
        // The status icon is identified by the drawable resource it was created from; a new
        // withdrawal is expected to show pending.
        assertEquals(R.drawable.pending, shadowOf(((ImageView) row.findViewById(R.id.iv_approved)).getDrawable()).getCreatedFromResId());
    }
}
