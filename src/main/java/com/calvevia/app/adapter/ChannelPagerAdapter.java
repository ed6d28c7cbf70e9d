package com.calvevia.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calvevia.app.ui.luntan.ShequSchoolFragment1;

import java.util.List;

/**
 * School forum channels. The fragment and title lists are edited in place by the channel editor,
 * so on notify every page is looked up again by its fragment, not by its old position.
 */
public class ChannelPagerAdapter extends FragmentPagerAdapter {

    private List<ShequSchoolFragment1> mFragments;
    private List<String> mChannels;

    public ChannelPagerAdapter(List<ShequSchoolFragment1> fragments, List<String> channels, FragmentManager fm) {
        super(fm);
        this.mFragments = fragments;
        this.mChannels = channels;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mChannels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(mFragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
