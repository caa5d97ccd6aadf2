/*
 * Holds another set of callbacks chosen by kind. apply either steps a cursor or encodes a
 * messaging event to protobuf bytes. onCompleted switches SDK flags or uploads stored error
 * reports. The other methods turn a shared photo into URL-only JSON, give the target SDK level as
 * text, drop scheduling errors and read Crashlytics JSON values. The default onCompleted branch
 * reads the instrument report directory, keeps complete error reports, sorts them and sends at
 * most 1000 through InstrumentUtility.sendReports. No state is kept apart from kind.
 */
package app.diagnostics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.util.JsonReader;

import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.UserSettingsManager;
import com.facebook.appevents.codeless.CodelessManager;
import com.facebook.appevents.codeless.ViewIndexingTrigger;
import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.Utility;
import com.facebook.internal.instrument.ErrorReportFileFilter;
import com.facebook.internal.instrument.InstrumentUtility;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.facebook.internal.instrument.errorreport.ErrorReportComparator;
import com.facebook.internal.instrument.errorreport.ErrorReportData;
import com.facebook.share.model.SharePhoto;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.encoders.proto.ProtobufEncoder;
import com.google.firebase.messaging.ProtoEncoderDoNotUse;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * kind picks the branch inside apply and onCompleted. The other methods behave the same for every kind.
 */
