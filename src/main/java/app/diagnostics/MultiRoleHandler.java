package app.diagnostics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.JsonReader;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.Utility;
import com.facebook.internal.Validate;
import com.facebook.internal.instrument.InstrumentUtility;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.TransportContextsReader;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import se.callevan.takorkort.schools.SchoolsActivity;

/**
 * Each interface method serves the role that matches its signature. kind picks the branch inside parse
 * and onCompleted.
 */
public final class MultiRoleHandler
        implements FeatureManager.Callback, SQLiteEventStore.Function,
                LibraryVersionComponent.VersionExtractor, com.google.firebase.components.ComponentRegistrarProcessor,
                CrashlyticsReportJsonTransform.ObjectParser, ja.m_2, com.google.android.gms.tasks.OnFailureListener {
    // Selects which callback body runs.
    public final int kind;

    public MultiRoleHandler(int kind)
    {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object input)
    {
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) input;
        com.google.android.datatransport.Encoding storeConstant = SQLiteEventStore.PROTOBUF_ENCODING;
        // Selects only transport contexts that have at least one event. distinct keeps one row per
        // context even though the join yields one row per event. The empty array means no bind
        // arguments.
        return SQLiteEventStore.tryWithCursor(sQLiteDatabase.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
            new String[0]), new TransportContextsReader(5));
    }

    @Override
    public final Object parse(JsonReader reader)
    {
        try
        {
            switch (kind)
            {
            // Kind 7 reads filename and contents, with contents in Base64 using flag 2 (NO_WRAP),
            // and skips unknown keys. Missing keys are reported together; with both absent the
            // message is "Missing required properties: filename contents".
            case 7:
                DataEncoder transform = CrashlyticsReportJsonTransform.CRASHLYTICS_REPORT_JSON_ENCODER;
                reader.beginObject();
                String str = null;
                byte[] bytes = null;
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    switch (name) {
                        case "filename":
                            str = reader.nextString();
                            if (str == null) {
                                throw new NullPointerException("Null filename");
                            }
                            break;
                        case "contents":
                            bytes = Base64.decode(reader.nextString(), 2);
                            if (bytes == null) {
                                throw new NullPointerException("Null contents");
                            }
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();
                String str2 = "";
                str2 = str == null ? str2 + " filename" : str2;
                if(bytes == null) {
                    str2 = str2 + " contents";
                }
                if (!str2.isEmpty()) {
                    throw new IllegalStateException("Missing required properties:".concat(str2));
                }
                return new CrashlyticsReport.FilesPayload.File(str, bytes);
            // The default kind fills the builder from baseAddress, size, name and uuid. The uuid
            // is decoded from Base64 and then turned into a String using the UTF-8 charset.
            // Absent keys leave builder fields unset for builder.build() to handle.
            default:
                DataEncoder moduleTransform = CrashlyticsReportJsonTransform.CRASHLYTICS_REPORT_JSON_ENCODER;
                CrashlyticsReport.Session.Event.Application.Execution.BinaryImage.Builder builder =
                        new CrashlyticsReport.Session.Event.Application.Execution.BinaryImage.Builder();
                reader.beginObject();
                while (reader.hasNext())
                {
                    String str3 = reader.nextName();
                    switch (str3) {
                        case "baseAddress":
                            builder.baseAddress = reader.nextLong();
                            break;
                        case "size":
                            builder.size = reader.nextLong();
                            break;
                        case "name":
                            String str4 = reader.nextString();
                            if (str4 == null) {
                                throw new NullPointerException("Null name");
                            }
                            builder.name = str4;
                            break;
                        case "uuid":
                            byte[] bytes3 = Base64.decode(reader.nextString(), 2);
                            builder.uuid = new String(bytes3, StandardCharsets.UTF_8);
                            break;
                        default:
                            reader.skipValue();
                    }
                }
                reader.endObject();
                return builder.build();
            }
        }
        catch (Throwable thrown)
        {
            // Rethrows the original throwable unchanged, checked ones such as IOException from
            // JsonReader included, even though parse declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final String extract(Context context)
    {
        String string;
        // Returns an empty string when no installer is recorded. Otherwise the installer name goes
        // through FirebaseCommonRegistrar.safeValue.
        String s = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        if (s != null)
            string = FirebaseCommonRegistrar.safeValue(s);
        else
            string = "";
        return string;
    }

    @Override
    public final void onCompleted(boolean enabled)
    {
        // Every kind does nothing when enabled is false.
        switch (kind)
        {
        case 0:
            if (enabled)
            {
                int loggerState = w1.m_2.a;
                if (!CrashShieldHandler.isObjectCrashing(w1.m_2.class)) {
                    try
                    {
                        w1.l_2 listener = new w1.l_2();
                        FetchedAppSettingsManager.callbacks.add(listener);
                        FetchedAppSettingsManager.loadAppSettingsAsync();
                    } catch (Throwable th) {
                        CrashShieldHandler.handleThrowable(w1.m_2.class, th);
                        return;
                    }
                }
            }
            return;
        case 1:
            if (enabled)
            {
                x1.b_2 reporter = x1.b_2.a;
                if (CrashShieldHandler.isObjectCrashing(x1.b_2.class)) {
                    return;
                }
                try {
                    try {
                        // A failure to hand the task to FacebookSdk.getExecutor() is caught and dropped. Other
                        // throwables reach CrashShieldHandler.handleThrowable.
                        FacebookSdk.getExecutor().execute(new x1.a_2(0));
                    } catch (Exception ex) {
                        Utility utility = Utility.INSTANCE;
                        FacebookSdk sdkOnError = FacebookSdk.INSTANCE;
                    }
                } catch (Throwable th) {
                    CrashShieldHandler.handleThrowable(x1.b_2.class, th);
                }
                return;
            }
            return;
        case 2:
            if (enabled)
            {
                b2.i_2 indexer = b2.i_2.a;
                if (!CrashShieldHandler.isObjectCrashing(b2.i_2.class)) {
                    try
                    {
                        b2.i_2.b.set(true);
                        b2.i_2.a();
                    } catch (Throwable th) {
                        CrashShieldHandler.handleThrowable(b2.i_2.class, th);
                        return;
                    }
                }
            }
            return;
        default:
            if (enabled)
            {
                // The handler is installed under o2.c_2.b's lock and only while o2.c_2.c is null,
                // so repeated calls never chain it to itself. The previous default handler is
                // passed into the new one.
                synchronized (o2.c_2.b)
                {
                    if (UserSettingsManager.getAutoLogAppEventsEnabled()) {
                        o2.c_2.a_2.a();
                    }
                    if (o2.c_2.c == null)
                    {
                        Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
                        o2.c_2.c = new o2.c_2(previousHandler);
                        Thread.setDefaultUncaughtExceptionHandler(o2.c_2.c);
                    }
                }
                FeatureManager featureManager = FeatureManager.INSTANCE;
                if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield))
                {
                    s9.q_2.U = true;
                    if (UserSettingsManager.getAutoLogAppEventsEnabled())
                    {
                        if (!Utility.isDataProcessingRestricted())
                        {
                            File reportDir = InstrumentUtility.getInstrumentReportDir();
                            File[] files;
                            // A missing directory or a failed listFiles both give an empty array,
                            // so no requests are built.
                            if (reportDir == null)
                            {
                                files = new File[0];
                            }
                            else
                            {
                                files = reportDir.listFiles(new k2.y_2(2));
                                if (files == null)
                                    files = new File[0];
                            }
                            ArrayList arrayList = new ArrayList();
                            int length = files.length;
                            int i = 0;
                            while (i < length)
                            {
                                File file = files[i];
                                i += 1;
                                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(file, "file");
                                m2.a_2 report = new m2.a_2(file);
                                // Only reports for which b() is true are sent. A JSONException
                                // drops that one report, and the loop continues.
                                if (report.b()) {
                                    JSONObject jSONObject = new JSONObject();
                                    try
                                    {
                                        jSONObject.put("crash_shield", report.toString());

                                        // The path is the value of FacebookSdk.getApplicationId() followed by
                                        // "/instruments"; for "123" that gives "123/instruments".
                                        String format = String.format("%s/instruments", Arrays.copyOf(new Object[]{FacebookSdk.getApplicationId()}, 1));
                                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
                                        GraphRequest request = GraphRequest.Companion.newPostRequest(null, format, jSONObject, new InstrumentReportCallback(report));
                                        arrayList.add(request);
                                    } catch (JSONException ex) {

                                    }
                                }
                            }
                            // A batch is built only when at least one request exists.
                            // Validate.notEmptyAndContainsNoNulls(batch) runs before the batch is
                            // executed on FacebookSdk.getExecutor().
                            if (!arrayList.isEmpty())
                            {

                                GraphRequestBatch batch = new GraphRequestBatch(arrayList);
                                Validate.notEmptyAndContainsNoNulls(batch);
                                new GraphRequestAsyncTask(batch).executeOnExecutor(FacebookSdk.getExecutor(), new Void[0]);
                            }
                        }
                    }
                    // Set once CrashShield is on, whether or not any reports were sent.
                    CrashShieldHandler.enabled = true;
                }
                featureManager = FeatureManager.INSTANCE;
                if (FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck))
                {
                    int threadCheckState = r2.a_2.a;
                }
            }
            return;
        }
    }

    @Override
    public final void onFailure(Exception exception)
    {
        int i = SchoolsActivity.noRequestCode;
        exception.getCause();
        exception.printStackTrace();
    }

    @Override
    public final List processRegistrar(ComponentRegistrar componentRegistrar)
    {
        return componentRegistrar.getComponents();
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased, so the compiler accepts rethrowing a checked
        // throwable undeclared.
        throw (T) thrown;
    }
}
