// Stand-in for datatransport's Transformer (apply = turn a value into its wire form).
package n3;

public interface e_2 {
    Object apply(Object input);
}
