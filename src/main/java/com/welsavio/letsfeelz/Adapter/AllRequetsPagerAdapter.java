/*
 * Supplies the two tabs of the requests pager: position 0 is IncomingRequestFragment, titled
 * "Incoming", and position 1 is OutgoingRequestFragment, titled "Outgoing". getCount fixes the
 * count at 2, so the pager never asks for the null branches.
 */
package com.welsavio.letsfeelz.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welsavio.letsfeelz.home.fragments.IncomingRequestFragment;
import com.welsavio.letsfeelz.home.fragments.OutgoingRequestFragment;

public class AllRequetsPagerAdapter extends FragmentPagerAdapter {

    public AllRequetsPagerAdapter( FragmentManager fm) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible tab resumed; the other tab
        // is held at STARTED.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
       if (position==0){
           return new IncomingRequestFragment();
       }else if(position==1){
           return new OutgoingRequestFragment();
       }else {
           return null;
       }

    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position==0){
            return "Incoming";
        }else if(position==1){
            return "Outgoing";
        }else {
            return null;
        }
    }

}
