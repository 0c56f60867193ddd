package com.welsavio.letsfeelz.explore;

import static com.welsavio.letsfeelz.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welsavio.letsfeelz.TestSupport;
import com.welsavio.letsfeelz.dialog.NetworkDialog;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

import backend.StubServer;

/**
 * A slow reply: the stub server answers the first request to an endpoint for the given page offset
 * only after release(). close() puts the endpoint back as it was.
 */
final class HeldReply implements AutoCloseable {

    final AtomicBoolean asked = new AtomicBoolean();
    final AtomicBoolean answered = new AtomicBoolean();
    private final CountDownLatch release = new CountDownLatch(1);
    private final StubServer server;
    private final String endpoint;
    private final Function<JsonObject, Object> handler;

    HeldReply(StubServer server, String endpoint, int offset) {
        this.server = server;
        this.endpoint = endpoint;
        handler = server.handler(endpoint);
        server.route(endpoint, request -> {
            if (request.get("offset").getAsInt() == offset && asked.compareAndSet(false, true)) {
                while (release.getCount() > 0) {
                    try {
                        server.store.wait(100);
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
                answered.set(true);
            }
            return handler.apply(request);
        });
    }

    void release() {
        release.countDown();
    }

    @Override
    public void close() {
        release.countDown();
        server.route(endpoint, handler);
    }

    /**
     * Scrolls down step by step to the end of the list (which a spinner shown on the way may move),
     * then takes one more step there, as a user does.
     */
    private static void scrollToTheEnd(RecyclerView list) {
        do {
            list.scrollBy(0, 100);
            shadowOf(Looper.getMainLooper()).idle();
        } while (list.canScrollVertically(1));
        list.scrollBy(0, -1);
        list.scrollBy(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scrolls a paged list of 45 rows (20 a page) to its end as a user does. The reply to the first
     * request for the rows from 20 on comes only after the page after it, and adds nothing. Then,
     * offline, scrolling to the end shows one network dialog and no spinner.
     */
    static void pageThrough(StubServer server, String endpoint, RecyclerView list, View spinner) throws Exception {
        try (HeldReply slow = new HeldReply(server, endpoint, 20)) {
            idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
            idleUntil(() -> {
                if (list.getAdapter().getItemCount() < 45) scrollToTheEnd(list);
                return slow.asked.get() && list.getAdapter().getItemCount() == 45 && spinner.getVisibility() == View.GONE;
            });
            slow.release();
            idleUntil(slow.answered::get);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(45, list.getAdapter().getItemCount());
        }
        TestSupport.offline();
        list.scrollBy(0, -300);
        scrollToTheEnd(list);
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NetworkDialog && d.isShowing()).count());
    }
}
