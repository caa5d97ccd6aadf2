// Stand-in for datatransport's TransportScheduleCallback (a = scheduled, with the failure or null).
package n3;

public interface h_2 {
    void a(Exception error);
}
