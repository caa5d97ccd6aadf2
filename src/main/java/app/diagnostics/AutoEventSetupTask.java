package app.diagnostics;

import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.UserSettingsManager;
import com.facebook.internal.AttributionIdentifiers;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import org.json.JSONObject;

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
        if (CrashShieldHandler.isObjectCrashing(UserSettingsManager.class)) {
            return;
        }
        try {
            // UserSettingsManager.isFetchingCodelessStatus is set back to false on both normal exits, but not when a throwable is
            // caught.
            if (!UserSettingsManager.advertiserIDCollectionEnabled.getValue()) {
                UserSettingsManager.isFetchingCodelessStatus.set(false);
                return;
            }
            FetchedAppSettings settings = FetchedAppSettingsManager.queryAppSettings(FacebookSdk.getApplicationId(), false);
            if (settings != null && settings.codelessEventsEnabled) {
                AttributionIdentifiers identifiers = AttributionIdentifiers.Companion.getAttributionIdentifiers(FacebookSdk.getApplicationContext());
                String advertiserId = identifiers != null && identifiers.getAndroidAdvertiserId() != null ? identifiers.getAndroidAdvertiserId() : null;
                // The request is made only when settings.codelessEventsEnabled is set and an
                // advertiser id exists. A null response body leaves the stored setting unchanged,
                // and a missing field reads as false.
                if (advertiserId != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("advertiser_id", advertiserId);
                    bundle.putString("fields", "auto_event_setup_enabled");
                    GraphRequest request = GraphRequest.Companion.newGraphPathRequest(null, "app", null);
                    request.parameters = bundle;
                    JSONObject jSONObject = request.executeAndWait().jsonObject;
                    if (jSONObject != null) {
                        UserSettingsManager.UserSetting setting = UserSettingsManager.codelessSetupEnabled;
                        boolean optBoolean = jSONObject.optBoolean("auto_event_setup_enabled", false);
                        setting.value = optBoolean;
                        setting.lastTS = timestamp;
                        UserSettingsManager.INSTANCE.writeSettingToCache(setting);
                    }
                }
            }
            UserSettingsManager.isFetchingCodelessStatus.set(false);
        } catch (Throwable th) {
            CrashShieldHandler.handleThrowable(UserSettingsManager.class, th);
        }
    }

    public AutoEventSetupTask(long j) {
        this.timestamp = j;
    }
}
