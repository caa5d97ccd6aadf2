// Stand-in for MPAndroidChart's Entry: one point (x, y).
package e3;

public class b_2 {
    public final float x;
    public final float y;

    public b_2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
