// Stand-in for the push library's message: the data map and the notification body.
package com.google.firebase.messaging;

import java.util.Map;

/**
 * Only the data and the body are carried here; the library's message also gives its sender and
 * message id.
 */
public class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    RemoteMessage(Map<String, String> data, String body) {
        this.data = data;
        this.notification = body == null ? null : new Notification(body);
    }

    public Map<String, String> getData() {
        return data;
    }

    /** Null for a message without a notification body, as in the library. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
