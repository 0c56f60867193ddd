// Stand-in for Firebase Cloud Messaging's client: topic subscriptions are only recorded (no push
// server here); subscribedTopics() lets tests see them.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        synchronized (topics) {
            topics.add(topic);
        }
        return Tasks.forResult(null);
    }

    public static Set<String> subscribedTopics() {
        synchronized (topics) {
            return new LinkedHashSet<>(topics);
        }
    }

    public static void reset() {
        synchronized (topics) {
            topics.clear();
        }
    }
}
