/*
 * Collects unrelated callbacks behind one class. They cover a SQLite query listing transport
 * contexts that have stored events, JSON parsers for Crashlytics file payloads and binary images,
 * an installer-name lookup, feature-enable hooks for the Facebook SDK, a failure printer and a
 * registrar pass-through. Apart from the final kind field, instances hold no state. The
 * onCompleted branches start SDK subsystems: loading app settings, scheduling metadata indexing,
 * turning on suggested events, or installing the crash handler and uploading stored crash-shield
 * reports. Failures inside parse leave through sneakyThrow with their original type.
 */
package app.diagnostics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.JsonReader;

import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphRequestBatch;
import com.facebook.UserSettingsManager;
import com.facebook.appevents.AppEventsManager;
import com.facebook.appevents.AppEventsManagerStartCallback;
import com.facebook.appevents.aam.MetadataIndexer;
import com.facebook.appevents.aam.MetadataIndexerEnableTask;
import com.facebook.appevents.suggestedevents.SuggestedEventsManager;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.Utility;
import com.facebook.internal.Validate;
import com.facebook.internal.instrument.CrashShieldReportFileFilter;
import com.facebook.internal.instrument.ExceptionAnalyzer;
import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.InstrumentUtility;
import com.facebook.internal.instrument.crashreport.CrashHandler;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.facebook.internal.instrument.threadcheck.ThreadCheckHandler;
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

    /**
     * kind is fixed for the life of the instance. apply, extract, onFailure and processRegistrar
     * never read it.
     */
    public MultiRoleHandler(int kind)
    {
        this.kind = kind;
    }

    /**
     * Ignores kind. The join links transport_contexts to events on context_id, and DISTINCT keeps
     * each context once however many events point at it, so a context with three events gives one
     * row. The rows are read by TransportContextsReader(5) through SQLiteEventStore.tryWithCursor,
     * and that result is returned as is.
     */
    @Override
    public final Object apply(Object input)
    {
        SQLiteDatabase database = (SQLiteDatabase) input;
        com.google.android.datatransport.Encoding protobufEncoding = SQLiteEventStore.PROTOBUF_ENCODING;
        return SQLiteEventStore.tryWithCursor(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
            new String[0]), new TransportContextsReader(5));
    }

    @Override
    public final Object parse(JsonReader reader)
    {
        try
        {
            switch (kind)
            {
            // Kind 7 reads one object whose useful keys are filename and contents. Any other key
            // is skipped whole, so extra fields do not stop the parse.
            case 7:
                DataEncoder jsonEncoder = CrashlyticsReportJsonTransform.CRASHLYTICS_REPORT_JSON_ENCODER;
                reader.beginObject();
                String filename = null;
                byte[] contents = null;
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    switch (name) {
                        case "filename":
                            filename = reader.nextString();
                            if (filename == null) {
                                throw new NullPointerException("Null filename");
                            }
                            break;
                        case "contents":
                            // contents arrives as Base64 text and is stored as the decoded bytes.
                            contents = Base64.decode(reader.nextString(), 2);
                            if (contents == null) {
                                throw new NullPointerException("Null contents");
                            }
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();
                // Missing keys are collected into one message. With neither key present, the
                // exception reads "Missing required properties: filename contents", and with only
                // contents absent it ends in " contents".
                String missing = "";
                missing = filename == null ? missing + " filename" : missing;
                if(contents == null) {
                    missing = missing + " contents";
                }
                if (!missing.isEmpty()) {
                    throw new IllegalStateException("Missing required properties:".concat(missing));
                }
                // Both values are non-null here, because the check above throws otherwise.
                return new CrashlyticsReport.FilesPayload.File(filename, contents);
            // The default kind fills the builder from baseAddress, size, name and uuid. The uuid
            // is decoded from Base64 and then turned into a String using the UTF-8 charset.
            // Absent keys leave builder fields unset for builder.build() to handle.
            default:
                DataEncoder imageJsonEncoder = CrashlyticsReportJsonTransform.CRASHLYTICS_REPORT_JSON_ENCODER;
                CrashlyticsReport.Session.Event.Application.Execution.BinaryImage.Builder builder =
                        new CrashlyticsReport.Session.Event.Application.Execution.BinaryImage.Builder();
                reader.beginObject();
                while (reader.hasNext())
                {
                    String key = reader.nextName();
                    switch (key) {
                        case "baseAddress":
                            // baseAddress and size must be JSON numbers. A string or null makes
                            // nextLong throw, and sneakyThrow passes that on unchanged.
                            builder.baseAddress = reader.nextLong();
                            break;
                        case "size":
                            builder.size = reader.nextLong();
                            break;
                        case "name":
                            String name = reader.nextString();
                            if (name == null) {
                                throw new NullPointerException("Null name");
                            }
                            builder.name = name;
                            break;
                        case "uuid":
                            byte[] uuidBytes = Base64.decode(reader.nextString(), 2);
                            // The decoded uuid bytes are read as UTF-8 text, so for example the
                            // bytes of "abc" give the string "abc".
                            builder.uuid = new String(uuidBytes, StandardCharsets.UTF_8);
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

    /**
     * Ignores kind and reads only the context it is given: the installer is looked up for the
     * context's own package name.
     */
    @Override
    public final String extract(Context context)
    {
        String installer;
        // Returns an empty string when no installer is recorded. Otherwise the installer name goes
        // through FirebaseCommonRegistrar.safeValue.
        String installerPackage = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        if (installerPackage != null)
            installer = FirebaseCommonRegistrar.safeValue(installerPackage);
        else
            installer = "";
        return installer;
    }

    @Override
    public final void onCompleted(boolean enabled)
    {
        // Every kind does nothing when enabled is false.
        switch (kind)
        {
        // Kind 0 adds an AppEventsManagerStartCallback to FetchedAppSettingsManager.callbacks
        // before starting the async settings load, so the callback is already in that list when
        // the load begins.
        case 0:
            if (enabled)
            {
                int appEventsManagerState = AppEventsManager.state;
                if (!CrashShieldHandler.isObjectCrashing(AppEventsManager.class)) {
                    try
                    {
                        AppEventsManagerStartCallback listener = new AppEventsManagerStartCallback();
                        FetchedAppSettingsManager.callbacks.add(listener);
                        FetchedAppSettingsManager.loadAppSettingsAsync();
                    } catch (Throwable th) {
                        CrashShieldHandler.handleThrowable(AppEventsManager.class, th);
                        // A throwable from adding the callback or starting the load is reported
                        // against AppEventsManager, and the method then ends as the normal path
                        // would.
                        return;
                    }
                }
            }
            return;
        case 1:
            if (enabled)
            {
                MetadataIndexer metadataIndexer = MetadataIndexer.INSTANCE;
                // When MetadataIndexer is flagged as crashing, no enable task is scheduled at all.
                if (CrashShieldHandler.isObjectCrashing(MetadataIndexer.class)) {
                    return;
                }
                try {
                    try {
                        // A failure to hand the task to FacebookSdk.getExecutor() is caught and dropped. Other
                        // throwables reach CrashShieldHandler.handleThrowable.
                        FacebookSdk.getExecutor().execute(new MetadataIndexerEnableTask(0));
                    } catch (Exception ex) {
                        Utility utility = Utility.INSTANCE;
                        FacebookSdk sdkOnError = FacebookSdk.INSTANCE;
                    }
                } catch (Throwable th) {
                    CrashShieldHandler.handleThrowable(MetadataIndexer.class, th);
                }
                return;
            }
            return;
        case 2:
            if (enabled)
            {
                SuggestedEventsManager suggestedEventsManager = SuggestedEventsManager.INSTANCE;
                if (!CrashShieldHandler.isObjectCrashing(SuggestedEventsManager.class)) {
                    try
                    {
                        // The flag is set before initialize() is called. If initialize throws, the
                        // flag stays true and the throwable goes to handleThrowable.
                        SuggestedEventsManager.enabled.set(true);
                        SuggestedEventsManager.initialize();
                    } catch (Throwable th) {
                        CrashShieldHandler.handleThrowable(SuggestedEventsManager.class, th);
                        return;
                    }
                }
            }
            return;
        default:
            if (enabled)
            {
                // The handler is installed under CrashHandler.lock and only while
                // CrashHandler.instance is null, so repeated calls never chain it to itself. The
                // previous default handler is passed into the new one.
                synchronized (CrashHandler.lock)
                {
                    // Pending exception reports are sent first whenever auto-logging is on. This
                    // happens on every call, even when the handler is already installed.
                    if (UserSettingsManager.getAutoLogAppEventsEnabled()) {
                        CrashHandler.Companion.sendExceptionReports();
                    }
                    if (CrashHandler.instance == null)
                    {
                        Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
                        CrashHandler.instance = new CrashHandler(previousHandler);
                        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance);
                    }
                }
                // ExceptionAnalyzer is switched on whenever CrashShield is enabled, but stored
                // reports are uploaded only when auto-logging is on and data processing is not
                // restricted. CrashShieldHandler.enabled is set last, after any upload has been
                // queued.
                FeatureManager featureManager = FeatureManager.INSTANCE;
                if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield))
                {
                    ExceptionAnalyzer.enabled = true;
                    if (UserSettingsManager.getAutoLogAppEventsEnabled())
                    {
                        if (!Utility.isDataProcessingRestricted())
                        {
                            File reportDir = InstrumentUtility.getInstrumentReportDir();
                            File[] files;
                            // A missing report directory and a failed listing (listFiles returning
                            // null) both become an empty array. The loop then runs zero times and
                            // no batch is built.
                            if (reportDir == null)
                            {
                                files = new File[0];
                            }
                            else
                            {
                                // Only files accepted by CrashShieldReportFileFilter(2) are
                                // listed.
                                files = reportDir.listFiles(new CrashShieldReportFileFilter(2));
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
                                InstrumentData report = new InstrumentData(file);
                                // Only reports for which isValid() is true are sent. A JSONException
                                // drops that one report, and the loop continues.
                                if (report.isValid()) {
                                    JSONObject jSONObject = new JSONObject();
                                    try
                                    {
                                        // Each valid report's string form goes under the key
                                        // crash_shield. InstrumentReportCallback receives that
                                        // same report object.
                                        jSONObject.put("crash_shield", report.toString());

                                        // The path is the value of FacebookSdk.getApplicationId() followed by
                                        // "/instruments"; for "123" that gives "123/instruments".
                                        String format = String.format("%s/instruments", Arrays.copyOf(new Object[]{FacebookSdk.getApplicationId()}, 1));
                                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
                                        // The post is made with a null first argument and the
                                        // per-app instruments path, one request per report.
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

                                // All queued requests go into one batch that runs on the SDK
                                // executor. This method returns without waiting for any response.
                                GraphRequestBatch batch = new GraphRequestBatch(arrayList);
                                Validate.notEmptyAndContainsNoNulls(batch);
                                new GraphRequestAsyncTask(batch).executeOnExecutor(FacebookSdk.getExecutor(), new Void[0]);
                            }
                        }
                    }
                    CrashShieldHandler.enabled = true;
                }
                featureManager = FeatureManager.INSTANCE;
                if (FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck))
                {
                    int threadCheckState = ThreadCheckHandler.state;
                }
            }
            return;
        }
    }

    /**
     * Ignores kind. The failure is printed with its stack trace and is not rethrown, so the
     * calling task chain carries on.
     */
    @Override
    public final void onFailure(Exception exception)
    {
        int i = SchoolsActivity.noRequestCode;
        exception.getCause();
        exception.printStackTrace();
    }

    /**
     * Ignores kind and returns the registrar's own component list without filtering or wrapping
     * it.
     */
    @Override
    public final List processRegistrar(ComponentRegistrar componentRegistrar)
    {
        return componentRegistrar.getComponents();
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased, so nothing is checked at run time and the
        // original throwable object is thrown. The RuntimeException return type only lets callers
        // write "throw sneakyThrow(...)" so the compiler sees that the method ends.
        throw (T) thrown;
    }
}
