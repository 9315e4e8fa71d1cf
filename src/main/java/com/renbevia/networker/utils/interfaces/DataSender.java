/*
 * Declares one call, sendData, that takes the text to send.
 */
package com.renbevia.networker.utils.interfaces;

public interface DataSender {

    void sendData(String data);
}
