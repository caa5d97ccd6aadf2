// Stand-in for a library base exception that carries only a message.
package w6;

public class f extends Exception {
    public f(String message) {
        super(message);
    }
}
