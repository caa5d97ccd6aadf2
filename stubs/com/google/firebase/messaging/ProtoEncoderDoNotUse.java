// Stand-in for Firebase Messaging's ProtoEncoderDoNotUse (the ENCODER for MessagingClientEventExtension).
package com.google.firebase.messaging;

import com.google.firebase.encoders.proto.ProtobufEncoder;

public class ProtoEncoderDoNotUse {
    public static final ProtobufEncoder ENCODER = new ProtobufEncoder();
}
