// Stand-in for firebase-encoders' ProtobufEncoder (encode a message to a stream; here the message's bytes as field 1).
package com.google.firebase.encoders.proto;

import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.IOException;

import com.google.firebase.messaging.reporting.MessagingClientEventExtension;

public class ProtobufEncoder {
    public void encode(Object message, OutputStream output) {
        // Any other message type fails this cast with ClassCastException, whereas
        // firebase-encoders encodes every type that has a registered encoder.
        byte[] payload = ((MessagingClientEventExtension) message).payload;
        try {
            output.write(0x0a);
            int length = payload.length;
            while ((length & ~0x7f) != 0) {
                output.write((length & 0x7f) | 0x80);
                length >>>= 7;
            }
            output.write(length);
            output.write(payload);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
