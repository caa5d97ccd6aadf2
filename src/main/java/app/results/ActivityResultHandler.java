package app.results;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import java.io.File;
import java.util.UUID;

import k2.m0_2;
import k2.n0_2;

import app.diagnostics.FacebookException;
import app.diagnostics.FacebookOperationCanceledException;

import app.results.ResultProcessor;

public class ActivityResultHandler implements k2.d_2.a_2 {
    public final int requestCode;

    public ActivityResultHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Returns false when no pending call matches this intent. Once a call is matched it is
     * consumed and handed to the processor, and the method returns true whatever the outcome.
     */
    @Override
    public boolean a(final Intent data, final int resultCode) {
        int requestCode = this.requestCode;
        final ResultProcessor resultProcessor = new ResultProcessor();
        final UUID intentCallId = n0_2.i(data);
        k2.a_2 pendingResult = null;
        if (intentCallId != null) {
            k2.a_2.a_3 pendingLock = k2.a_2.d;
            // Checking and clearing under the lock lets only one result take the pending call.
            synchronized (pendingLock) {
                boolean shielded = CrashShieldHandler.isObjectCrashing(k2.a_2.class);
                k2.a_2 current = null;
                if (!shielded) {
                    try {
                        current = k2.a_2.e;
                    } catch (Throwable error) {
                        CrashShieldHandler.handleThrowable(k2.a_2.class, error);
                    }
                }
                // the pending call is taken only if it matches this intent and request code
                boolean mismatch = current == null || !kotlin.jvm.internal.Intrinsics.areEqual(current.a(), intentCallId) || current.b() != requestCode;
                if (mismatch) {
                    pendingResult = null;
                } else {
                    // The pending call is cleared only on a match, so a result for another call or
                    // request code leaves it in place.
                    pendingLock.a(null);
                    pendingResult = current;
                }
            }
        }
        if (pendingResult == null) {
            return false;
        } else {
            m0_2 webBridgeManager = m0_2.a;
            UUID callId = pendingResult.a();
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callId, "callId");
            File directory = m0_2.e(callId, false);
            if (directory != null) {
                kotlin.io.FilesKt.deleteRecursively(directory);
            }

            FacebookException error;
            readError: {
                if (data != null) {
                    boolean shielded = CrashShieldHandler.isObjectCrashing(n0_2.class);
                    Bundle errorBundle = null;
                    if (!shielded) {
                        try {
                            if (n0_2.o(data)) {
                                Bundle methodResults = n0_2.h(data);
                                // The error comes from the "error" entry of the method results
                                // when they exist, otherwise from the intent extras. It stays null
                                // when n0_2.o rejects the intent or when reading throws.
                                errorBundle = methodResults != null ? methodResults.getBundle("error") : data.getExtras();
                            }
                        } catch (Throwable throwable) {
                            CrashShieldHandler.handleThrowable(n0_2.class, throwable);
                            errorBundle = null;
                        }
                    }

                    error = n0_2.j(errorBundle);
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
                if (data != null && !CrashShieldHandler.isObjectCrashing(n0_2.class)) {
                    try {
                        int protocolVersion = n0_2.n(data);
                        Bundle extras = data.getExtras();
                        // When n0_2.p accepts the protocol version, the results are the
                        // RESULT_ARGS bundle. Otherwise they are the whole extras. A null intent
                        // or a thrown error leaves them null.
                        results = n0_2.p(protocolVersion) && extras != null
                                ? extras.getBundle("com.facebook.platform.protocol.RESULT_ARGS") : extras;
                    } catch (Throwable throwable) {
                        CrashShieldHandler.handleThrowable(n0_2.class, throwable);
                    }
                }

                resultProcessor.onSuccess(pendingResult, results);
            }

            return true;
        }
    }
}
