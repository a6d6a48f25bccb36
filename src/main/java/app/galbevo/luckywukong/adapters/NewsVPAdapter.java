package app.galbevo.luckywukong.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.fragments.NewsChildFragment;

/**
 * Four-tab news pager. Tab order is All, Events, News, System, which differs from the
 * constructor's argument order of All, System, Events, News.
 */
public class NewsVPAdapter extends FragmentPagerAdapter{

    private NewsChildFragment AllFragment;
    private NewsChildFragment SystemFragment;
    private NewsChildFragment EventsFragment;
    private NewsChildFragment NewsFragment;
    private Context context;

    public NewsVPAdapter(FragmentManager fm, NewsChildFragment AllFragment, NewsChildFragment SystemFragment,
                         NewsChildFragment EventsFragment, NewsChildFragment NewsFragment, Context context) {
        super(fm);
        this.AllFragment = AllFragment;
        this.SystemFragment = SystemFragment;
        this.EventsFragment = EventsFragment;
        this.NewsFragment = NewsFragment;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Positions must match getPageTitle case for case; swapping one without the other
        // mislabels the tabs.
        switch (position) {
            case 0:
                fragment = AllFragment;
                break;
            case 1:
                fragment = EventsFragment;
                break;
            case 2:
                fragment = NewsFragment;
                break;
            case 3:
                fragment = SystemFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must equal the number of cases handled in getItem and getPageTitle.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0–3 return a null title.
        String title = null;
        switch (position) {
            case 0:
                title = context.getResources().getString(R.string.all_news);
                break;
            case 1:
                title = context.getResources().getString(R.string.events_news);
                break;
            case 2:
                title = context.getResources().getString(R.string.news_news);
                break;
            case 3:
                title = context.getResources().getString(R.string.system_news);
                break;
        }
        return title;
    }
}
