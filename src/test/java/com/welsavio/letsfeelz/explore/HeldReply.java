package com.welsavio.letsfeelz.explore;

import com.google.gson.JsonObject;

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
}
