/*
 * Supplies a two-page pager: page 0 is a deposit form fragment and page 1 a deposit history
 * fragment, both built once and given the same argument bundle holding the caller's value and the
 * mode "deposit". getItem and getPageTitle map positions through matching switches, so the order
 * of pages and titles must change together. getCount fixes the page count at two.
 */
package app.galbevo.luckywukong.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.fragments.DepositFragment;
import app.galbevo.luckywukong.fragments.DepositHistoryFragment;

public class DepositVPAdapter extends FragmentPagerAdapter {

    /**
     * Created when the field is initialised, before the constructor body runs; its arguments are
     * set there, before the pager can attach it.
     */
    private DepositFragment depositFragment = new DepositFragment();
    private DepositHistoryFragment depositHistoryFragment;
    private Context context;

    public DepositVPAdapter(FragmentManager fm, Context context, String value) {
        super(fm);
        // One bundle is shared by both fragments, so both read the same value and mode "deposit".
        Bundle depositArgument = new Bundle();
        depositArgument.putString("value", value);
        depositArgument.putString("mode", "deposit");
        depositFragment.setArguments(depositArgument);
        depositHistoryFragment = new DepositHistoryFragment();
        depositHistoryFragment.setArguments(depositArgument);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 fall through and return null; getCount keeps the pager
        // within that range.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = depositFragment;
                break;
            case 1:
                fragment = depositHistoryFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An unknown position gives an empty title rather than null.
        String title = "";
        switch (position) {
            case 0:
                title = context.getResources().getString(R.string.deposit);
                break;
            case 1:
                title = context.getResources().getString(R.string.deposit_history);
                break;
        }
        return title;
    }
}
