// Stand-in for firebase-components' ComponentRegistrar interface.
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrar {
    List getComponents();
}
