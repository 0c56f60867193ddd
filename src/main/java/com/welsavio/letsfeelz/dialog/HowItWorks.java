/*
 * Shows a dialog without a title, on a transparent window, with the howitworks_dialog layout.
 * Either of its two buttons shows a short toast and then closes the dialog.
 */
package com.welsavio.letsfeelz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.utils.buttons.ButtonMuktaRegular;

public class HowItWorks extends Dialog {

Context context;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.btnWatchNow)
    ButtonMuktaRegular btnWatchNow;
    @BindView(R.id.btnTryLater)
    ButtonMuktaRegular btnTryLater;

    public HowItWorks(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because window features
        // cannot be changed once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.howitworks_dialog);
        ButterKnife.bind(this);
        // A transparent window background lets only the layout's own shape show around its edges.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


    }


    /**
     * Both buttons close the dialog after their toast, so the only difference between them is the
     * message shown.
     */
    @OnClick({R.id.btnTryLater, R.id.btnWatchNow})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnTryLater:
                Toast.makeText(context, "later", Toast.LENGTH_SHORT).show();
                dismiss();

                break;
            case R.id.btnWatchNow:
                Toast.makeText(context, "watch now", Toast.LENGTH_SHORT).show();
                dismiss();
                break;
        }
    }
}
