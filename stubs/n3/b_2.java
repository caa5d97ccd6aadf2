// Stand-in for datatransport's Encoding (a named payload encoding).
package n3;

public class b_2 {
    public final String name;

    public b_2(String name) {
        this.name = name;
    }
}
