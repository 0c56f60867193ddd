/*
 * Test helper that seeds a story on the stub server and gives it a picture in Firebase Storage.
 * The story's id, owner, caption and place are set inside a lock on the store, with the id taken
 * from nextId. A three-byte temp file is then put under exploreStories/<id>, and the story keeps
 * the download URL that tests later read.
 */
package com.welsavio.letsfeelz.explore;

import android.net.Uri;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import backend.Store;
import backend.StubServer;

/** Stories seeded on the stub server (picture in Storage), as another phone would have shared them. */
public final class Stories {

    /**
     * Not instantiable; the class offers only the static add method.
     */
    private Stories() {
    }

    /**
     * Returns the same object that was put in the store, so tests that change its fields change
     * what the server serves.
     */
    public static Store.Story add(StubServer server, String userId, String caption) throws IOException {
        Store.Story story = new Store.Story();
        synchronized (server.store) {
            story.storyid = String.valueOf(server.store.nextId());
            story.userId = userId;
            story.storyCaption = caption;
            story.locality = "Pune";
            story.locationAddress = "MG Road, Pune";
            server.store.stories.put(story.storyid, story);
        }
        File picture = File.createTempFile("story", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        StorageReference ref = FirebaseStorage.getInstance().getReference().child("exploreStories/" + story.storyid);
        ref.putFile(Uri.fromFile(picture));
        story.storyFileUrl = ref.getDownloadUrl().getResult().toString();
        return story;
    }
}
