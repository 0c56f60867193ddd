// Part of the backend stand-in (StubServer): the memories two friends keep together (a picture in
// Storage and a caption).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welsavio.letsfeelz.utils.Utils;

final class MemoryEndpoints {

    private MemoryEndpoints() {
    }

    static void install(StubServer server) {
        Store store = server.store;
        // The memories of the pair, whichever of the two shared them, newest first.
        server.route("getMemoryList", request -> {
            Store.User user = store.user(StubServer.text(request, "userId"));
            String friendId = StubServer.text(request, "friendId");
            if (user == null || store.user(friendId) == null) {
                return StubServer.reply(false, "User not found");
            }
            JsonArray list = new JsonArray();
            for (int i = store.memories.size() - 1; i >= 0; i--) {
                Store.Memory memory = store.memories.get(i);
                if (memory.userId.equals(user.userId) && memory.friendId.equals(friendId)
                        || memory.userId.equals(friendId) && memory.friendId.equals(user.userId)) {
                    list.add(json(store, memory));
                }
            }
            JsonObject reply = StubServer.reply(true, list.size() > 0 ? "Memories" : "No memories yet");
            reply.addProperty("user_access", user.userAccess);
            reply.add("memoriesList", list);
            return reply;
        });
        server.route("createMemory", request -> {
            Store.User user = store.user(StubServer.text(request, "userId"));
            Store.User friend = store.user(StubServer.text(request, "friendId"));
            if (user == null || friend == null) {
                return StubServer.reply(false, "User not found");
            }
            if (StubServer.text(request, "memoryFileurl").isEmpty()) {
                return StubServer.reply(false, "A memory needs a picture");
            }
            Store.Memory memory = new Store.Memory();
            memory.memoryId = String.valueOf(store.nextId());
            memory.userId = user.userId;
            memory.friendId = friend.userId;
            memory.memoryFileurl = StubServer.text(request, "memoryFileurl");
            memory.memoryCaption = StubServer.text(request, "memoryCaption");
            store.memories.add(memory);
            store.notify(friend.userId, Utils.createMemoryNotification, user, "", "New memory",
                    user.name + " shared a memory with you");
            JsonObject reply = StubServer.reply(true, "Memory created");
            reply.addProperty("user_access", user.userAccess);
            return reply;
        });
        // Only the one who shared a memory may delete it; the picture in Storage is the app's to delete.
        server.route("deleteMemory", request -> {
            Store.User user = store.user(StubServer.text(request, "userId"));
            if (user == null) {
                return StubServer.reply(false, "User not found");
            }
            String memoryId = StubServer.text(request, "memoryId");
            Store.Memory memory = null;
            for (Store.Memory m : store.memories) {
                if (m.memoryId.equals(memoryId)) memory = m;
            }
            if (memory == null) {
                return StubServer.reply(false, "Memory not found");
            }
            if (!memory.userId.equals(user.userId)) {
                return StubServer.reply(false, "Only the one who shared this memory can delete it");
            }
            store.memories.remove(memory);
            JsonObject reply = StubServer.reply(true, "Memory deleted");
            reply.addProperty("user_access", user.userAccess);
            return reply;
        });
    }

    /** A memoriesList item of MemoryModel; createdAt in Date.toString() form, as MemoryAdapter parses it. */
    private static JsonObject json(Store store, Store.Memory memory) {
        JsonObject item = new JsonObject();
        item.addProperty("memoryId", memory.memoryId);
        item.addProperty("userId", memory.userId);
        item.addProperty("name", store.user(memory.userId).name);
        item.addProperty("memoryFileurl", memory.memoryFileurl);
        item.addProperty("memoryCaption", memory.memoryCaption);
        item.addProperty("createdAt", memory.createdAt.toString());
        return item;
    }
}
