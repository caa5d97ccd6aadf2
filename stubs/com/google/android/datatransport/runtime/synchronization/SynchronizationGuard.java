// Stand-in for datatransport's SynchronizationGuard and its CriticalSection.
package com.google.android.datatransport.runtime.synchronization;

public class SynchronizationGuard {
    public interface CriticalSection {
        Object execute();
    }
}
