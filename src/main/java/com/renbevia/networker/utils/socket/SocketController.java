/*
 * Wraps a SocketClient built in the constructor from the context, URL and receiver, and passes
 * each sendData call straight to its send method; getSocketClient exposes that same client.
 */
package com.renbevia.networker.utils.socket;

import android.content.Context;

import com.renbevia.networker.utils.interfaces.DataReceiver;
import com.renbevia.networker.utils.interfaces.DataSender;

public class SocketController implements DataSender {

    private SocketClient socketClient;

    public SocketController(Context context, String url, DataReceiver receiver) {
        socketClient = new SocketClient(context, url, receiver);
    }

    public SocketClient getSocketClient() {
        return socketClient;
    }

    @Override
    public void sendData(String data) {
        socketClient.send(data);
    }
}
