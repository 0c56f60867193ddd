/*
 * Drives the SMS receiver the way the platform does: setUp stores two friends in the Room contacts
 * database, and each test hand-builds a GSM delivery PDU, passes it to MessageReceiver.onReceive,
 * waits on the disk executor, and reads the posted notifications from Robolectric's notification
 * shadow. The listener bound in setUp records what the receiver reports, so a test can check that
 * a stranger's message is still reported even when no alert is raised. An alert's tap intent must
 * name the matching contact's id as sendId.
 */
package com.welsavio.letsfeelz.LocationBackgroundService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;

import com.welsavio.letsfeelz.LocalDB.AppExecutors;
import com.welsavio.letsfeelz.LocalDB.Contacts;
import com.welsavio.letsfeelz.LocalDB.LetsFeelContactsDB;
import com.welsavio.letsfeelz.TestSupport;
import com.welsavio.letsfeelz.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {

    private Context context;
    /**
     * Filled by the listener bound in setUp. JUnit makes a new test instance for each method, so
     * the list starts empty in every test.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        context = RuntimeEnvironment.getApplication();
        LetsFeelContactsDB db = LetsFeelContactsDB.getInstance(context);
        // get() blocks until both friends are stored, so the receiver's lookup can find them. The
        // first constructor argument is the id that later appears as the alert's sendId ("2" for
        // Ravi's number).
        CompletableFuture.runAsync(() -> db.contactsDAO().insert(Arrays.asList(
                new Contacts("2", "Ravi", "+919876543210", 1, "", "1", "device-2"),
                new Contacts("3", "Mira", "+919812345678", 1, "", "1", "device-3"))), AppExecutors.getInstance().diskIO()).get();
        // Rebound before each test so the listener writes into this instance's list, not an
        // earlier test's.
        MessageReceiver.bindListener(heard::add);
    }

    /** Delivers one SMS as the telephony stack does, then lets the receiver's lookup finish. */
    private List<Notification> receive(String from, String text) throws Exception {
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu(from, text)}).putExtra("format", "3gpp");
        new MessageReceiver().onReceive(context, intent);
        // An empty task is queued on the disk executor behind the receiver's work. Waiting for it
        // lets the contact lookup and the notification finish before the notifications are read.
        CompletableFuture.runAsync(() -> { }, AppExecutors.getInstance().diskIO()).get();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void anSmsFromASavedFriendRaisesTheEmergencyNotification() throws Exception {
        List<Notification> shown = receive("+919876543210", "Help me");
        assertEquals(1, shown.size());
        assertEquals("Emergency help alert", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(Utils.emergencyNotification, opens.getStringExtra("type"));
        assertEquals("2", opens.getStringExtra("sendId"));
        // The listener gets the sender and the text joined by one space.
        assertEquals(Collections.singletonList("+919876543210 Help me"), heard);
    }

    @Test
    public void eachAlertOpensItsOwnSendersMap() throws Exception {
        receive("+919876543210", "Help me");
        List<Notification> shown = receive("+919812345678", "Help me too");
        // After the second SMS, the listed alert carries Mira's id "3", not Ravi's "2" from the
        // first message.
        assertEquals("3", shadowOf(shown.get(0).contentIntent).getSavedIntent().getStringExtra("sendId"));
    }

    @Test
    public void anSmsFromAStrangerRaisesNothing() throws Exception {
        assertTrue(receive("+911234567890", "Help me").isEmpty());
        // No alert is raised for an unknown number, but the listener still hears the message.
        assertEquals(Collections.singletonList("+911234567890 Help me"), heard);
    }

    /** A GSM SMS-DELIVER PDU: international sender, 7-bit text. */
    private static byte[] pdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Drops the leading '+'; only the digits are packed into the address.
        String digits = from.substring(1);
        out.write(0x00);
        out.write(0x04);
        // The address length counts digits, not bytes: 12 for "919876543210".
        out.write(digits.length());
        out.write(0x91);
        // Digits are packed two per byte, so an odd count gets an F filler: "123" becomes "123F".
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2) {
            // Each pair is written with its second digit in the high nibble: "91" becomes 0x19,
            // and "123F" gives 0x21 then 0xF3.
            out.write(Character.digit(padded.charAt(i + 1), 16) << 4 | Character.digit(padded.charAt(i), 16));
        }
        out.write(0x00);
        out.write(0x00);
        out.write(new byte[]{0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        // The length byte counts characters (septets), not the packed bytes that follow.
        out.write(text.length());
        int bits = 0, acc = 0;
        for (char c : text.toCharArray()) {
            // Packs 7 bits per character into an accumulator. For "Hi", 'H' (0x48) fills bits 0–6
            // and 'i' (0x69) lands at bit 7, giving acc 0x34C8 with bits 14.
            acc |= c << bits;
            bits += 7;
            while (bits >= 8) {
                // Whole bytes are flushed as they fill: "Hi" writes 0xC8 here, leaving 0x34 with 6
                // bits pending.
                out.write(acc & 0xFF);
                acc >>= 8;
                bits -= 8;
            }
        }
        // Leftover bits get one last byte, so "Hi" ends as C8 34.
        if (bits > 0) out.write(acc & 0xFF);
        return out.toByteArray();
    }
}
