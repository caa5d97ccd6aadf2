// Stand-in for the Facebook SDK's SensitiveUserDataUtils: password inputs count as sensitive.
package privacy;

import android.text.InputType;
import android.view.View;
import android.widget.TextView;

public class SensitiveDataFilter {
    public static boolean isSensitive(View view) {
        if (!(view instanceof TextView)) {
            return false;
        }
        int variation = ((TextView) view).getInputType() & InputType.TYPE_MASK_VARIATION;
        return variation == InputType.TYPE_TEXT_VARIATION_PASSWORD || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
    }
}
