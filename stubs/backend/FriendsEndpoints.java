// Part of the backend stand-in (StubServer): friend requests and the notification list.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welsavio.letsfeelz.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

final class FriendsEndpoints {

    private FriendsEndpoints() {
    }

    static void install(StubServer server) {
        Store store = server.store;
        server.route("addFriend", request -> {
            Store.User user = store.user(StubServer.text(request, "userId"));
            Store.User friend = store.user(StubServer.text(request, "friendId"));
            if (user == null || friend == null || user == friend) {
                return StubServer.reply(false, "User not found");
            }
            if (between(store, user.userId, friend.userId) != null) {
                return StubServer.access(StubServer.reply(false, "A request between you already exists"), user);
            }
            Store.FriendRequest friendRequest = new Store.FriendRequest();
            friendRequest.requestId = store.nextId();
            friendRequest.fromUserId = user.userId;
            friendRequest.toUserId = friend.userId;
            store.requests.add(friendRequest);
            store.notify(friend.userId, Utils.sendRequestNotification, user, "", "Friend request",
                    user.name + " sent you a friend request");
            return StubServer.access(StubServer.reply(true, "Friend request sent"), user);
        });
        server.route("getIncomingRequest", request -> list(store, StubServer.text(request, "userId"), true));
        server.route("getOutgoingRequest", request -> list(store, StubServer.text(request, "userId"), false));
        server.route("confirmRequest", request -> {
            Store.FriendRequest friendRequest = pending(store, request);
            if (friendRequest == null) {
                return StubServer.reply(false, "Request not found");
            }
            friendRequest.accepted = true;
            Store.User from = store.user(friendRequest.fromUserId), to = store.user(friendRequest.toUserId);
            FirestoreMirror.friends(from.userId, to.userId);
            store.notify(from.userId, Utils.acceptRequestNotification, to, "", "Request accepted",
                    to.name + " accepted your friend request");
            return StubServer.access(StubServer.reply(true, "Friend request accepted"), to);
        });
        // Either side drops a pending request: the receiver declines it, the sender withdraws it.
        server.route("cancelRequest", request -> {
            Store.FriendRequest friendRequest = pending(store, request);
            if (friendRequest == null) {
                return StubServer.reply(false, "Request not found");
            }
            store.requests.remove(friendRequest);
            return StubServer.reply(true, "Friend request cancelled");
        });
        // Newest first, from the given offset.
        server.route("getNotification", request -> {
            Store.User user = store.user(StubServer.text(request, "userId"));
            if (user == null) {
                return StubServer.reply(false, "User not found");
            }
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            String offsetText = StubServer.text(request, "offset");
            int skip = offsetText.isEmpty() ? 0 : Integer.parseInt(offsetText);
            JsonArray list = new JsonArray();
            for (int i = store.notifications.size() - 1; i >= 0; i--) {
                Store.Notification notification = store.notifications.get(i);
                if (notification.toUserId.equals(user.userId) && skip-- <= 0) {
                    JsonObject item = new JsonObject();
                    item.addProperty("type", notification.type);
                    item.addProperty("senderId", notification.senderId);
                    item.addProperty("senderName", notification.senderName);
                    item.addProperty("senderImage", notification.senderImage);
                    item.addProperty("storyid", notification.storyid);
                    item.addProperty("title", notification.title);
                    item.addProperty("body", notification.body);
                    item.addProperty("createdAt", iso.format(notification.createdAt));
                    list.add(item);
                }
            }
            JsonObject reply = StubServer.access(StubServer.reply(true, "Notifications"), user);
            reply.add("notificationList", list);
            return reply;
        });
    }

    /** The user's pending requests, received (incoming) or sent, each with the other user's details. */
    private static JsonObject list(Store store, String userId, boolean incoming) {
        Store.User user = store.user(userId);
        if (user == null) {
            return StubServer.reply(false, "User not found");
        }
        JsonArray friends = new JsonArray();
        for (Store.FriendRequest friendRequest : store.requests) {
            if (!friendRequest.accepted && userId.equals(incoming ? friendRequest.toUserId : friendRequest.fromUserId)) {
                Store.User other = store.user(incoming ? friendRequest.fromUserId : friendRequest.toUserId);
                JsonObject item = new JsonObject();
                item.addProperty("userId", other.userId);
                item.addProperty("name", other.name);
                item.addProperty("image", other.image);
                item.addProperty("phoneNumber", other.phoneNumber);
                item.addProperty("deviceToken", other.deviceToken);
                item.addProperty("requestId", friendRequest.requestId);
                friends.add(item);
            }
        }
        JsonObject reply = StubServer.access(StubServer.reply(true, incoming ? "Incoming requests" : "Outgoing requests"), user);
        reply.add("friends", friends);
        return reply;
    }

    /** The request or friendship between two users, either way round, or null. */
    private static Store.FriendRequest between(Store store, String a, String b) {
        for (Store.FriendRequest friendRequest : store.requests) {
            if ((friendRequest.fromUserId.equals(a) && friendRequest.toUserId.equals(b))
                    || (friendRequest.fromUserId.equals(b) && friendRequest.toUserId.equals(a))) {
                return friendRequest;
            }
        }
        return null;
    }

    private static Store.FriendRequest pending(Store store, JsonObject request) {
        String requestId = StubServer.text(request, "requestId");
        for (Store.FriendRequest friendRequest : store.requests) {
            if (!friendRequest.accepted && String.valueOf(friendRequest.requestId).equals(requestId)) {
                return friendRequest;
            }
        }
        return null;
    }
}
