// Part of the backend stand-in (StubServer): sign-up (registerUser, verifyUser), matching the phone's
// contacts with users (syncContacts), the user's stored locations (getLocations), and the SMS gateway
// that verification codes go through (the app reaches it at Utils.SMS_GATEWAY_URL).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

final class RegisterEndpoints {

    private RegisterEndpoints() {
    }

    static void install(StubServer server) {
        Store store = server.store;
        // A number is one user: registering it again keeps the user and gives it the new code.
        server.route("registerUser", request -> {
            String countryCode = StubServer.text(request, "countryCode");
            String phoneNumber = countryCode + StubServer.text(request, "phoneNumber");
            Store.User user = store.userByPhone(phoneNumber);
            if (user == null) {
                user = new Store.User();
                user.userId = String.valueOf(store.nextId());
                user.phoneNumber = phoneNumber;
                store.users.put(user.userId, user);
            }
            user.countryCode = countryCode;
            user.countryName = StubServer.text(request, "countryName");
            user.appVersion = StubServer.text(request, "appVersion");
            user.timeZone = StubServer.text(request, "timeZone");
            user.otpCode = StubServer.text(request, "otpCode");
            // The gateway sends to Indian numbers only; for the others the app fills the code in itself.
            boolean bySms = countryCode.equals("+91");
            if (bySms) {
                store.sms.add(new String[]{phoneNumber.substring(1), "Hi! Your Lets Feelz verification code is "
                        + user.otpCode + ".\r\n\r\nSTAY CONNECTED AND SAFE WITH LOVED ONES."});
            }
            JsonObject reply = StubServer.reply(true, bySms ? "Verification code sent" : "Registered");
            reply.addProperty("user_access", user.userAccess);
            reply.addProperty("directVerify", bySms ? 0 : 1);
            reply.add("data", ProfileEndpoints.profile(store, user));
            return reply;
        });
        // The code entered must be the one the number was registered with; then this signs the device
        // in (its login token is now the user's).
        server.route("verifyUser", request -> {
            Store.User user = store.user(StubServer.text(request, "userId"));
            if (user == null) {
                return StubServer.reply(false, "User not found");
            }
            if (!user.otpCode.equals(StubServer.text(request, "otpCode"))) {
                return StubServer.access(StubServer.reply(false, "Please enter valid code!"), user);
            }
            user.loginToken = StubServer.text(request, "loginToken");
            user.deviceToken = StubServer.text(request, "deviceToken");
            user.verified = true;
            JsonObject reply = StubServer.reply(true, "Number verified");
            reply.addProperty("user_access", user.userAccess);
            reply.add("data", ProfileEndpoints.profile(store, user));
            return reply;
        });
        // The numbers that belong to signed-up users.
        server.route("syncContacts", request -> {
            Set<String> numbers = new LinkedHashSet<>();
            if (request.has("userContacts")) {
                for (JsonElement number : request.getAsJsonArray("userContacts")) {
                    numbers.add(number.getAsString());
                }
            }
            JsonArray found = new JsonArray();
            for (String number : numbers) {
                Store.User user = store.userByPhone(number);
                if (user != null && user.verified) {
                    JsonObject contact = new JsonObject();
                    contact.addProperty("phoneNumber", number);
                    contact.addProperty("userId", user.userId);
                    contact.addProperty("status", 1);
                    contact.addProperty("image", user.image);
                    contact.addProperty("deviceToken", user.deviceToken);
                    found.add(contact);
                }
            }
            JsonObject reply = StubServer.reply(true, "Contacts synced");
            reply.add("userContacts", found);
            return reply;
        });
        // The user's locations by start time, oldest first ("ASC") or newest first.
        server.route("getLocations", request -> {
            String userId = StubServer.text(request, "userId");
            List<Store.Location> mine = new ArrayList<>();
            for (Store.Location location : store.locations) {
                if (userId.equals(location.userId)) mine.add(location);
            }
            mine.sort(Comparator.comparing(l -> l.startTimeStamp, Comparator.nullsFirst(Comparator.naturalOrder())));
            if (StubServer.text(request, "listType").equals("DESC")) Collections.reverse(mine);
            JsonArray list = new JsonArray();
            for (Store.Location l : mine) {
                JsonObject item = new JsonObject();
                item.addProperty("localKey", l.localKey);
                item.addProperty("userId", l.userId);
                item.addProperty("lati", l.lati);
                item.addProperty("longi", l.longi);
                item.addProperty("startLocalDate", l.startLocalDate);
                item.addProperty("endLocalDate", l.endLocalDate);
                item.addProperty("address", l.address);
                item.addProperty("startTimeStamp", dateText(l.startTimeStamp));
                item.addProperty("endTimeStamp", dateText(l.endTimeStamp));
                item.addProperty("accuracy", l.accuracy);
                item.addProperty("repeatLocationTime", l.repeatLocationTime);
                item.addProperty("serverSync", l.serverSync);
                list.add(item);
            }
            JsonObject reply = StubServer.reply(true, "Locations");
            reply.add("locationList", list);
            return reply;
        });
        // The SMS gateway: records the text and answers with the id of the sent message.
        server.route("sms/send_transactional_sms.php", request -> {
            String mobile = StubServer.text(request, "mobile");
            String message = StubServer.text(request, "message");
            if (mobile.isEmpty() || message.isEmpty()) {
                return "ERROR mobile and message are required";
            }
            store.sms.add(new String[]{mobile, message});
            return "OK " + store.sms.size();
        });
    }

    /** Date.toString()'s form (in GMT), which the app's LocationModel parses back with new Date(String). */
    private static String dateText(Date date) {
        if (date == null) return null;
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'GMT' yyyy", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }
}
