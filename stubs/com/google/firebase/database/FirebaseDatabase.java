// Stand-in for Firebase Realtime Database: one in-memory JSON tree per JVM. Writes apply at once;
// value/child listeners are called on the main thread whenever the data they watch changes.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.BeanMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    /** Firebase key order: integer keys first (by value), then the other keys as strings. */
    static final Comparator<String> KEYS = (a, b) -> {
        Long x = intKey(a), y = intKey(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final Object NONE = new Object();
    private static long pushCount;

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    /** Empties the tree and drops every listener (tests). */
    public static void reset() {
        synchronized (INSTANCE) {
            INSTANCE.root = null;
            INSTANCE.registrations.clear();
        }
    }

    /** 8 characters of time then 12 of a counter, so keys sort in the order they were made. */
    static synchronized String pushKey() {
        // The last 12 characters are a running counter here, where Firebase push ids use random
        // characters.
        return encode(System.currentTimeMillis(), 8) + encode(++pushCount, 12);
    }

    private static String encode(long n, int length) {
        char[] c = new char[length];
        for (int i = length - 1; i >= 0; i--, n >>>= 6) c[i] = PUSH_CHARS.charAt((int) (n & 63));
        return new String(c);
    }

    private static Long intKey(String k) {
        // Any value of up to ten digits counts as an integer key here, even past the 32-bit range
        // that Firebase treats as integer keys.
        return k.matches("0|-?[1-9]\\d{0,9}") ? Long.valueOf(k) : null;
    }

    synchronized Object read(String path) {
        Object v = root;
        for (String s : segments(path)) v = v instanceof Map ? ((Map<?, ?>) v).get(s) : null;
        return tree(v);
    }

    synchronized void write(String path, Object value) {
        // No key is checked here, while Firebase rejects paths containing ., #, $, [ or ].
        root = put(root, segments(path), 0, tree(BeanMapper.toPlain(value)));
        for (Registration r : new ArrayList<>(registrations)) r.refresh();
    }

    synchronized void listen(Query query, Object listener) {
        Registration r = new Registration(query, listener);
        registrations.add(r);
        r.refresh();
    }

    /** Drops the listener's registrations at the query's path; calls already posted for them are skipped. */
    synchronized void unlisten(Query query, Object listener) {
        registrations.removeIf(r -> r.listener == listener && r.query.path.equals(query.path));
    }

    void once(Query query, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(query.key(), query.value());
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    private synchronized boolean active(Registration r) {
        return registrations.contains(r);
    }

    private static List<String> segments(String path) {
        return path.isEmpty() ? Collections.emptyList() : Arrays.asList(path.split("/"));
    }

    /** Copies a plain value into sorted maps; drops nulls and empty maps; resolves ServerValue.TIMESTAMP. */
    @SuppressWarnings("unchecked")
    private static Object tree(Object v) {
        // Lists stay lists here, where Firebase stores them as children keyed 0, 1, 2 and so on.
        if (!(v instanceof Map)) return v;
        Map<String, Object> m = (Map<String, Object>) v;
        // The device clock sets the value here, where Firebase uses the server's time.
        if (ServerValue.TIMESTAMP.equals(m)) return System.currentTimeMillis();
        Map<String, Object> t = new TreeMap<>(KEYS);
        for (Map.Entry<String, Object> e : m.entrySet()) {
            Object c = tree(e.getValue());
            if (c != null) t.put(e.getKey(), c);
        }
        return t.isEmpty() ? null : t;
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        Map<String, Object> m = node instanceof Map ? (Map<String, Object>) node : new TreeMap<>(KEYS);
        Object c = put(m.get(path.get(i)), path, i + 1, value);
        if (c == null) m.remove(path.get(i));
        else m.put(path.get(i), c);
        return m.isEmpty() ? null : m;
    }

    private final class Registration {
        final Query query;
        final Object listener;
        Object last = NONE;

        Registration(Query query, Object listener) {
            this.query = query;
            this.listener = listener;
        }

        /** Called under the database lock after each write: reports what changed since the last call. */
        @SuppressWarnings("unchecked")
        void refresh() {
            Object now = query.value();
            if (Objects.equals(now, last)) return;
            Object before = last;
            last = now;
            if (listener instanceof ValueEventListener) {
                post(() -> ((ValueEventListener) listener).onDataChange(new DataSnapshot(query.key(), now)));
                return;
            }
            ChildEventListener c = (ChildEventListener) listener;
            Map<String, Object> old = before instanceof Map ? (Map<String, Object>) before : Collections.emptyMap();
            Map<String, Object> cur = now instanceof Map ? (Map<String, Object>) now : Collections.emptyMap();
            String previous = null;
            for (Map.Entry<String, Object> e : cur.entrySet()) {
                DataSnapshot s = new DataSnapshot(e.getKey(), e.getValue());
                String p = previous;
                if (!old.containsKey(e.getKey())) post(() -> c.onChildAdded(s, p));
                else if (!old.get(e.getKey()).equals(e.getValue())) post(() -> c.onChildChanged(s, p));
                previous = e.getKey();
            }
            for (Map.Entry<String, Object> e : old.entrySet()) {
                DataSnapshot s = new DataSnapshot(e.getKey(), e.getValue());
                if (!cur.containsKey(e.getKey())) post(() -> c.onChildRemoved(s));
            }
        }

        private void post(Runnable r) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (active(this)) r.run();
            });
        }
    }
}
