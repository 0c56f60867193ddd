// Part of the backend stand-in (StubServer): the Firestore documents the real backend keeps in step
// with its state and the app reads (UpdateProcessActivity, MyContentObserver): Users/{userId},
// UserFriends/{userId}/Friends/{friendId} and Locations/{userId}/LocationActivities/{localKey}.
package backend;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FirestoreMirror {

    private FirestoreMirror() {
    }

    /** When a profile is set. */
    public static void user(Store.User user) {
        Map<String, Object> doc = new LinkedHashMap<>();
        doc.put("userId", user.userId);
        doc.put("name", user.name);
        doc.put("image", user.image);
        doc.put("coverImage", user.coverImage);
        doc.put("deviceToken", user.deviceToken);
        doc.put("phoneNumber", user.phoneNumber);
        doc.put("countryCode", user.countryCode);
        doc.put("countryName", user.countryName);
        doc.put("profileType", user.profileType);
        doc.put("authorizedPermission", user.authorizedPermission);
        FirebaseFirestore.getInstance().collection("Users").document(user.userId).set(doc);
    }

    /** When a friend request is confirmed: each is in the other's Friends. */
    public static void friends(String userId, String friendId) {
        Date now = new Date();
        for (String[] pair : new String[][]{{userId, friendId}, {friendId, userId}}) {
            Map<String, Object> doc = new LinkedHashMap<>();
            doc.put("userId", pair[1]);
            doc.put("createdAt", now);
            FirebaseFirestore.getInstance().collection("UserFriends").document(pair[0])
                    .collection("Friends").document(pair[1]).set(doc);
        }
    }

    /** When a location is added; latestUpdate marks the entry complete. */
    public static void location(Store.Location l) {
        Map<String, Object> doc = new LinkedHashMap<>();
        doc.put("key", l.localKey);
        doc.put("lat", Double.parseDouble(l.lati));
        doc.put("longi", Double.parseDouble(l.longi));
        doc.put("userId", l.userId);
        doc.put("startLocalDate", l.startLocalDate);
        doc.put("endLocalDate", l.endLocalDate);
        doc.put("address", l.address);
        doc.put("repeatlocationtime", l.repeatLocationTime);
        doc.put("accuracy", Double.parseDouble(l.accuracy));
        doc.put("startTimeStamp", l.startTimeStamp);
        doc.put("endTimeStamp", l.endTimeStamp);
        doc.put("latestUpdate", new Date());
        FirebaseFirestore.getInstance().collection("Locations").document(l.userId)
                .collection("LocationActivities").document(l.localKey).set(doc);
    }
}
