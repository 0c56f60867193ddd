// Stand-in for Cloud Firestore's DocumentReference.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.BeanMapper;

import java.util.Map;

public class DocumentReference {

    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(path + "/" + name);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(path, FirebaseFirestore.read(path)));
    }

    /** Replaces the document with the object's properties (a Map or a bean). */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        FirebaseFirestore.write(path, (Map<String, Object>) BeanMapper.toPlain(data));
        return Tasks.forResult(null);
    }

    public Task<Void> update(String field, Object value) {
        // A missing document fails with IllegalStateException here, where Firestore fails with a
        // FirebaseFirestoreException whose code is NOT_FOUND.
        return FirebaseFirestore.update(path, field, value) ? Tasks.forResult(null)
                : Tasks.forException(new IllegalStateException("No document to update: " + path));
    }

    public Task<Void> delete() {
        FirebaseFirestore.write(path, null);
        return Tasks.forResult(null);
    }
}
