/*
 * Fills a pager with four news lists, each a NewsChildFragment for one type, through
 * NewsVPAdapter. The pages are given the child fragment manager, so they belong to this fragment
 * rather than to the activity. The adapter also gets the context kept from onAttach.
 */
package app.galbevo.luckywukong.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.adapters.NewsVPAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

/**
 * News in four titled pages: all, events, news and system.
 */
public class NewsFragment extends Fragment {

    @Bind(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Set in onAttach, which runs before onCreateView, so the adapter is given the attached
     * context.
     */
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_tab_pager, container, false);
        // Must come before setAdapter, since viewPager is null until the binding fills it.
        ButterKnife.bind(this, rootView);
        // In the adapter constructor's order: all, system, events, news.
        viewPager.setAdapter(new NewsVPAdapter(getChildFragmentManager(),
                NewsChildFragment.newInstance(""),
                NewsChildFragment.newInstance("SYSTEM"),
                NewsChildFragment.newInstance("EVENTS"),
                NewsChildFragment.newInstance("NEWS"),
                context));
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
