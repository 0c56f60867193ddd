// Stand-in for Cloud Firestore: documents kept in memory for the whole JVM. Writes apply at once (so
// the in-process backend can seed what the app reads); each call returns a finished Task.
package com.google.firebase.firestore;

import com.google.firebase.BeanMapper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    /** document path ("Users/42", "UserFriends/42/Friends/7") -> its fields */
    private static final Map<String, Map<String, Object>> documents = new TreeMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(path);
    }

    public static synchronized void reset() {
        documents.clear();
    }

    static synchronized Map<String, Object> read(String path) {
        Map<String, Object> d = documents.get(path);
        return d == null ? null : new LinkedHashMap<>(d);
    }

    static synchronized void write(String path, Map<String, Object> fields) {
        if (fields == null) documents.remove(path);
        else documents.put(path, fields);
    }

    /** The documents directly in a collection, by id. */
    static synchronized Map<String, Map<String, Object>> collectionDocuments(String collection) {
        Map<String, Map<String, Object>> found = new LinkedHashMap<>();
        String prefix = collection + "/";
        for (Map.Entry<String, Map<String, Object>> e : documents.entrySet()) {
            String p = e.getKey();
            if (p.startsWith(prefix) && p.indexOf('/', prefix.length()) < 0) found.put(p, new LinkedHashMap<>(e.getValue()));
        }
        return found;
    }

    /** false when there is no such document (Firestore refuses to update a missing one). */
    static synchronized boolean update(String path, String field, Object value) {
        Map<String, Object> d = documents.get(path);
        if (d == null) return false;
        d.put(field, value instanceof FieldValue ? ((FieldValue) value).apply(d.get(field)) : BeanMapper.toPlain(value));
        return true;
    }
}
