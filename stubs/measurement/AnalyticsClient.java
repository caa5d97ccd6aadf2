// Stand-in for the measurement SDK client (sdk.registerListener = registerOnMeasurementEventListener; post hands an event to every listener).
package measurement;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import events.EventObserver;

public class AnalyticsClient {
    public final Sdk sdk = new Sdk();

    public static class Sdk {
        public final List<EventObserver> listeners = new ArrayList<>();

        public void registerListener(EventObserver observer) {
            listeners.add(observer);
        }

        public void post(String origin, String name, Bundle params, long timestamp) {
            for (EventObserver observer : listeners) {
                observer.onEvent(origin, name, params, timestamp);
            }
        }
    }
}
