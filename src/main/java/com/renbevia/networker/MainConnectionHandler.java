package com.renbevia.networker;

import android.content.Context;

import com.renbevia.networker.utils.interfaces.DataReceiver;
import com.renbevia.networker.utils.socket.SocketController;

public class MainConnectionHandler {

    /**
     * Opens the socket to the url; the receiver gets callId 200 once it is open.
     */
    public SocketController initSocketController(Context context, String url, DataReceiver receiver) {
        return new SocketController(context, url, receiver);
    }
}
