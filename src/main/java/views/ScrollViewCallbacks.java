package views;

/**
 * Receiver of the scroll reports of an ObservableWebView.
 */
public interface ScrollViewCallbacks {
}
