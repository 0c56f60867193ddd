package com.welsavio.letsfeelz.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The explore intro's three pages. (Plain form: completed by the stories issue.)
 */
public class SliderAdapter extends FragmentPagerAdapter {

    public SliderAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return new Fragment();
    }

    @Override
    public int getCount() {
        return 3;
    }
}
