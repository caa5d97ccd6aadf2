// Stand-in name for okio.AsyncTimeout (served); hands on to it.
package timing;

public class AsyncTimeout extends okio.AsyncTimeout {
}
