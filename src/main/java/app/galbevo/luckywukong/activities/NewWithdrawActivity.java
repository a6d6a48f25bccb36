/*
 * Shows a single fragment in content_layout. That fragment is DepositHistoryFragment when the
 * "history" extra is true, and WithdrawFragment otherwise. Either one gets the intent's "value"
 * and "mode" as its arguments.
 */
package app.galbevo.luckywukong.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.fragments.DepositHistoryFragment;
import app.galbevo.luckywukong.fragments.WithdrawFragment;
import app.galbevo.luckywukong.helpers.PreferenceHelper;

/**
 * The withdraw form of the game account in the "value" extra, or, when the "history" extra is
 * true, its history of the "mode" extra's kind.
 */
public class NewWithdrawActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_withdraw);
        PreferenceHelper.init(this);

        // The fragment is added only on a fresh start. After a recreation, the fragment manager
        // restores the fragment added earlier along with its arguments, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = getIntent().getBooleanExtra("history", false) ? new DepositHistoryFragment() : new WithdrawFragment();
            Bundle arguments = new Bundle();
            // The intent must carry extras, since getExtras() is dereferenced here without a
            // check.
            arguments.putString("value", getIntent().getExtras().getString("value"));
            arguments.putString("mode", getIntent().getExtras().getString("mode"));
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.content_layout, fragment).commit();
        }
    }
}
