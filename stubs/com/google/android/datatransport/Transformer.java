// Stand-in for datatransport's Transformer (apply = turn a value into its wire form).
package com.google.android.datatransport;

public interface Transformer {
    Object apply(Object input);
}
