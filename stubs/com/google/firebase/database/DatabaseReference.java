// Stand-in for Firebase Realtime Database's DatabaseReference: one path of the in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path, null);
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(path.isEmpty() ? name : path + "/" + name);
    }

    public DatabaseReference push() {
        return child(FirebaseDatabase.pushKey());
    }

    public String getKey() {
        return key();
    }

    /** Stored at once (listeners are told first); the Task is already successful. */
    public Task<Void> setValue(Object value) {
        FirebaseDatabase.getInstance().write(path, value);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    @Override
    public String toString() {
        return "/" + path;
    }
}
