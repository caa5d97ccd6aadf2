// Stand-in for a Facebook model-file task's value.
package e2;

public class b_2 {
}
