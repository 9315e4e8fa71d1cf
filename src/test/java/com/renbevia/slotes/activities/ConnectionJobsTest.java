package com.renbevia.slotes.activities;

import static com.renbevia.slotes.activities.MessagesJobsTest.back;
import static com.renbevia.slotes.activities.MessagesJobsTest.click;
import static com.renbevia.slotes.activities.MessagesJobsTest.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.networker.Update;
import com.rey.material.widget.EditText;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import host.Device;
import standin.Backend;

/** Connection (job 11): lost network, a server error code, dropped sockets, a pushed balance. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionJobsTest {

    /** The device's network goes away or comes back, with the broadcast that says so. */
    private static void network(NetworkInfo info) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The same player, signed in elsewhere, moves 25.00 to the casino balance. */
    private static void transferElsewhere() throws Exception {
        final BlockingQueue<String> replies = new LinkedBlockingQueue<>();
        WebSocketClient other = new WebSocketClient(new URI(DataController.getInstance().getNetworkConstants().getSocketHost())) {
            public void onOpen(ServerHandshake handshake) { }
            public void onMessage(String message) { replies.add(message); }
            public void onClose(int code, String reason, boolean remote) { }
            public void onError(Exception ex) { }
        };
        assertTrue(other.connectBlocking(5, TimeUnit.SECONDS));
        for (String call : new String[]{"{\"command\":\"request_session\",\"params\":{},\"rid\":1}",
                "{\"command\":\"login\",\"params\":{\"username\":\"demo\",\"password\":\"Demo1234\"},\"rid\":2}",
                "{\"command\":\"transfer\",\"params\":{\"amount\":25,\"from\":\"Main\",\"to\":\"Casino\"},\"rid\":3}"}) {
            other.send(call);
            assertTrue(replies.poll(5, TimeUnit.SECONDS).startsWith("{\"code\":0"));
        }
        other.closeBlocking();
    }

    @Test
    public void networkLossServerErrorsDroppedSocketAndPushedBalance() throws Exception {
        Backend backend = new Backend().start();
        try {
            MainActivity lobby = MessagesJobsTest.signedInLobby();
            TextView balance = (TextView) lobby.findViewById(R.id.balance_value);
            assertEquals("100.00", balance.getText().toString());

            // The messages screen says when the device loses its network.
            MessagesTabsActivity messages = MessagesJobsTest.openMessages(lobby);
            NetworkInfo connected = ((ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            assertEquals("No internet connection.", toastAfter(() -> network(null)));
            network(connected);

            // A subject of blanks passes the app's check; the stand-in refuses it with code 1, whose
            // text comes from the code tables. Corrected, the message can be sent again.
            click(messages, "New message");
            final NewMessagesActivity write = Device.follow(messages, NewMessagesActivity.class, 10000);
            ((EditText) write.findViewById(R.id.new_message_subject)).setText(" ");
            ((EditText) write.findViewById(R.id.new_message_body)).setText("Hello");
            click(write, "Send");
            Device.runUntil("an error dialog", 10000, () -> ShadowDialog.getLatestDialog() != null);
            Dialog error = ShadowDialog.getLatestDialog();
            assertEquals("The server could not handle the request. Please try again.",
                    ((TextView) error.findViewById(R.id.error_msg)).getText().toString());
            error.dismiss();
            ((EditText) write.findViewById(R.id.new_message_subject)).setText("Hello");
            assertEquals("Your message has been sent.", toastAfter(() -> click(write, "Send")));
            back(write, messages);
            back(messages, lobby);

            // The backend drops the socket and comes back: the app reconnects, asks for a session,
            // signs in again and subscribes anew, so a balance the stand-in pushes reaches the toolbar.
            String subscription = Update.BALANCE_SUID;
            backend.stop();
            backend.start();
            Device.runUntil("a new subscription", 20000,
                    () -> Update.BALANCE_SUID != null && !Update.BALANCE_SUID.equals(subscription));
            Device.run(1500);
            transferElsewhere();
            Device.runUntil("the pushed balance", 10000, () -> "125.00".equals(balance.getText().toString()));

            // Two outages of 3 s; then Winners asks twice on the lost socket, which reconnects once
            // and signs in again.
            String before = Update.BALANCE_SUID;
            for (int i = 0; i < 2; i++) {
                backend.stop();
                Device.run(3000);
                backend.start();
            }
            lobby.findViewById(R.id.item_winners).performClick();
            Device.follow(lobby, WinnersTabsActivity.class, 10000);
            Device.runUntil("a new subscription", 20000,
                    () -> Update.BALANCE_SUID != null && !Update.BALANCE_SUID.equals(before));
        } finally {
            backend.stop();
        }
    }
}
