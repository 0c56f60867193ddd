// Stand-in for Firebase Storage: objects are files under a local folder (System property
// "letsfeelz.storageDir", default <java.io.tmpdir>/letsfeelz-storage); download URLs are file:// URLs.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();
    /** object path -> the time of its last upload, part of its download URL so each upload gets a new one */
    private static final Map<String, Long> uploads = new HashMap<>();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    /** Takes back a URL that getDownloadUrl handed out; any other URL is refused, as Firebase does. */
    public StorageReference getReferenceFromUrl(String url) {
        Uri uri = Uri.parse(url);
        String base = dir().getAbsolutePath() + "/";
        String path = uri.getPath();
        if (!"file".equals(uri.getScheme()) || path == null || !path.startsWith(base)) {
            throw new IllegalArgumentException("Not a storage URL: " + url);
        }
        return new StorageReference(path.substring(base.length()));
    }

    /** Deletes every stored object (tests). */
    public static synchronized void reset() {
        delete(dir());
        uploads.clear();
    }

    static File dir() {
        return new File(System.getProperty("letsfeelz.storageDir",
                new File(System.getProperty("java.io.tmpdir"), "letsfeelz-storage").getPath()));
    }

    static synchronized void uploaded(String path) {
        uploads.put(path, System.nanoTime());
    }

    static synchronized long upload(String path) {
        return uploads.getOrDefault(path, 0L);
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }
}
