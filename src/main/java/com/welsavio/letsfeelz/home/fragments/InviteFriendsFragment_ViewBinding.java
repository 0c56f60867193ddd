/*
 * Binds the views of the fragment's layout into InviteFriendsFragment's fields by resource id and
 * routes clicks on the refresh text to onViewClicked. unbind reverses this: it nulls each field,
 * removes the click listener, and may be called only once.
 */
package com.welsavio.letsfeelz.home.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavio.letsfeelz.R;
import com.google.android.gms.ads.AdView;

public class InviteFriendsFragment_ViewBinding implements Unbinder {

    private InviteFriendsFragment target;

    private View txtRefreshView;

    /**
     * findRequiredView and findRequiredViewAsType throw when an id is missing from the layout or
     * has the wrong type, so binding fails at once instead of leaving a null field.
     */
    public InviteFriendsFragment_ViewBinding(final InviteFriendsFragment target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.txt_refresh, "field 'txtRefresh' and method 'onViewClicked'");
        target.txtRefresh = Utils.castView(view, R.id.txt_refresh, "field 'txtRefresh'", TextView.class);
        txtRefreshView = view;
        // DebouncingOnClickListener drops repeat clicks that follow closely, so rapid taps do not
        // start several ContactFetch runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.nonFeelContactRecycler = Utils.findRequiredViewAsType(source, R.id.nonFeelContactRecycler, "field 'nonFeelContactRecycler'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
        target.msgImage = Utils.findRequiredViewAsType(source, R.id.msgImage, "field 'msgImage'", ImageView.class);
        target.InviteFriendLayout = Utils.findRequiredViewAsType(source, R.id.InviteFriendLayout, "field 'InviteFriendLayout'", RelativeLayout.class);
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    }

    /**
     * A second call throws because target is already null. txtRefreshView is kept only so that its
     * listener can be removed here.
     */
    @Override
    public void unbind() {
        InviteFriendsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.txtRefresh = null;
        target.nonFeelContactRecycler = null;
        target.progressBar = null;
        target.mainLayout = null;
        target.msgImage = null;
        target.InviteFriendLayout = null;
        target.mAdView = null;
        txtRefreshView.setOnClickListener(null);
        txtRefreshView = null;
    }
}
