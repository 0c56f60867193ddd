// Part of the backend stand-in (StubServer): the users to start a chat with, and the push service's
// send call (the app's pushes reach this machine; each one is recorded in Store.pushes).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class ChatEndpoints {

    private ChatEndpoints() {
    }

    static void install(StubServer server) {
        Store store = server.store;
        // The users the caller follows, in the order they were followed.
        server.route("getFollowUsers", request -> {
            Store.User caller = store.user(StubServer.text(request, "userId"));
            if (caller == null) {
                return StubServer.reply(false, "User not found");
            }
            JsonArray list = new JsonArray();
            for (String[] follow : store.follows) {
                Store.User user = follow[0].equals(caller.userId) ? store.user(follow[1]) : null;
                if (user != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("userId", user.userId);
                    item.addProperty("name", user.name);
                    item.addProperty("image", user.image);
                    item.addProperty("authorizedPermission", user.authorizedPermission);
                    list.add(item);
                }
            }
            JsonObject reply = StubServer.reply(true, "Follow users");
            reply.addProperty("user_access", caller.userAccess);
            reply.add("userListDetail", list);
            return reply;
        });
        // {"registration_ids": [tokens], "data": {key: text}}
        server.route("fcm/send", request -> {
            Store.Push push = new Store.Push();
            for (JsonElement token : request.getAsJsonArray("registration_ids")) {
                if (!token.isJsonNull()) push.tokens.add(token.getAsString());
            }
            for (Map.Entry<String, JsonElement> e : request.getAsJsonObject("data").entrySet()) {
                push.data.put(e.getKey(), e.getValue().getAsString());
            }
            store.pushes.add(push);
            return StubServer.reply(true, "Sent");
        });
    }
}
