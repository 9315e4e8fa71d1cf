/*
 * Holds one session identifier in a static field, shared process-wide through a plain getter and
 * setter.
 */
package com.renbevia.slotes.controllers.containers;

public class AppData {
    private static String sessionId;

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        AppData.sessionId = sessionId;
    }
}
