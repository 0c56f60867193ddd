/*
 * Builds a sheet with two actions on one user's profile link, copy and share, plus a tap area that
 * closes it. onCreate() restores userModel, and setupDialog() binds the views and sets mContext.
 * Every click goes to onClick(), which builds the link from userModel and hands it to
 * setClipboard() or shareProfile(). Both helpers depend on the mContext that setupDialog() stored.
 */
package com.welsavio.letsfeelz.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.register.model.UserModel;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Copies or shares a profile link built from userModel's user id. The UserModel constructor must
 * be used; it keeps userModel in the arguments too, so a sheet the framework recreates through the
 * no-arg one reads it back in onCreate.
 */
public class ShareProfileBottomSheet extends BottomSheetDialogFragment {

    @BindView(R.id.tvShare)
    TextView tvShare;
    @BindView(R.id.tvCopyLink)
    TextView tvCopyLink;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.bottom_sheet)
    RelativeLayout bottomSheet;
    Context mContext;
    UserModel userModel;
    public ShareProfileBottomSheet() {
    }

    /**
     * The userModel passed here must have data with a user id, because onClick() reads
     * getData().getUserId() without a check.
     */
    public ShareProfileBottomSheet(UserModel userModel) {
        this.userModel = userModel;
        Bundle args = new Bundle();
        args.putSerializable("userModel", userModel);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments override the field, because a sheet recreated through the no-arg
        // constructor has lost it.
        if (getArguments() != null) {
            userModel = (UserModel) getArguments().getSerializable("userModel");
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.share_profile_sheet, null);
        dialog.setContentView(contentView);
        // With cancelling turned off, back presses and taps outside the sheet do nothing, so
        // closing depends on the topLayout case in onClick().
        dialog.setCancelable(false);

        View parent = (View) contentView.getParent();
        parent.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ButterKnife.bind(this, contentView);
        mContext = contentView.getContext();
    }

    /**
     * The handler branches on the clicked view's id. The sheet can't be cancelled, so a tap on
     * topLayout, the area above it, is what closes it.
     */
    @OnClick({R.id.tvShare, R.id.tvCopyLink, R.id.topLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCopyLink:
                String link = "https://app.example/user@" + userModel.getData().getUserId();
                setClipboard(mContext, link);
                break;
            case R.id.tvShare:
                String profileLink = "https://app.example/user@" + userModel.getData().getUserId();
                shareProfile(profileLink);
                break;
            // Closing is the only action that doesn't read userModel.
            case R.id.topLayout:
                dismiss();
                break;
        }
    }

    private void setClipboard(Context context, String text) {

        // Puts a plain-text clip labelled "Copied Text" on the clipboard, then shows the copied
        // link in a short toast.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(mContext, "Copied " + text, Toast.LENGTH_SHORT).show();

    }

    private void shareProfile(String profileLink) {
        // An ACTION_SEND text intent goes through a chooser, so the user picks the app. The link
        // goes in as EXTRA_TEXT, in the string form of the parsed Uri. The cast below requires
        // mContext to be an Activity.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "Lets Feelz");
        share.putExtra(Intent.EXTRA_TEXT, "" + Uri.parse(profileLink));
        ((Activity) mContext).startActivity(Intent.createChooser(share, "Share via"));
    }
}
