// Stand-in for the measurement SDK's AppMeasurementSdk.OnEventListener.
package events;

import android.os.Bundle;

public interface EventObserver {
    void onEvent(String origin, String name, Bundle params, long timestamp);
}
