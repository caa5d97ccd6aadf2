// Stand-in for the Facebook SDK's CallbackManagerImpl; a_2 = its activity-result Callback.
package k2;

import android.content.Intent;

public class d_2 {
    public interface a_2 {
        boolean a(Intent data, int resultCode);
    }
}
