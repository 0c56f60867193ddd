// Part of the backend stand-in (StubServer): the profile endpoints.
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

final class ProfileEndpoints {

    private ProfileEndpoints() {
    }

    static void install(StubServer server) {
        Store store = server.store;
        server.route("getProfile", request -> {
            Store.User user = store.user(StubServer.text(request, "userId"));
            if (user == null) {
                return StubServer.reply(false, "User not found");
            }
            JsonObject reply = StubServer.reply(true, "Profile");
            reply.addProperty("user_access", user.userAccess);
            reply.add("data", profile(store, user));
            return reply;
        });
        // A partial update: keys the caller leaves out keep their stored values.
        server.route("setUserProfile", request -> {
            Store.User user = store.user(StubServer.text(request, "userId"));
            if (user == null) {
                return StubServer.reply(false, "User not found");
            }
            if (request.has("name")) user.name = StubServer.text(request, "name");
            if (request.has("image")) user.image = StubServer.text(request, "image");
            if (request.has("coverImage")) user.coverImage = StubServer.text(request, "coverImage");
            if (request.has("deviceToken")) user.deviceToken = StubServer.text(request, "deviceToken");
            if (request.has("appVersion")) user.appVersion = StubServer.text(request, "appVersion");
            if (request.has("timeZone")) user.timeZone = StubServer.text(request, "timeZone");
            if (request.has("gender")) user.gender = StubServer.text(request, "gender");
            if (request.has("email")) user.email = StubServer.text(request, "email");
            if (request.has("dob")) user.dob = StubServer.text(request, "dob");
            if (request.has("profileType")) user.profileType = StubServer.text(request, "profileType");
            FirestoreMirror.user(user);
            JsonObject reply = StubServer.reply(true, "Profile updated");
            reply.add("data", profile(store, user));
            return reply;
        });
    }

    /** The profile data object of UserModel. */
    static JsonObject profile(Store store, Store.User user) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        int followers = 0, following = 0;
        for (String[] follow : store.follows) {
            if (follow[1].equals(user.userId)) followers++;
            if (follow[0].equals(user.userId)) following++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("userId", user.userId);
        data.addProperty("name", user.name);
        data.addProperty("image", user.image);
        data.addProperty("coverImage", user.coverImage);
        data.addProperty("phoneNumber", user.phoneNumber);
        data.addProperty("countryCode", user.countryCode);
        data.addProperty("countryName", user.countryName);
        data.addProperty("deviceToken", user.deviceToken);
        data.addProperty("loginToken", user.loginToken);
        data.addProperty("appVersion", user.appVersion);
        data.addProperty("createdAt", iso.format(user.createdAt));
        data.addProperty("underMaintenance", store.underMaintenance);
        data.addProperty("authorizedPermission", user.authorizedPermission);
        data.addProperty("email", user.email);
        data.addProperty("gender", user.gender);
        data.addProperty("dob", user.dob);
        data.addProperty("profileType", user.profileType);
        data.addProperty("followersCount", followers);
        data.addProperty("followeringCount", following);
        return data;
    }
}
