// Stand-in for MPAndroidChart's ComponentBase.
package com.github.mikephil.charting.components;

public class ComponentBase {
    public boolean enabled = true;
}
