/*
 * Runs one posted action picked by the kind code fixed at construction, casting target to the type
 * that action needs. Most cases are a single call. Emoji font metadata loading, click-view
 * scanning and cache trimming carry their own locking, tracing and error handling. run reads only
 * the two final fields, so an instance repeats the same action every time it runs. A target of the
 * wrong type for its code fails at the cast with a ClassCastException.
 */
package androidx.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.TooltipHandler;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.os.TraceCompat;
import androidx.core.provider.FontsContractCompat;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.emoji2.text.MetadataListReader;
import androidx.emoji2.text.MetadataRepo;

import java.io.File;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.PriorityQueue;
import java.util.concurrent.locks.ReentrantLock;

import sdkinternal.QueuedTask;

import se.callevan.takorkort.roadsigns.game.RoadSignGameResultActivity;

import com.facebook.LoggingBehavior;
import com.facebook.appevents.codeless.internal.SensitiveUserDataUtils;
import com.facebook.appevents.internal.AppEventUtility;
import com.facebook.internal.FileLruCache;
import com.facebook.internal.Logger;

import crashguard.CrashGuard;
import emojimetadata.EmojiMetadata;
import eventtracking.ActivityViewScanner;
import eventtracking.ViewHelper;
import eventtracking.ViewListenerRegistry;
import typeface.TypefaceUtils;

/**
 * One Runnable serving several unrelated actions. kind selects the action and target is its
 * target, cast to that action's type; any code not listed runs the default case.
 */
