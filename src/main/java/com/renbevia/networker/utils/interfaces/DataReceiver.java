package com.renbevia.networker.utils.interfaces;

/**
 * Receives what the socket brings. Both calls arrive on the main thread.
 */
public interface DataReceiver {

    void onMessage(String data, int callId);

    void onError(String data, int callId);
}
