/*
 * Feeds a ViewPager one page per layout resource id, inflating a page when the pager requests it
 * and removing it when the pager drops it. The page view itself serves as the page key.
 */
package com.welsavio.letsfeelz.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class MemberShipSliderAdapter extends PagerAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private int[] layouts;


    public MemberShipSliderAdapter(Context context, int[] layouts) {
        this.context = context;
        this.layouts = layouts;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // position must index into layouts; inflating unattached and then calling addView matters
        // because the pager expects instantiateItem to add the page itself.
        View v = layoutInflater.inflate(layouts[position], container, false);

        container.addView(v);

        return v;
    }

    @Override
    public int getCount() {
        return layouts.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem, since that method returns the page view
        // as its key.
        View v = (View) object;
        container.removeView(v);
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // Identity check works because the key and the page are the same object.
        return v == obj;
    }
}
