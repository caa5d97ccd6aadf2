// Stand-in for a Facebook app-events settings holder.
package y1;

public class h_2 {
}
