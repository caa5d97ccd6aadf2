// Stand-in for datatransport's Uploader (c = its event store).
package w3;

public class j_2 {
    public final x3.q_2 c;

    public j_2(x3.q_2 store) {
        this.c = store;
    }
}
