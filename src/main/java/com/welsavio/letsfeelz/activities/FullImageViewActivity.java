/*
 * Loads the image with Glide and marks it zoomable. Every touch is then routed through the zoom
 * helper before normal dispatch.
 */
package com.welsavio.letsfeelz.activities;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.utils.ImageZoomHelper;

/**
 * One picture full screen: the image at the "memoryImageLink" extra under the "userName" extra,
 * pinch-zoomable through ImageZoomHelper.
 */
public class FullImageViewActivity extends AppCompatActivity {

    /**
     * Created after the view is marked zoomable; dispatchTouchEvent relies on it being non-null.
     */
    private ImageZoomHelper imageZoomHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image_view);
        ((TextView) findViewById(R.id.tvName)).setText(getIntent().getStringExtra("userName"));
        ImageView imgFull = findViewById(R.id.imgFull);
        Glide.with(this).load(getIntent().getStringExtra("memoryImageLink")).placeholder(R.mipmap.user).into(imgFull);
        ImageZoomHelper.setViewZoomable(imgFull);
        imageZoomHelper = new ImageZoomHelper(this);
        findViewById(R.id.imgBack).setOnClickListener(v -> finish());
    }

    /**
     * When the helper consumes the event, the activity's normal dispatch is skipped for that
     * event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return imageZoomHelper.onDispatchTouchEvent(event) || super.dispatchTouchEvent(event);
    }
}
