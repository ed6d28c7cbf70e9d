package com.calvevia.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Course detail pages whose tab titles come from titles, paired by index.
 */
public class MyFragmentPagerAdapter2 extends MyFragmentPagerAdapter {

    public MyFragmentPagerAdapter2(FragmentManager fm, List<Fragment> listFragment, List<String> titles) {
        super(fm, listFragment, titles);
    }
}
