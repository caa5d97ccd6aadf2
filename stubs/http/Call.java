// Stand-in for okhttp 3.14's Call interface as ConnectionAllocator holds it.
package http;

public interface Call {
}
