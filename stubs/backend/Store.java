// Part of the backend stand-in (StubServer): the in-memory state the real server would keep.
package backend;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {

    public static final class User {
        public String userId, phoneNumber = "", countryCode = "", countryName = "", name = "", image = "",
                coverImage = "", email = "", gender = "", dob = "", profileType = "public", deviceToken = "",
                appVersion = "", timeZone = "", loginToken = "", otpCode = "", authorizedPermission = "0",
                locationStatus = "off", notificationStatus = "";
        public boolean verified;
        public int userAccess = 1;
        public Date createdAt = new Date();
    }

    public static final class FriendRequest {
        public int requestId;
        public String fromUserId, toUserId;
        public boolean accepted;
    }

    public static final class Story {
        public String storyid, userId, storyCaption = "", storyFileUrl = "", lati = "0", longi = "0",
                locationAddress = "", locality = "", allowComment = "on";
        public Date createdAt = new Date();
        public final Set<String> likes = new LinkedHashSet<>();
        public final Set<String> views = new LinkedHashSet<>();
        public final List<Comment> comments = new ArrayList<>();
    }

    public static final class Comment {
        public String commentId, userId, comment;
        public Date createdAt = new Date();
    }

    public static final class Location {
        public String userId, localKey, lati, longi, address, startLocalDate, endLocalDate, accuracy;
        public int repeatLocationTime, serverSync;
        public Date startTimeStamp, endTimeStamp;
        /** The end of the stay, as the app sends it ("yyyy-MM-dd HH:mm:ss"). */
        public String updatedAt;
    }

    public static final class Memory {
        public String memoryId, userId, friendId, memoryFileurl, memoryCaption;
        public Date createdAt = new Date();
    }

    public static final class Notification {
        public String toUserId, type, senderId, senderName, senderImage, storyid = "", title = "", body = "";
        public Date createdAt = new Date();
    }

    public static final class HelpAlert {
        public String fromUserId, toUserId, helpType;
        public Date createdAt = new Date();
    }

    /** A push handed to the push service: the device tokens it goes to and its data payload. */
    public static final class Push {
        public final List<String> tokens = new ArrayList<>();
        public final Map<String, String> data = new LinkedHashMap<>();
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final List<FriendRequest> requests = new ArrayList<>();
    /** Directed follows: each entry is {followerId, followedId}. */
    public final List<String[]> follows = new ArrayList<>();
    public final Map<String, Story> stories = new LinkedHashMap<>();
    public final List<Location> locations = new ArrayList<>();
    public final List<Notification> notifications = new ArrayList<>();
    /** SMS texts the gateway was asked to send: each entry is {mobile, text}. */
    public final List<String[]> sms = new ArrayList<>();
    public final List<Memory> memories = new ArrayList<>();
    public final List<Push> pushes = new ArrayList<>();
    public final List<HelpAlert> helpAlerts = new ArrayList<>();
    public int underMaintenance;
    private int nextId;

    void clear() {
        users.clear();
        requests.clear();
        follows.clear();
        stories.clear();
        locations.clear();
        notifications.clear();
        sms.clear();
        memories.clear();
        pushes.clear();
        helpAlerts.clear();
        underMaintenance = 0;
        nextId = 0;
    }

    public int nextId() {
        return ++nextId;
    }

    public User user(String userId) {
        return users.get(userId);
    }

    public User userByPhone(String phoneNumber) {
        for (User user : users.values()) {
            if (user.phoneNumber.equals(phoneNumber)) {
                return user;
            }
        }
        return null;
    }

    /** Records a notification for toUserId, sent by the given user. */
    public Notification notify(String toUserId, String type, User sender, String storyid, String title, String body) {
        Notification notification = new Notification();
        notification.toUserId = toUserId;
        notification.type = type;
        notification.senderId = sender.userId;
        notification.senderName = sender.name;
        notification.senderImage = sender.image;
        notification.storyid = storyid;
        notification.title = title;
        notification.body = body;
        notifications.add(notification);
        return notification;
    }
}
