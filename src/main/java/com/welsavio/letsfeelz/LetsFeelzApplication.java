package com.welsavio.letsfeelz;

import android.app.Application;

import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

/**
 * The app's Application. It installs the emoji provider before any layout with an EmojiEditText
 * is inflated.
 */
public class LetsFeelzApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        EmojiManager.install(new GoogleEmojiProvider());
    }
}
