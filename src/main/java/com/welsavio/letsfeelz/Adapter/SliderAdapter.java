/*
 * Supplies the three-page explore intro to a ViewPager. getItem makes a fresh SlideFragment whose
 * only argument is its page index, and the fragment looks up its title and text in two parallel
 * string-resource arrays by that index.
 */
package com.welsavio.letsfeelz.Adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welsavio.letsfeelz.R;

/**
 * The explore intro's three pages, one SlideFragment each.
 */
public class SliderAdapter extends FragmentPagerAdapter {

    /**
     * TITLES and TEXTS must each have at least getCount entries, or a page past them throws
     * ArrayIndexOutOfBoundsException in onCreateView.
     */
    private static final int[] TITLES = {R.string.explore_slide_title_1, R.string.explore_slide_title_2, R.string.explore_slide_title_3};
    private static final int[] TEXTS = {R.string.explore_slide_text_1, R.string.explore_slide_text_2, R.string.explore_slide_text_3};

    public SliderAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        SlideFragment fragment = new SlideFragment();
        Bundle args = new Bundle();
        // Passed as an argument rather than a field, so the index survives when the
        // FragmentManager recreates the fragment.
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at 3 to match the two arrays above.
        return 3;
    }

    /** One intro page: the title and text of its position. */
    public static class SlideFragment extends Fragment {

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.explore_slide, container, false);
            // requireArguments throws if the fragment has no arguments; getItem always sets them.
            int position = requireArguments().getInt("position");
            ((TextView) view.findViewById(R.id.tvSlideTitle)).setText(TITLES[position]);
            ((TextView) view.findViewById(R.id.tvSlideText)).setText(TEXTS[position]);
            return view;
        }
    }
}
