package com.renbevia.slotes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.utils.PrefUtils;
import com.rey.material.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import host.Device;
import standin.Backend;

/** Messages (job 6), from the launcher, signed in as the stand-in's demo user. */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobsTest {

    /** Launches with saved credentials (they log in by themselves) and waits for the profile. */
    static MainActivity signedInLobby() {
        PrefUtils.putString(RuntimeEnvironment.getApplication(), PrefUtils.PREFS_USERNAME_KEY, "demo");
        PrefUtils.putString(RuntimeEnvironment.getApplication(), PrefUtils.PREFS_PASSWORD_KEY, "Demo1234");
        MainActivity lobby = Device.launch(com.valtavik.MainActivity.class, MainActivity.class, 60000);
        Device.runUntil("the profile", 30000, () -> DataController.getInstance().isSignIn()
                && DataController.getInstance().getProfileData().getUserProfileGlobal() != null);
        Device.run(500);
        return lobby;
    }

    /** Clicks the view (a button, a menu action) that shows the text. */
    static void click(Activity activity, String text) {
        assertTrue(text, Screens.click(activity.getWindow().getDecorView(), text));
    }

    /** Leaves the activity with back and resumes the one below it, as the device does. */
    static void back(Activity from, Activity to) {
        from.onBackPressed();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(to);
        Device.run(300);
    }

    static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        Device.runUntil("a toast", 10000, () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the options menu (as the menu key does), which prepares it again; counts the action's copies. */
    static int menuAgain(Activity activity, String action) {
        activity.openOptionsMenu();
        Device.run(300);
        return Collections.frequency(Screens.texts(activity), action);
    }

    static MessagesTabsActivity openMessages(MainActivity lobby) {
        lobby.findViewById(R.id.item_messages).performClick();
        MessagesTabsActivity messages = Device.follow(lobby, MessagesTabsActivity.class, 10000);
        Device.runUntil("the sent list", 10000, () -> DataController.getInstance().getSentMessages() != null);
        Device.run(300);
        return messages;
    }

    @Test
    public void readAndWriteMessages() {
        Backend backend = new Backend().start();
        try {
            MainActivity lobby = signedInLobby();
            TextView badge = (TextView) lobby.findViewById(R.id.text_message_count);
            assertEquals("2", badge.getText().toString());

            // The inbox, newest first; opening the unread first one and paging to the second reads both.
            MessagesTabsActivity messages = openMessages(lobby);
            ListView inbox = (ListView) messages.findViewById(R.id.messages_list);
            assertTrue(Device.visibleTexts(inbox).containsAll(Arrays.asList(
                    "Your weekly bonus", "Welcome to the stand-in casino")));
            inbox.getChildAt(0).findViewById(R.id.main_view).performClick();
            ReadMessageActivity read = Device.follow(messages, ReadMessageActivity.class, 10000);
            WebView body = (WebView) read.findViewById(R.id.msg_body);
            assertTrue(new String(Base64.decode(shadowOf(body).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8)
                    .contains("There are no real bonuses here"));  // whole, so a '#' in it cannot cut it
            ((ViewPager) read.findViewById(R.id.pager)).setCurrentItem(1);
            Device.runUntil("the read pushes", 10000,
                    () -> DataController.getInstance().getProfileData().getUserProfileGlobal().getUnreadCount() == 0);
            back(read, messages);
            back(messages, lobby);
            assertEquals("", badge.getText().toString());

            // Writing: an empty field is refused with the code's own text; a full one is sent and listed.
            messages = openMessages(lobby);
            assertEquals(1, menuAgain(messages, "New message"));
            click(messages, "New message");
            final NewMessagesActivity write = Device.follow(messages, NewMessagesActivity.class, 10000);
            assertEquals(1, menuAgain(write, "Send"));
            assertEquals("Please fill in all fields.", toastAfter(() -> click(write, "Send")));
            ((EditText) write.findViewById(R.id.new_message_subject)).setText("Withdrawal");
            ((EditText) write.findViewById(R.id.new_message_body)).setText("When is it paid?");
            assertEquals("Your message has been sent.", toastAfter(() -> click(write, "Send")));
            // Send and read replies without a numeric result change nothing.
            NetworkController.getNetworkController().onMessage("{\"code\":0,\"rid\":24,\"data\":{}}", 0);
            NetworkController.getNetworkController().onMessage("{\"code\":0,\"rid\":25,\"data\":{}}", 0);
            Device.runUntil("the new sent list", 10000, () -> DataController.getInstance().getSentMessages().size() == 1);
            back(write, messages);
            assertTrue(Device.visibleTexts(messages.getWindow().getDecorView()).contains("Withdrawal"));
        } finally {
            backend.stop();
        }
    }
}
