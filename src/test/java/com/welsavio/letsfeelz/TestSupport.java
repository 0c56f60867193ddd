package com.welsavio.letsfeelz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;
import com.google.gson.JsonObject;
import com.welsavio.letsfeelz.LocalDB.AppExecutors;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.activities.HomeActivity;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import backend.StubServer;
import backend.Store;
import butterknife.internal.DebouncingOnClickListener;

/** Shared by the tests: the stub backend, a clean state, and waiting for the app's async work. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stub server (once per JVM) and clears its state, the Room database and the stand-ins. */
    public static StubServer startBackend() throws Exception {
        StubServer server = StubServer.get();
        server.reset();
        FirebaseDatabase.reset();
        FirebaseFirestore.reset();
        FirebaseStorage.reset();
        FirebaseInstanceId.reset();
        FirebaseMessaging.reset();
        Field instance = LetsFeelContactsDB.class.getDeclaredField("instance");
        instance.setAccessible(true);
        LetsFeelContactsDB db = (LetsFeelContactsDB) instance.get(null);
        if (db != null) {
            db.close();
            instance.set(null, null);
        }
        // ButterKnife takes one click per main-looper turn; its re-opening post is lost when the
        // looper is cleared between tests, so a click at the end of one test would shut the next out.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        return server;
    }

    /** Lets the main looper's clock run in steps of 100 ms until the condition holds (10 s at most). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** Waits for the screen of this type that the given one opens and starts it with its intent, as Android does. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent[] found = {null};
        idleUntil(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** Runs Room work on the app's disk thread, after what the app queued there, and returns its result. */
    public static <T> T onDisk(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        AppExecutors.getInstance().diskIO().execute(task);
        return task.get(10, TimeUnit.SECONDS);
    }

    /** An endpoint handler that breaks the connection off unanswered, as a lost network does. */
    public static final Function<JsonObject, Object> UNREACHABLE = request -> {
        throw new IllegalStateException("unreachable");
    };

    /**
     * Until the returned handle is closed, the server's endpoint answers with this handler instead of
     * its own; null leaves the endpoint out, so its calls get an error status and no body.
     */
    @SuppressWarnings("unchecked")
    public static AutoCloseable endpoint(StubServer server, String name, Function<JsonObject, Object> handler) throws Exception {
        Field field = StubServer.class.getDeclaredField("routes");
        field.setAccessible(true);
        Map<String, Function<JsonObject, Object>> routes = (Map<String, Function<JsonObject, Object>>) field.get(server);
        Function<JsonObject, Object> own = routes.get(name);
        if (handler == null) routes.remove(name);
        else routes.put(name, handler);
        return () -> routes.put(name, own);
    }

    /**
     * Opens HomeActivity's tab and goes back to the home tab before the server answers the tab's
     * request; returns once the home tab shows its friends, a round trip after that reply.
     */
    public static HomeActivity leaveTabBeforeItsReply(StubServer server, int tabId) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        synchronized (server.store) { // the server answers once the tab is left
            home.findViewById(tabId).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            home.findViewById(R.id.tabHome).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        idleUntil(() -> home.findViewById(R.id.InviteFriendLayout) != null && home.findViewById(R.id.InviteFriendLayout).isShown());
        return home;
    }

    /** The device loses its network connection (for the rest of the test). */
    public static void offline() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** A user the server knows, signed in on this device: the server's profile and the saved login agree. */
    public static Store.User signIn(StubServer server, String userId, String name) {
        Store.User user = new Store.User();
        user.userId = userId;
        user.name = name;
        user.phoneNumber = "+9190000" + String.format("%05d", Math.floorMod(userId.hashCode(), 100000));
        user.countryCode = "+91";
        user.loginToken = "token-" + userId;
        user.deviceToken = "device-" + userId;
        user.appVersion = "1.0";
        user.verified = true;
        synchronized (server.store) {
            server.store.users.put(userId, user);
        }
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtils preferences = new PreferenceUtils(context);
        preferences.setString(Utils.userId, userId);
        preferences.setString(Utils.name, name);
        preferences.setString(Utils.loginToken, user.loginToken);
        preferences.setString(Utils.deviceToken, user.deviceToken);
        preferences.setString(Utils.phoneNumber, user.phoneNumber);
        preferences.setString(Utils.countryCode, user.countryCode);
        preferences.setString(Utils.latestLocationUpdate, "done");
        return user;
    }

    /** The texts of the screen's shown TextViews (buttons included), in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
