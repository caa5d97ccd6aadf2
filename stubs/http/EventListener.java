// Stand-in for okhttp 3.14's EventListener (no events are reported to it here).
package http;

public class EventListener {
}
