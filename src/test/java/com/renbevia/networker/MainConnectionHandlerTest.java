package com.renbevia.networker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.renbevia.networker.utils.interfaces.DataReceiver;
import com.renbevia.networker.utils.socket.SocketController;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the module needs no app of its own
public class MainConnectionHandlerTest {

    private final List<String> events = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();

    // Records "message|error id text"; a callback off the main thread is marked "worker".
    private final DataReceiver receiver = new DataReceiver() {
        @Override
        public void onMessage(String data, int callId) {
            record("message " + callId + " " + data);
        }

        @Override
        public void onError(String data, int callId) {
            record("error " + callId + " " + data);
        }
    };

    private void record(String event) {
        events.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "worker ") + event);
    }

    private String await(String prefix) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String event : events) {
                if (event.startsWith(prefix)) {
                    events.remove(event);
                    return event;
                }
            }
            Thread.sleep(25);
        }
        fail("no \"" + prefix + "\" in " + events);
        return null;
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void opensPassesFramesAndReportsClose() throws Exception {
        WebSocketServer server = new WebSocketServer(new InetSocketAddress("127.0.0.1", freePort())) {
            public void onOpen(WebSocket conn, ClientHandshake handshake) { }
            public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
            public void onMessage(WebSocket conn, String message) { conn.send("echo " + message); }
            public void onError(WebSocket conn, Exception ex) { }
            public void onStart() { }
        };
        server.setReuseAddr(true);
        server.start();
        Thread.sleep(200);

        SocketController controller = new MainConnectionHandler()
                .initSocketController(context, "ws://127.0.0.1:" + server.getPort(), receiver);
        await("message 200");
        controller.sendData("{\"rid\":10}");
        assertEquals("message 0 echo {\"rid\":10}", await("message 0"));

        server.stop(1000);
        await("error 0");
    }

    @Test
    public void reportsRefusedConnectionAndMissingNetwork() throws Exception {
        String url = "ws://127.0.0.1:" + freePort();
        new MainConnectionHandler().initSocketController(context, url, receiver);
        assertTrue(await("error 4").contains("java.net.ConnectException"));

        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        new MainConnectionHandler().initSocketController(context, url, receiver);
        await("error 2");
    }
}
