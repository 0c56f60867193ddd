// Stand-in for Cloud Firestore's CollectionReference.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.Collections;

public class CollectionReference extends Query {

    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    CollectionReference(String path) {
        super(path, Collections.emptyMap());
    }

    public DocumentReference document(String id) {
        return new DocumentReference(path + "/" + id);
    }

    /** Stores the object under a new random 20-character id. */
    public Task<DocumentReference> add(Object data) {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) id.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
        DocumentReference d = document(id.toString());
        d.set(data);
        // The Task is already complete, where Firestore's completes only once the write is
        // acknowledged.
        return Tasks.forResult(d);
    }
}
