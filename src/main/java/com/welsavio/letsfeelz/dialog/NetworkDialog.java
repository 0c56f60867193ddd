package com.welsavio.letsfeelz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.welsavio.letsfeelz.R;

/**
 * Tells the user that there is no network connection; OK closes it so the user can try again.
 */
public class NetworkDialog extends Dialog {

    public NetworkDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.network_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        findViewById(R.id.btnOk).setOnClickListener(v -> dismiss());
    }
}