public final class PostedAction implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * Arguments come as (target, code), the reverse of the field declaration order.
     */
    public PostedAction(Object target, int action) {
        this.kind = action;
        this.target = target;
    }

    @Override
    public final void run() {
        // Codes 0 to 8 each have their own case; every other value goes to default.
        switch (this.kind) {
            case 0:
                ((ComponentActivity) target).invalidateOptionsMenu();
                return;
            case 1: {
                Toolbar toolbar = (Toolbar) target;
                // Toolbar.collapseActionView() collapses the expanded item, when there is one.
                toolbar.collapseActionView();
                return;
            }
            case 2:
                ((TooltipHandler) target).hide();
                return;
            case 3: {
                // Kind 3 loads emoji metadata from a downloadable font. It checks for a callback,
                // fetches the font info, builds a Typeface, maps the font file and reads its
                // metadata list into a MetadataRepo, then reports to the callback and cleans up.
                FontRequestEmojiCompatConfig.FontRequestMetadataLoader loader = (FontRequestEmojiCompatConfig.FontRequestMetadataLoader) target;
                // If no callback is set under the loader lock, the font is never fetched.
                synchronized (loader.lock) {
                    if (loader.callback == null) {
                        return;
                    }
                }
                // Anything thrown from here on lands in the catch below and is reported through
                // onFailed. That includes retrieveFontInfo, typeface building, metadata parsing
                // and onLoaded itself.
                try {
                    // retrieveFontInfo runs outside the lock. A callback cleared while it runs is
                    // caught by the re-check before onLoaded.
                    FontsContractCompat.FontInfo font = loader.retrieveFontInfo();
                    int resultCode = font.getResultCode();
                    if (resultCode == 2) {
                        synchronized (loader.lock) {
                        }
                    }
                    // Any nonzero result code throws into the catch below, which reports the
                    // failure to the callback.
                    if (resultCode != 0) {
                        // Example: result code 1 produces "fetchFonts result is not OK. (1)" and
                        // reaches onFailed without any typeface being built.
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    MetadataRepo metadataRepo;
                    try {
                        // The outer trace section covers typeface building and file mapping; the
                        // inner one covers only metadata parsing.
                        TraceCompat.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Context context = loader.context;
                        FontsContractCompat.FontInfo[] fonts = {font};
                        // The single fetched font is wrapped in a one-element array because
                        // createFromFontInfo takes an array of fonts.
                        Typeface typeface = TypefaceCompat.createFromFontInfo(context, null, fonts, 0);
                        MappedByteBuffer buffer = TypefaceUtils.mapFile(loader.context, font.getUri());
                        // Both the typeface and the mapped file are required before metadata is
                        // read.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        // Each trace begin has its end in a finally block, so sections stay paired
                        // even when creation throws.
                        try {
                            TraceCompat.beginSection("EmojiCompat.MetadataRepo.create");
                            EmojiMetadata metadata = MetadataListReader.read(buffer);
                            metadataRepo = new MetadataRepo(typeface, metadata);
                        } finally {
                            TraceCompat.endSection();
                        }
                    } finally {
                        TraceCompat.endSection();
                    }
                    // The callback is read again under the lock instead of reusing the earlier
                    // check.
                    synchronized (loader.lock) {
                        EmojiCompat.MetadataRepoLoaderCallback callback = loader.callback;
                        if (callback != null) {
                            callback.onLoaded(metadataRepo);
                        }
                    }
                    // loader.cleanUp() runs on both the success and the failure path.
                    loader.cleanUp();
                } catch (Throwable throwable) {
                    synchronized (loader.lock) {
                        EmojiCompat.MetadataRepoLoaderCallback callback = loader.callback;
                        if (callback != null) {
                            callback.onFailed(throwable);
                        }
                    }
                    loader.cleanUp();
                }
                return;
            }
            case 4: {
                // Kind 4 attaches event listeners to the clickable views under the root view of
                // the activity held in scanner's weak activityReference.
                ActivityViewScanner scanner = (ActivityViewScanner) target;
                // Skipped entirely while CrashGuard has this scanner disabled. Ordinary exceptions
                // are swallowed; other throwables go to CrashGuard.
                if (!CrashGuard.isDisabled(ActivityViewScanner.class)) {
                    try {
                        try {
                            View rootView = AppEventUtility.getRootView(scanner.activityReference.get());
                            Activity activity = scanner.activityReference.get();
                            // The activity is read from its reference separately and may already
                            // be gone; then nothing is attached.
                            if (rootView != null && activity != null) {
                                for (View view : (ArrayList<View>) ViewHelper.getClickableViews(rootView)) {
                                    // Views flagged by SensitiveUserDataUtils are skipped before
                                    // their text is even read.
                                    if (SensitiveUserDataUtils.isSensitiveUserData(view)) {
                                        continue;
                                    }
                                    // Example: a button whose text is "OK" (length 2) gets a
                                    // listener; a view with 301 characters of text is skipped.
                                    String text = ViewHelper.getText(view);
                                    // Only views with 1 to 300 characters of text get a listener;
                                    // empty or longer text is skipped.
                                    if (text.length() > 0 && text.length() <= 300) {
                                        String localClassName = activity.getLocalClassName();
                                        ViewListenerRegistry.Companion.attach(view, rootView, localClassName);
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    } catch (Throwable throwable) {
                        CrashGuard.handle(ActivityViewScanner.class, throwable);
                    }
                }
                return;
            }
            case 5:
                QueuedTask.process((QueuedTask) target);
                return;
            case 6: {
                // Kind 6 trims a FileLruCache. It clears the pending flag, totals the size and
                // count of the cache files, deletes files taken from the head of the queue until
                // both limits hold, and signals trimCondition at the end.
                FileLruCache cache = (FileLruCache) target;
                LoggingBehavior category = LoggingBehavior.CACHE;
                // The lock guards only the flag write, so listing and deleting the files run
                // without holding it.
                ReentrantLock lock = cache.lock;
                lock.lock();
                try {
                    // The pending flag is cleared under the lock before trimming starts.
                    cache.trimPending = false;
                } finally {
                    lock.unlock();
                }
                try {
                    Logger.Companion.log(category, "z", "trim started");
                    // Entries are ordered by ModifiedFile's own comparison, which decides the file
                    // that queue.remove() yields first.
                    PriorityQueue<FileLruCache.ModifiedFile> queue = new PriorityQueue<>();
                    // Only files accepted by CacheFileFilter.INSTANCE are counted or considered
                    // for removal.
                    File[] files = cache.directory.listFiles(FileLruCache.CacheFileFilter.INSTANCE);
                    long totalSize = 0L;
                    long fileCount = 0L;
                    // A missing directory gives null and is treated as empty, so the loop returns
                    // at once.
                    if (files != null) {
                        for (File file : files) {
                            FileLruCache.ModifiedFile entry = new FileLruCache.ModifiedFile(file);
                            queue.add(entry);
                            Logger.Companion.log(category, "z", "  trim considering time=" + entry.modified + " name=" + file.getName());
                            // Sizes are summed in a long, so a total beyond the int range is still
                            // counted correctly.
                            totalSize += file.length();
                            fileCount += 1L;
                        }
                    }
                    // Remove the oldest files until the cache is at most 1 MiB and 1024 files.
                    while (true) {
                        // Both limits must hold to stop. Example: 900 KiB in 1030 files removes
                        // the 6 oldest files even though the size is already under 1048576 bytes.
                        if (totalSize <= 1048576) {
                            if (fileCount <= 1024) {
                                // This return leaves both the loop and the case, and the finally
                                // block below still runs.
                                return;
                            }
                        }
                        File oldest = queue.remove().file;
                        Logger.Companion.log(category, "z", kotlin.jvm.internal.Intrinsics.stringPlus(oldest.getName(), "  trim removing "));
                        // The length is read before delete(), because a deleted file reports
                        // length 0.
                        totalSize -= oldest.length();
                        fileCount += -1L;
                        oldest.delete();
                    }
                } finally {
                    // Waiters on trimCondition are woken whether the trim returned or threw.
                    ReentrantLock finishLock = cache.lock;
                    finishLock.lock();
                    try {
                        cache.trimCondition.signalAll();
                    } finally {
                        finishLock.unlock();
                    }
                }
            }
            case 7: {
                // Kind 7 completes the bind request's task with a null result. trySetResult leaves
                // a task that is already complete unchanged instead of throwing.
                com.google.firebase.messaging.WithinAppServiceConnection.BindRequest task = (com.google.firebase.messaging.WithinAppServiceConnection.BindRequest) target;
                task.intent.getAction();
                task.taskCompletionSource.trySetResult(null);
                return;
            }
            case 8: {
                // Kind 8 uses getBottom(), the view's bottom edge in its parent's coordinates,
                // read once when the action runs, as the single end value for scrollY.
                ScrollView scrollView = (ScrollView) target;
                // Animates scrollY to the view's bottom edge over 1000 ms.
                ObjectAnimator.ofInt(scrollView, "scrollY", new int[]{scrollView.getBottom()}).setDuration(1000L).start();
                return;
            }
            default:
                // Every code outside 0 to 8, negative ones included, lands here, so the target
                // must be a RoadSignGameResultActivity.
                RoadSignGameResultActivity.runDelayedUpdate((RoadSignGameResultActivity) target);
                return;
        }
    }
}
