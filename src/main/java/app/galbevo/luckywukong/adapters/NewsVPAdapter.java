/*
 * Drives a four-page news pager over fragments that the caller creates and passes in, so the
 * caller keeps its own reference to each one. Positions run all, events, news, system. getItem and
 * getPageTitle use parallel switches over those positions, so reordering pages means changing
 * both. getCount fixes the total at four.
 */
package app.galbevo.luckywukong.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.fragments.NewsChildFragment;

public class NewsVPAdapter extends FragmentPagerAdapter{

    private NewsChildFragment allFragment;
    private NewsChildFragment systemFragment;
    private NewsChildFragment eventsFragment;
    private NewsChildFragment newsFragment;
    private Context context;

    /**
     * Parameters come in the order all, system, events, news, which differs from page order;
     * swapping two arguments silently swaps their pages.
     */
    public NewsVPAdapter(FragmentManager fm, NewsChildFragment allFragment, NewsChildFragment systemFragment,
                         NewsChildFragment eventsFragment, NewsChildFragment newsFragment, Context context) {
        super(fm);
        this.allFragment = allFragment;
        this.systemFragment = systemFragment;
        this.eventsFragment = eventsFragment;
        this.newsFragment = newsFragment;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 3 return null; getCount keeps the pager from asking for them.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = allFragment;
                break;
            case 1:
                fragment = eventsFragment;
                break;
            case 2:
                fragment = newsFragment;
                break;
            case 3:
                fragment = systemFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Here an out-of-range position yields a null title, not an empty string as in
        // DepositVPAdapter.
        String title = null;
        switch (position) {
            case 0:
                title = context.getResources().getString(R.string.all_news);
                break;
            case 1:
                // Titles reuse the string resources that NewsAdapter uses for its row tags, so
                // changing one resource renames both the tab and the tag.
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
