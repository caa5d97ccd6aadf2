// Stand-in for the Facebook SDK's FetchedAppSettings (j = codeless events enabled).
package k2;

public class v_2 {
    public final boolean j;

    public v_2(boolean codelessEventsEnabled) {
        this.j = codelessEventsEnabled;
    }
}
