// Part of the backend stand-in (StubServer): other users' profiles, follows and suggested users.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class PeopleEndpoints {

    /** Rows per followers / following page. */
    static final int PAGE = 20;
    static final int SUGGESTED = 20;

    private PeopleEndpoints() {
    }

    static void install(StubServer server) {
        Store store = server.store;
        server.route("getOtherUserProfile", request -> {
            String viewerId = StubServer.text(request, "userId");
            Store.User other = store.user(StubServer.text(request, "otherUserId"));
            if (other == null) {
                return StubServer.reply(false, "User not found");
            }
            JsonObject data = ProfileEndpoints.profile(store, other);
            data.addProperty("isFollow", follows(store, viewerId, other.userId) ? 1 : 0);
            data.addProperty("isFollowing", follows(store, other.userId, viewerId) ? 1 : 0);
            JsonObject reply = StubServer.access(StubServer.reply(true, "Profile"), store.user(viewerId));
            reply.add("data", data);
            return reply;
        });
        // A toggle: following someone already followed unfollows them.
        server.route("followUser", request -> {
            Store.User user = store.user(StubServer.text(request, "userId"));
            Store.User followed = store.user(StubServer.text(request, "followUserId"));
            if (user == null || followed == null || user == followed) {
                return StubServer.reply(false, "User not found");
            }
            boolean following = !follows(store, user.userId, followed.userId);
            if (following) {
                store.follows.add(new String[]{user.userId, followed.userId});
                store.notify(followed.userId, "followprofile", user, "", "New follower",
                        user.name + " started following you");
            } else {
                store.follows.removeIf(f -> f[0].equals(user.userId) && f[1].equals(followed.userId));
            }
            JsonObject reply = StubServer.access(StubServer.reply(true, following ? "Followed" : "Unfollowed"), user);
            reply.addProperty("isFollow", following ? 1 : 0);
            return reply;
        });
        server.route("getUserFollowers", request -> page(store, request, "followersList", 1, 0));
        server.route("getUserFollowing", request -> page(store, request, "followingList", 0, 1));
        // The request names no caller, so everyone gets the same list: the most followed users first.
        server.route("getSuggestedUser", request -> {
            List<Store.User> users = new ArrayList<>();
            for (Store.User user : store.users.values()) {
                if (!user.name.isEmpty() && user.userAccess != 0) users.add(user);
            }
            users.sort((a, b) -> count(store, b.userId) - count(store, a.userId));
            JsonArray list = new JsonArray();
            for (Store.User user : users.subList(0, Math.min(SUGGESTED, users.size()))) list.add(StubServer.userRow(user));
            JsonObject reply = StubServer.reply(list.size() > 0, list.size() > 0 ? "Suggested users" : "No users found");
            reply.add("userListDetail", list);
            return reply;
        });
        // The pages TermsPrivacyActivity shows (Utils.urlTerm, Utils.urlPrivacyPolicy).
        server.route("terms", request -> "Lets Feelz terms of service.");
        server.route("privacy", request -> "Lets Feelz privacy policy.");
    }

    /**
     * One page of otherUserId's followers (match = 1: follows naming them as followed, listing the
     * follower, index 0) or of those they follow (match = 0, listing index 1). The reply's offset is
     * where the next page starts; an empty page has status false.
     */
    private static JsonObject page(Store store, JsonObject request, String key, int match, int listed) {
        String userId = StubServer.text(request, "otherUserId");
        String offsetText = StubServer.text(request, "offset");
        int offset = offsetText.isEmpty() ? 0 : Integer.parseInt(offsetText);
        List<Store.User> users = new ArrayList<>();
        for (String[] follow : store.follows) {
            Store.User user = store.user(follow[listed]);
            if (follow[match].equals(userId) && user != null) users.add(user);
        }
        JsonArray list = new JsonArray();
        for (int i = offset; i < Math.min(offset + PAGE, users.size()); i++) list.add(StubServer.userRow(users.get(i)));
        JsonObject reply = StubServer.access(StubServer.reply(list.size() > 0, list.size() > 0 ? "Users" : "No users found"),
                store.user(StubServer.text(request, "userId")));
        reply.addProperty("offset", offset + list.size());
        reply.add(key, list);
        return reply;
    }

    private static boolean follows(Store store, String followerId, String followedId) {
        for (String[] follow : store.follows) {
            if (follow[0].equals(followerId) && follow[1].equals(followedId)) return true;
        }
        return false;
    }

    private static int count(Store store, String followedId) {
        int n = 0;
        for (String[] follow : store.follows) {
            if (follow[1].equals(followedId)) n++;
        }
        return n;
    }
}
