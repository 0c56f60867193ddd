// Part of the backend stand-in (StubServer): the home endpoints (friends, their stories, help
// alerts, location status and the location history uploads).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static void install(StubServer server) {
        Store store = server.store;
        // friends: the other side of each accepted request; allFriends: everyone I have a request
        // with, accepted or pending, so the app keeps them off its "add" list.
        server.route("getFriends", request -> {
            String me = StubServer.text(request, "userId");
            JsonArray friends = new JsonArray();
            JsonArray allFriends = new JsonArray();
            for (Store.FriendRequest r : store.requests) {
                Store.User other = store.user(me.equals(r.fromUserId) ? r.toUserId : me.equals(r.toUserId) ? r.fromUserId : null);
                if (other == null) continue;
                JsonObject all = new JsonObject();
                all.addProperty("userId", other.userId);
                all.addProperty("phoneNumber", other.phoneNumber);
                all.addProperty("userImage", other.image);
                all.addProperty("deviceToken", other.deviceToken);
                all.addProperty("friendStatus", "1");
                allFriends.add(all);
                if (r.accepted) {
                    JsonObject friend = StubServer.userRow(other);
                    friend.addProperty("phoneNumber", other.phoneNumber);
                    friend.addProperty("requestId", r.requestId);
                    friend.addProperty("location", other.locationStatus);
                    friends.add(friend);
                }
            }
            JsonObject reply = StubServer.reply(true, "Friends");
            reply.add("friends", friends);
            reply.add("allFriends", allFriends);
            return reply;
        });
        // One entry per user (me or a friend) with stories, newest story first.
        server.route("getFriendsStories", request -> {
            String me = StubServer.text(request, "userId");
            List<String> circle = friendIds(store, me);
            circle.add(me);
            List<String> listed = new ArrayList<>();
            JsonArray storiesList = new JsonArray();
            List<Store.Story> stories = new ArrayList<>(store.stories.values());
            for (int i = stories.size() - 1; i >= 0; i--) {
                String owner = stories.get(i).userId;
                if (circle.contains(owner) && !listed.contains(owner) && store.user(owner) != null) {
                    listed.add(owner);
                    storiesList.add(StubServer.userRow(store.user(owner)));
                }
            }
            JsonObject reply = StubServer.reply(true, "Stories");
            reply.add("storiesList", storiesList);
            return reply;
        });
        server.route("unFriend", request -> {
            String requestId = StubServer.text(request, "requestId");
            boolean removed = store.requests.removeIf(r -> String.valueOf(r.requestId).equals(requestId));
            return StubServer.reply(removed, removed ? "Unfriended" : "Request not found");
        });
        server.route("sendHelpAlert", request -> {
            Store.User sender = store.user(StubServer.text(request, "userId"));
            String to = StubServer.text(request, "otherUserId");
            if (sender == null || !friendIds(store, sender.userId).contains(to)) {
                return StubServer.reply(false, "You can only ask your friends for help");
            }
            Store.HelpAlert alert = new Store.HelpAlert();
            alert.fromUserId = sender.userId;
            alert.toUserId = to;
            alert.helpType = StubServer.text(request, "helpType");
            store.helpAlerts.add(alert);
            store.notify(to, alert.helpType, sender, "", alert.helpType.equals("emergencyNotification") ? "Emergency help alert" : "Help request",
                    sender.name + " needs your help");
            return StubServer.reply(true, "Help request sent");
        });
        // Friends hear when someone starts or stops sharing.
        server.route("updateLocationStatus", request -> {
            Store.User user = store.user(StubServer.text(request, "userId"));
            if (user == null) {
                return StubServer.reply(false, "User not found");
            }
            user.locationStatus = StubServer.text(request, "locationStatus");
            user.notificationStatus = StubServer.text(request, "notificationStatus");
            boolean on = user.locationStatus.equals("on");
            for (String friend : friendIds(store, user.userId)) {
                store.notify(friend, on ? "locationSwitchNotificationOn" : "locationSwitchNotificationOff", user, "", "Location sharing",
                        user.name + (on ? " started" : " stopped") + " sharing location");
            }
            return StubServer.reply(true, "Location status updated");
        });
        // Stores the fix under (userId, localKey); sending the same key again replaces it.
        server.route("addLocations", request -> {
            Store.Location location = new Store.Location();
            location.userId = StubServer.text(request, "userId");
            location.localKey = StubServer.text(request, "localKey");
            location.lati = StubServer.text(request, "lati");
            location.longi = StubServer.text(request, "longi");
            location.address = StubServer.text(request, "address");
            location.startLocalDate = StubServer.text(request, "startLocalDate");
            location.endLocalDate = StubServer.text(request, "endLocalDate");
            location.accuracy = StubServer.text(request, "accuracy");
            location.repeatLocationTime = request.has("repeatLocationTime") ? request.get("repeatLocationTime").getAsInt() : 0;
            location.serverSync = 1;
            location.startTimeStamp = date(StubServer.text(request, "startTimeStamp"));
            location.endTimeStamp = date(StubServer.text(request, "endTimeStamp"));
            location.updatedAt = StubServer.text(request, "updatedAt");
            if (store.user(location.userId) == null || location.localKey.isEmpty()) {
                return StubServer.reply(false, "Location not saved");
            }
            removeLocation(store, location.userId, location.localKey);
            store.locations.add(location);
            FirestoreMirror.location(location);
            JsonObject reply = StubServer.reply(true, "Location saved");
            reply.addProperty("localKey", location.localKey);
            return reply;
        });
        server.route("deleteLocation", request -> {
            boolean removed = removeLocation(store, StubServer.text(request, "userId"), StubServer.text(request, "localKey"));
            return StubServer.reply(removed, removed ? "Location deleted" : "Location not found");
        });
    }

    private static boolean removeLocation(Store store, String userId, String localKey) {
        return store.locations.removeIf(l -> l.userId.equals(userId) && l.localKey.equals(localKey));
    }

    /** The users on the other side of my accepted requests. */
    static List<String> friendIds(Store store, String userId) {
        List<String> ids = new ArrayList<>();
        for (Store.FriendRequest r : store.requests) {
            if (r.accepted && userId.equals(r.fromUserId)) ids.add(r.toUserId);
            else if (r.accepted && userId.equals(r.toUserId)) ids.add(r.fromUserId);
        }
        return ids;
    }

    /** The app sends its timestamps as Date.toString() text. */
    private static Date date(String text) {
        try {
            return new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
