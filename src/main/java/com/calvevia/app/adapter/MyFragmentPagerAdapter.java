/*
 * Serves a fixed list of fragments to a view pager by index and, when a title list was given, the
 * title at the same index. Without titles getPageTitle returns null for every page.
 */
package com.calvevia.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fixed fragment pages, optionally titled by index.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mList;
    private List<String> titles;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> listFragment) {
        super(fm);
        this.mList = listFragment;
    }

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> listFragment, List<String> titles) {
        // Reuses the two-argument constructor for the fragment list, then adds the titles.
        this(fm, listFragment);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int i) {
        return mList.get(i);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titles is set it needs at least as many entries as the fragment list, because each
        // page index is looked up in it directly.
        return titles == null ? null : titles.get(position);
    }
}
