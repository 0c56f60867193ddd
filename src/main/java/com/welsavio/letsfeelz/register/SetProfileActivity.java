package com.welsavio.letsfeelz.register;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.vanniktech.emoji.EmojiEditText;

/**
 * (Plain form: completed by the sign-up issue.)
 */
public class SetProfileActivity extends AppCompatActivity {

    TextView tvEnterPhoneNumber;
    TextView tvVerify;
    ImageView uploadImage;
    TextView tvName;
    EmojiEditText edtName;
    ImageView emojiButton;
    Button btnNext;
    ProgressBar progressBar;
    ViewGroup rootView;

    public void onViewClicked(View view) {
    }
}
