// Stand-in name for androidx.core.util.Consumer (accept); hands on to the served interface.
package functions;

public interface ValueConsumer<T> extends androidx.core.util.Consumer<T> {
}
