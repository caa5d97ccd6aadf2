package app.diagnostics;

import android.os.Bundle;

import com.facebook.internal.AttributionIdentifiers;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import org.json.JSONObject;

import app.diagnostics.a0_2;
import app.diagnostics.e0;
import app.diagnostics.w0_2;

/**
 * Fetches the app's auto_event_setup_enabled field and stores it together with the timestamp given
 * at construction.
 */
public final class AutoEventSetupTask implements Runnable {
    public final long timestamp;

    @Override
    public final void run() {
        long timestamp = this.timestamp;
        // When CrashShieldHandler.isObjectCrashing reports the class, nothing runs. Any throwable in
        // the body goes to CrashShieldHandler.handleThrowable instead of propagating.
        if (CrashShieldHandler.isObjectCrashing(w0_2.class)) {
            return;
        }
        try {
            // w0_2.c is set back to false on both normal exits, but not when a throwable is
            // caught.
            if (!w0_2.f.a()) {
                w0_2.c.set(false);
                return;
            }
            FetchedAppSettings settings = FetchedAppSettingsManager.queryAppSettings(a0_2.b(), false);
            if (settings != null && settings.codelessEventsEnabled) {
                AttributionIdentifiers identifiers = AttributionIdentifiers.Companion.getAttributionIdentifiers(a0_2.a());
                String advertiserId = identifiers != null && identifiers.getAndroidAdvertiserId() != null ? identifiers.getAndroidAdvertiserId() : null;
                // The request is made only when settings.codelessEventsEnabled is set and an
                // advertiser id exists. A null response body leaves the stored setting unchanged,
                // and a missing field reads as false.
                if (advertiserId != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("advertiser_id", advertiserId);
                    bundle.putString("fields", "auto_event_setup_enabled");
                    String requestConstant = e0.j;
                    e0 request = e0.c_2.g(null, "app", null);
                    request.d = bundle;
                    JSONObject jSONObject = request.c().b;
                    if (jSONObject != null) {
                        w0_2.a_2 setting = w0_2.g;
                        boolean optBoolean = jSONObject.optBoolean("auto_event_setup_enabled", false);
                        setting.c = optBoolean;
                        setting.d = timestamp;
                        w0_2.a.i(setting);
                    }
                }
            }
            w0_2.c.set(false);
        } catch (Throwable th) {
            CrashShieldHandler.handleThrowable(w0_2.class, th);
        }
    }

    public AutoEventSetupTask(long j) {
        this.timestamp = j;
    }
}
