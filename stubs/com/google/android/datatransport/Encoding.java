// Stand-in for datatransport's Encoding (a named payload encoding).
package com.google.android.datatransport;

public class Encoding {
    public final String name;

    public Encoding(String name) {
        this.name = name;
    }
}
