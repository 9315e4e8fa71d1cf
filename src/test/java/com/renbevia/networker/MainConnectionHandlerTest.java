/*
 * Tests MainConnectionHandler under Robolectric: each case starts a socket controller and waits
 * until the DataReceiver reports an error with the expected id. Callbacks are recorded as text and
 * picked up by await, which drives the main looper so that posted callbacks are delivered.
 */
package com.renbevia.networker;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.renbevia.networker.utils.interfaces.DataReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the module needs no app of its own
public class MainConnectionHandlerTest {

    private final List<String> events = new ArrayList<>();
    /**
     * The Robolectric application, whose connectivity service the second case changes.
     */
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

    /**
     * Polls up to 200 times at 25 ms, about five seconds. Each round runs pending main-looper
     * tasks, then takes and removes the first event with the prefix, so a later await cannot match
     * it again. If none is found, it fails and lists the events seen.
     */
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

    /**
     * Binds port 0 to get a free port and closes it, so nothing listens there and a connection to
     * it is refused.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void reportsRefusedConnectionAndMissingNetwork() throws Exception {
        String url = "ws://127.0.0.1:" + freePort();
        new MainConnectionHandler().initSocketController(context, url, receiver);
        // A refused connection comes back as error id 4 with the ConnectException text.
        assertTrue(await("error 4").contains("java.net.ConnectException"));

        // With no active network, the next start must report error id 2.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        new MainConnectionHandler().initSocketController(context, url, receiver);
        await("error 2");
    }
}
