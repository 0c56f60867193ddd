package com.welsavio.letsfeelz.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transition of the emoji keyboard's pages: the page being left fades out as the next one
 * fades in.
 */
public class PageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
