// Stand-in for okhttp 3.14's Request (only its url is kept).
package http;

public class Request {
    public final String url;

    public Request(String url) {
        this.url = url;
    }
}
