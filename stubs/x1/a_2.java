// Stand-in for the MetadataIndexer enable runnable (kind 0).
package x1;

public class a_2 implements Runnable {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        b_2.enabled = true;
    }
}
