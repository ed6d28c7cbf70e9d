package com.calvevia.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * One page per question. The list is filled after setAdapter and then notified.
 */
public class MyFragmentPagerAdapter1 extends MyFragmentPagerAdapter {

    public MyFragmentPagerAdapter1(FragmentManager fm, List<Fragment> listFragment) {
        super(fm, listFragment);
    }
}
