package com.welsavio.letsfeelz.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transition of the emoji keyboard's pages. (Plain form: completed by the stories issue.)
 */
public class PageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
    }
}
