package com.welsavio.letsfeelz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welsavio.letsfeelz.onboaringScreens.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StubServer;

/**
 * The app's start, not a test: Robolectric plays the host. It starts the stub server, launches the
 * launcher activity as Android does, follows the screens it opens and prints each one.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("stub server at " + StubServer.get().url());
        Activity screen = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        while (screen != null) {
            System.out.println("== " + screen.getClass().getSimpleName() + ": " + TestSupport.visibleTexts(screen));
            Activity shown = screen;
            try {
                TestSupport.idleUntil(() -> shadowOf(shown).peekNextStartedActivity() != null);
            } catch (AssertionError stays) {
                return;
            }
            Intent next = shadowOf(shown).getNextStartedActivity();
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
    }
}
