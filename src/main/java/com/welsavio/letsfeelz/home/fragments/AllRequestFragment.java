/*
 * Inflates the requests layout, fills its ViewPager from AllRequetsPagerAdapter and ties the tab
 * strip to that pager.
 */
package com.welsavio.letsfeelz.home.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welsavio.letsfeelz.Adapter.AllRequetsPagerAdapter;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.activities.HomeActivity;

/**
 * The requests tab of the home screen: incoming and outgoing friend requests in two pages.
 */
public class AllRequestFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_request, container, false);
        ViewPager viewPager = view.findViewById(R.id.requestViewPager);
        // The child fragment manager nests the page fragments in this fragment, so they are kept
        // and destroyed with it rather than with the activity.
        viewPager.setAdapter(new AllRequetsPagerAdapter(getChildFragmentManager()));
        ((TabLayout) view.findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen, so the selector is set
        // again each time this fragment comes to the front.
        HomeActivity.changeSelector("1");
    }
}
