// Stand-in for Firebase Messaging's MessagingClientEventExtension (the event bytes to send).
package i8;

public class b_2 {
    public final byte[] payload;

    public b_2(byte[] payload) {
        this.payload = payload;
    }
}
