// Stand-in for the analytics connector listener's onMessageTriggered (dispatch).
package logging;

import android.os.Bundle;

import connector.Connector;

public interface EventLogger extends Connector.AnalyticsListener {
    void dispatch(int id, Bundle extras);
}
