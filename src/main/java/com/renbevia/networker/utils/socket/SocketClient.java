package com.renbevia.networker.utils.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renbevia.networker.utils.ConnectionChecker;
import com.renbevia.networker.utils.interfaces.DataReceiver;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

/**
 * Holds the WebSocket client of one url and hands its events to the receiver on the main thread:
 * callId 200 when the socket opens, 0 with every text frame; errors go to onError with 0 when the
 * server closed the socket (or a frame finds it closed), 1 for an unknown host, 2 when the device
 * has no connection and 4 for anything else.
 */
public class SocketClient {

    private static final int OPENED = 200;
    private static final int MESSAGE = 0;
    private static final int CLOSED = 0;
    private static final int UNKNOWN_HOST = 1;
    private static final int NO_CONNECTION = 2;
    private static final int UNKNOWN_ERROR = 4;

    private Context context;
    private DataReceiver receiver;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Client client;

    public SocketClient(Context context, String url, DataReceiver receiver) {
        this.context = context;
        this.receiver = receiver;
        try {
            client = new Client(new URI(url));
            client.connect();
        } catch (URISyntaxException e) {
            deliver(e.toString(), UNKNOWN_ERROR, true);
        }
    }

    public Client getClient() {
        return client;
    }

    void send(String data) {
        if (client != null && client.isOpen()) {
            client.send(data);
        } else {
            deliver("socket is not open", CLOSED, true);
        }
    }

    private void deliver(final String data, final int callId, final boolean isError) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isError) {
                    receiver.onError(data, callId);
                } else {
                    receiver.onMessage(data, callId);
                }
            }
        });
    }

    public class Client extends WebSocketClient {

        Client(URI uri) {
            super(uri);
        }

        public void disconnect() {
            close();
        }

        /**
         * One reconnect at a time: another one while this connection is still opening would wait
         * in closeBlocking for ever.
         */
        @Override
        public void reconnect() {
            if (getReadyState() != ReadyState.NOT_YET_CONNECTED) {
                super.reconnect();
            }
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            deliver(handshake.getHttpStatusMessage(), OPENED, false);
        }

        @Override
        public void onMessage(String message) {
            deliver(message, MESSAGE, false);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            // A socket that never opened has reported its error already, and a close of our own
            // (disconnect, reconnect) is no failure.
            if (remote && code != CloseFrame.NEVER_CONNECTED) {
                deliver(reason, CLOSED, true);
            }
        }

        @Override
        public void onError(Exception ex) {
            int callId = UNKNOWN_ERROR;
            if (ex instanceof UnknownHostException) {
                callId = UNKNOWN_HOST;
            } else if (!new ConnectionChecker().isConnectionExist(context)) {
                callId = NO_CONNECTION;
            }
            deliver(ex.toString(), callId, true);
        }
    }
}
