// Stand-in for Firebase Messaging's MessagingClientEventExtension (the event bytes to send).
package com.google.firebase.messaging.reporting;

public class MessagingClientEventExtension {
    public final byte[] payload;

    public MessagingClientEventExtension(byte[] payload) {
        this.payload = payload;
    }
}
