/*
 * Runs one background step chosen by taskId, meant for an executor: a high-score, question,
 * QA-seed or video sync on a ContentSyncer, or draining stored Firebase heartbeats into a
 * compressed string. Sync steps swallow every exception and return null; only the heartbeat branch
 * returns a value and lets IOException or JSONException escape. The heartbeat branch shares the
 * controller's lock with ActivityTask, which writes the heartbeats this branch reads and clears.
 */
package app.ui;

import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.callevan.takorkort.backend.delegates.implementations.RetrieveHighScoreDelegate;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.models.qa.QA;
import se.callevan.takorkort.first.ContentSyncer;
import utils.ViewUtils;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.heartbeatinfo.HeartBeatInfoStorage;
import com.google.firebase.heartbeatinfo.HeartBeatResult;

/**
 * The payload type depends on taskId: ContentSyncer for 0 to 3, DefaultHeartBeatController for
 * anything else. Each cast sits outside its try, so a mismatched pairing throws ClassCastException
 * to the caller.
 */
public final class BackgroundJob implements Callable {
    // Selects which task call() runs.
    public final int taskId;
    public final Object payload;

    public BackgroundJob(Object payload, int taskId) {
        this.taskId = taskId;
        this.payload = payload;
    }

    @Override
    public final Object call() throws IOException, JSONException {
        switch (taskId) {
            case 0:
                final ContentSyncer contentSyncer = (ContentSyncer) payload;
                try {
                    // Skips the fetch when offline or without a token; the task then finishes with
                    // nothing saved.
                    if (contentSyncer.networkConnected) {
                        if (!ViewUtils.isEmpty(contentSyncer.token)) {
                            // Fetches the "bestInRows" high score synchronously on the calling
                            // thread and stores its string form under the same key.
                            HighScore highScore = new RetrieveHighScoreDelegate(contentSyncer.token, "bestInRows").doSynchronous();
                            contentSyncer.fileHelper.save(highScore.toString(), "bestInRows");
                        }
                    }
                } catch (Exception e) {
                }
                return null;
            case 1:
                final ContentSyncer contentSyncer2 = (ContentSyncer) payload;
                try {
                    contentSyncer2.syncQuestions();
                } catch (Exception e2) {
                }
                return null;
            case 2:
                final ContentSyncer contentSyncer3 = (ContentSyncer) payload;
                try {
                    // Seeds QAs from the bundled asset only when the stored copy is null or empty,
                    // so data already saved is never overwritten.
                    if (ViewUtils.isNullOrEmpty(contentSyncer3.fileHelper.loadObject("QAs"))) {
                        List list = contentSyncer3.assetHelper.readJSONFile("json/QAs.json", QA[].class);
                        contentSyncer3.fileHelper.save(list, "QAs");
                    }
                } catch (Exception e3) {
                }
                return null;
            case 3:
                final ContentSyncer contentSyncer4 = (ContentSyncer) payload;
                try {
                    contentSyncer4.syncVideos();
                } catch (Exception e4) {
                }
                return null;
            default:
                final DefaultHeartBeatController heartbeatController = (DefaultHeartBeatController) payload;
                // Holds the controller's monitor, the same one ActivityTask holds while storing,
                // so the storage calls in the two tasks never interleave.
                synchronized (heartbeatController) {
                    HeartBeatInfoStorage heartbeatStorage = heartbeatController.storageProvider.get();
                    // Reads every stored heartbeat and then clears storage, so each one is
                    // reported by a single call.
                    ArrayList arrayList = heartbeatStorage.getAllHeartBeats();
                    heartbeatStorage.deleteAllHeartBeats();
                    JSONArray jSONArray = new JSONArray();
                    for (int i = 0; i < arrayList.size(); i++) {
                        HeartBeatResult heartbeat = (HeartBeatResult) arrayList.get(i);
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("agent", heartbeat.getUserAgent());
                        // Each entry becomes an object with "agent" set to the user agent and
                        // "dates" to its used dates, all collected under "heartbeats" beside
                        // "version": "2".
                        jSONObject.put("dates", new JSONArray(heartbeat.getUsedDates()));
                        jSONArray.put(jSONObject);
                    }
                    JSONObject jSONObject2 = new JSONObject();
                    jSONObject2.put("heartbeats", jSONArray);
                    jSONObject2.put("version", "2");
                    // Gzip the JSON and encode it as URL-safe Base64 without padding or line wraps.
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    final Base64OutputStream base64OutputStream = new Base64OutputStream(byteArrayOutputStream, 11);
                    try {
                        // GZIP writes into the Base64 stream, so compressed bytes are encoded as
                        // they are produced.
                        final GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(base64OutputStream);
                        try {
                            gZIPOutputStream.write(jSONObject2.toString().getBytes("UTF-8"));
                        } catch (Throwable th) {
                            try {
                                gZIPOutputStream.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                            throw th;
                        }
                        // Closing GZIP first writes its trailer into the Base64 stream; closing
                        // Base64 afterwards flushes the last partial group, and both must happen
                        // before the buffer is read or the output is cut short.
                        gZIPOutputStream.close();
                    } catch (Throwable th) {
                        try {
                            base64OutputStream.close();
                        } catch (Throwable th3) {
                            th.addSuppressed(th3);
                        }
                        throw th;
                    }
                    base64OutputStream.close();
                    // Base64 output is ASCII, so decoding the buffer as UTF-8 gives the encoded
                    // text unchanged.
                    return byteArrayOutputStream.toString("UTF-8");
                }
        }
    }
}
