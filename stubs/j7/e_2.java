// Stand-in for Crashlytics' CommonUtils (f = getResourcesIdentifier).
package j7;

import android.content.Context;

public class e_2 {
    public static int f(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
