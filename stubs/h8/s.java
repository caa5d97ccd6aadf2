// Stand-in for Firebase Messaging's MessagingClientEventExtension encoder holder (a).
package h8;

public class s {
    public static final w7.g_2 a = new w7.g_2();
}
