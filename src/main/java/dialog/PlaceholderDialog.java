package dialog;

/**
 * An empty dialog without context or theme.
 */
public final class PlaceholderDialog extends BaseDialog {

    public static final int DEFAULT_KIND = 0;

    /**
     *
     * Constructor
     */
    protected PlaceholderDialog() {
        // Passes no context and theme 0. Nothing here inflates or shows a view.
        super(null, 0);
    }

}
