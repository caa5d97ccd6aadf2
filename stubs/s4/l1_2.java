// Stand-in for gms common's own ServiceConnection type (zzs-style) that ServiceBinder binds without tracking.
package s4;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class l1_2 implements ServiceConnection {
    public IBinder binder;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binder = service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        binder = null;
    }
}
