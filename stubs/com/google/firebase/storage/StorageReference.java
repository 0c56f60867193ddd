// Stand-in for Firebase Storage's StorageReference: one object path, stored as a local file.
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String name) {
        return new StorageReference(path.isEmpty() ? name : path + "/" + name);
    }

    /** Copies the bytes behind the Uri (content:// or file://) into the object, replacing it. */
    public UploadTask putFile(Uri uri) {
        File file = file();
        try (InputStream in = ActivityThread.currentApplication().getContentResolver().openInputStream(uri)) {
            file.getParentFile().mkdirs();
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            FirebaseStorage.uploaded(path);
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
        } catch (Exception e) {
            return new UploadTask(Tasks.forException(e));
        }
    }

    public Task<Uri> getDownloadUrl() {
        File file = file();
        if (!file.isFile()) return Tasks.forException(new FileNotFoundException("No object at " + path));
        return Tasks.forResult(Uri.fromFile(file).buildUpon()
                .appendQueryParameter("upload", String.valueOf(FirebaseStorage.upload(path))).build());
    }

    public Task<Void> delete() {
        return file().delete() ? Tasks.forResult(null) : Tasks.forException(new FileNotFoundException("No object at " + path));
    }

    private File file() {
        return new File(FirebaseStorage.dir(), path);
    }
}
