// Stand-in for com.facebook.LoggingBehavior as used by the app-index logger.
package v1;

public enum l0_2 {
    APP_EVENTS
}
