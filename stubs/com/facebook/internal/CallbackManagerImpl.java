// Stand-in for the Facebook SDK's CallbackManagerImpl and its activity-result Callback.
package com.facebook.internal;

import android.content.Intent;

public class CallbackManagerImpl {
    public interface Callback {
        boolean onActivityResult(Intent data, int resultCode);
    }
}
