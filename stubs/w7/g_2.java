// Stand-in for firebase-encoders' ProtobufEncoder (a = encode a message to a stream; here the message's bytes as field 1).
package w7;

import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.IOException;

public class g_2 {
    public void a(Object message, OutputStream output) {
        byte[] payload = ((i8.b_2) message).payload;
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
