// Stand-in for Cloud Firestore's DocumentSnapshot: a copy of one document (or of its absence).
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final String path;
    private final Map<String, Object> data;

    DocumentSnapshot(String path, Map<String, Object> data) {
        this.path = path;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public String getId() {
        return getReference().getId();
    }

    public DocumentReference getReference() {
        return new DocumentReference(path);
    }
}
