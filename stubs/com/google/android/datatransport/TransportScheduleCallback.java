// Stand-in for datatransport's TransportScheduleCallback (onSchedule: scheduled, with the failure or null).
package com.google.android.datatransport;

public interface TransportScheduleCallback {
    void onSchedule(Exception error);
}
