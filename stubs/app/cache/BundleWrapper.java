// Stand-in for the gms parcelable that wraps one Bundle (field id 2), as read by BundleWrapperCreator.
package app.cache;

import android.os.Bundle;

public class BundleWrapper {
    public final Bundle bundle;

    public BundleWrapper(Bundle bundle) {
        this.bundle = bundle;
    }
}