public final class ReportCollector
    implements FeatureManager.Callback, app.results.OpenGraphJSONUtility.PhotoJSONProcessor, TransportScheduleCallback,
                   SQLiteEventStore.Function, LibraryVersionComponent.VersionExtractor, CrashlyticsReportJsonTransform.ObjectParser, Transformer,
                   ja.b_2
{
    // Selects which callback body runs.
    public final int kind;

    /**
     * Every instance method reads only this value and its arguments, so an instance can be reused
     * for its role.
     */
    public ReportCollector(int kind)
    {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object input)
    {
        switch (kind)
        {
        case 8:
            // Kind 8 moves the cursor one row and returns, boxed, whether a row was there. A
            // cursor with no rows left gives false.
            return ((Cursor) input).moveToNext();
        default:
            // Every other kind treats input as a MessagingClientEventExtension and returns its
            // protobuf encoding as a byte array.
            MessagingClientEventExtension message = (MessagingClientEventExtension) input;
            ProtobufEncoder encoder = ProtoEncoderDoNotUse.ENCODER;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try
            {
                // encoder.encode does not declare IOException; this keeps the catch below legal.
                if (false) {
                    throw (IOException) null;
                }
                // The stream is in memory. If an IOException is caught, the bytes written up to
                // that point are still returned, possibly none.
                encoder.encode(message, byteArrayOutputStream);
            } catch (IOException ignored) {
            }
            return byteArrayOutputStream.toByteArray();
        }
    }

    @Override
    public final JSONObject toJSONObject(SharePhoto photo)
    {
        JSONObject photoJson;
        // A null photo is rejected here, before imageUrl is read.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(photo, "photo");
        Uri uri = photo.imageUrl;
        // Only URIs accepted by Utility.isWebUri are allowed. Any other URI throws FacebookException before any
        // JSON is built.
        if (!Utility.isWebUri(uri))
        {
            throw new FacebookException("Only web images may be used in OG objects shared via the web dialog");
        }
        JSONObject jSONObject = new JSONObject();
        try
        {
            // Only the url key is written. String.valueOf gives the URI's full text, and the rest
            // of the photo's fields are left out of the JSON.
            jSONObject.put("url", String.valueOf(uri));
            photoJson = jSONObject;
        }
        catch (JSONException jSONException) {
            // A JSON failure is rethrown as FacebookException with the cause attached, so callers
            // deal with one exception type.
            throw new FacebookException("Unable to attach images", jSONException);
        }
        
        return photoJson;
    }

    /**
     * Ignores kind. Returns the target SDK level as decimal text, so 33 becomes "33", or an empty
     * string when the context has no ApplicationInfo.
     */
    @Override
    public final String extract(Context context)
    {
        String targetSdk;
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo != null)
            targetSdk = String.valueOf(applicationInfo.targetSdkVersion);
        else
            targetSdk = "";
        return targetSdk;
    }

    @Override
    public final void onCompleted(boolean enabled)
    {
        switch (kind)
        {
        case 0:
            // Kind 0 only ever sets FacebookSdk.n to true. A false value leaves it as it was.
            if (enabled)
                FacebookSdk.n = true;
            else
            {
                FacebookSdk sdk = FacebookSdk.INSTANCE;
            }
            return;
        // When enabled, the static flag is set before the instance call. Both are skipped when the
        // class is flagged as crashing, and a throwable from either goes to handleThrowable.
        case 2:
            if (!enabled)
                return;
            g2.a_2 logger = g2.a_2.a;
            if (CrashShieldHandler.isObjectCrashing(g2.a_2.class))
                return;
            try
            {
                g2.a_2.b = true;
                g2.a_2.a.b();
            } catch (Throwable th) {
                CrashShieldHandler.handleThrowable(g2.a_2.class, th);
                return;
            }
            return;
        case 3:
            ActivityLifecycleTracker lifecycleTracker = ActivityLifecycleTracker.INSTANCE;
            // Kind 3 copies the flag into CodelessManager.isCodelessEnabled, unless
            // CrashShieldHandler.isObjectCrashing reports the class.
            if (enabled)
            {
                ViewIndexingTrigger viewIndexingTrigger = CodelessManager.viewIndexingTrigger;
                if (CrashShieldHandler.isObjectCrashing(CodelessManager.class))
                    return;
                try
                {
                    CodelessManager.isCodelessEnabled.set(true);
                } catch (Throwable th) {
                    CrashShieldHandler.handleThrowable(CodelessManager.class, th);
                    return;
                }
                return;
            }
            else
            {
                ViewIndexingTrigger viewIndexingTrigger = CodelessManager.viewIndexingTrigger;
                if (CrashShieldHandler.isObjectCrashing(CodelessManager.class))
                    return;
                try
                {
                    // A false value clears the codeless flag. Kind 0, by contrast, never resets
                    // its field.
                    CodelessManager.isCodelessEnabled.set(false);
                } catch (Throwable th) {
                    CrashShieldHandler.handleThrowable(CodelessManager.class, th);
                    return;
                }
                return;
            }
        default:
            // Reports are gathered only when enabled is true, auto-logging is on and data
            // processing is not restricted. Otherwise nothing is read or sent.
            if (enabled)
            {
                if (UserSettingsManager.getAutoLogAppEventsEnabled())
                {
                    if (!Utility.isDataProcessingRestricted())
                    {
                        File reportDir = InstrumentUtility.getInstrumentReportDir();
                        File[] files;
                        if (reportDir == null)
                        {
                            files = new File[0];
                        }
                        else
                        {
                            // Files are chosen by ErrorReportFileFilter(1). A missing directory
                            // yields an empty array, while a null listing makes
                            // checkNotNullExpressionValue throw and ends the call.
                            files = reportDir.listFiles(new ErrorReportFileFilter(1));
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(files, "reportDir.listFiles { dir, name ->\n      name.matches(Regex(String.format(\"^%s[0-9]+.json$\", InstrumentUtility.ERROR_REPORT_PREFIX)))\n    }");
                        }
                        ArrayList arrayList = new ArrayList();
                        for (File file : files)
                        {
                            // Each file is parsed into ErrorReportData. A file missing either
                            // field is left out of both the upload and the list handed to the
                            // callback.
                            ErrorReportData report = new ErrorReportData(file);
                            // Only reports whose errorMessage and timestamp are both non-null are
                            // collected.
                            if (report.errorMessage != null && report.timestamp != null)
                                arrayList.add(report);
                        }
                        ErrorReportComparator comparator = new ErrorReportComparator(1);
                        // Sorted with ErrorReportComparator(1), and at most the first 1000 reports go into the
                        // JSON array. With 1500 reports, 1000 are sent, while ErrorReportsCallback still receives
                        // all 1500.
                        if (arrayList.size() > 1)
                            Collections.sort(arrayList, comparator);
                        JSONArray jsonArr = new JSONArray();
                        for (int i = 0; i < arrayList.size() && i < 1000; i++)
                            jsonArr.put(arrayList.get(i));
                        InstrumentUtility.sendReports("error_reports", jsonArr, new ErrorReportsCallback(arrayList, 2));
                    }
                }
            }
            return;
        }
    }

    /**
     * Ignores kind and the exception; a scheduling failure has no effect here.
     */
    @Override
    public final void onSchedule(Exception ex)
    {
    }

    /**
     * Ignores kind and returns whatever CrashlyticsReportJsonTransform.readValue reads from the
     * reader.
     */
    @Override
    public final Object parse(JsonReader jR)
    {
        return CrashlyticsReportJsonTransform.readValue(jR);
    }
}
