/*
 * Handles an activity result for a native Facebook app call by matching the intent's call id and
 * this handler's request code against the single pending AppCall and claiming it. A claimed call
 * first has its attachment directory deleted, then the intent is read for an error. A cancel error
 * goes to ResultProcessor.onCancel, any other error to onError, and no error to onSuccess with the
 * result bundle. Library reads run under CrashShieldHandler, so a thrown error there is reported
 * and treated as missing data. The method returns false only when no pending call is claimed.
 */
package app.results;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.internal.AppCall;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.NativeAppCallAttachmentStore;
import com.facebook.internal.NativeProtocol;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import java.io.File;
import java.util.UUID;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;

import app.results.ResultProcessor;

public class ActivityResultHandler implements CallbackManagerImpl.Callback {
    /**
     * The request code a pending call must carry to be claimed by this handler.
     */
    public final int requestCode;

    public ActivityResultHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public boolean onActivityResult(final Intent data, final int resultCode) {
        int requestCode = this.requestCode;
        final ResultProcessor resultProcessor = new ResultProcessor();
        // With no call id the lock block is skipped, pendingResult stays null and the method
        // returns false.
        final UUID intentCallId = NativeProtocol.getCallIdFromIntent(data);
        AppCall pendingResult = null;
        if (intentCallId != null) {
            AppCall.Companion pendingLock = AppCall.Companion;
            // Synchronizing on the companion makes the read and the clear one step, so other code
            // locking on it cannot claim or replace the call in between.
            synchronized (pendingLock) {
                boolean shielded = CrashShieldHandler.isObjectCrashing(AppCall.class);
                AppCall current = null;
                if (!shielded) {
                    try {
                        // If the shield is active or this read throws, current stays null and
                        // counts as a mismatch.
                        current = AppCall.currentPendingCall;
                    } catch (Throwable error) {
                        CrashShieldHandler.handleThrowable(AppCall.class, error);
                    }
                }
                // the pending call is taken only if it matches this intent and request code
                boolean mismatch = current == null || !kotlin.jvm.internal.Intrinsics.areEqual(current.getCallId(), intentCallId) || current.getRequestCode() != requestCode;
                if (mismatch) {
                    pendingResult = null;
                } else {
                    // Clearing the pending call makes the claim single use: a later result with
                    // the same id finds no match and returns false.
                    pendingLock.setCurrentPendingCall(null);
                    pendingResult = current;
                }
            }
        }
        if (pendingResult == null) {
            return false;
        } else {
            NativeAppCallAttachmentStore attachmentStore = NativeAppCallAttachmentStore.INSTANCE;
            UUID callId = pendingResult.getCallId();
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callId, "callId");
            // A null directory is skipped; otherwise it and its files are removed before any
            // result callback runs.
            File directory = NativeAppCallAttachmentStore.getAttachmentsDirectoryForCall(callId, false);
            if (directory != null) {
                kotlin.io.FilesKt.deleteRecursively(directory);
            }

            FacebookException error;
            // The labeled block gives a null intent a null error, which leads to the success path;
            // a non-null intent breaks out after computing one.
            readError: {
                if (data != null) {
                    boolean shielded = CrashShieldHandler.isObjectCrashing(NativeProtocol.class);
                    Bundle errorBundle = null;
                    if (!shielded) {
                        try {
                            if (NativeProtocol.isErrorResult(data)) {
                                Bundle methodResults = NativeProtocol.getBridgeArgumentsFromIntent(data);
                                // The error comes from the "error" entry of the method results
                                // when they exist, otherwise from the intent extras. It stays null
                                // when NativeProtocol.isErrorResult rejects the intent or when reading throws.
                                errorBundle = methodResults != null ? methodResults.getBundle("error") : data.getExtras();
                            }
                        } catch (Throwable throwable) {
                            CrashShieldHandler.handleThrowable(NativeProtocol.class, throwable);
                            errorBundle = null;
                        }
                    }

                    // The error bundle may be null here; the exception returned decides between
                    // the cancel, error and success paths below.
                    error = NativeProtocol.getExceptionFromErrorData(errorBundle);
                    break readError;
                }

                error = null;
            }

            if (error != null) {
                FacebookException exception = error;
                // A FacebookOperationCanceledException takes a separate path (onCancel) from every
                // other error (onError).
                if (error instanceof FacebookOperationCanceledException) {
                    resultProcessor.onCancel(pendingResult);
                } else {
                    resultProcessor.onError(pendingResult, exception);
                }
            } else {
                Bundle results = null;
                if (data != null && !CrashShieldHandler.isObjectCrashing(NativeProtocol.class)) {
                    try {
                        int protocolVersion = NativeProtocol.getProtocolVersionFromIntent(data);
                        Bundle extras = data.getExtras();
                        // When NativeProtocol.isVersionCompatibleWithBucketedIntent accepts the
                        // protocol version, the results are the RESULT_ARGS bundle. Otherwise they
                        // are the whole extras. A null intent or a thrown error leaves them null.
                        results = NativeProtocol.isVersionCompatibleWithBucketedIntent(protocolVersion) && extras != null
                                ? extras.getBundle("com.facebook.platform.protocol.RESULT_ARGS") : extras;
                    } catch (Throwable throwable) {
                        CrashShieldHandler.handleThrowable(NativeProtocol.class, throwable);
                    }
                }

                // results can be null when the intent is null, the shield is active or reading
                // throws; onSuccess still runs with it.
                resultProcessor.onSuccess(pendingResult, results);
            }

            // Every claimed call returns true, whether it ended in success, cancel or error.
            return true;
        }
    }
}
