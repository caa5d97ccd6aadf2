// Stand-in for the Facebook SDK's NativeProtocol: reads the call id, protocol version, results and error out of a result intent.
package com.facebook.internal;

import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;

public class NativeProtocol {
    public static UUID getCallIdFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        String id = data.getStringExtra("com.facebook.platform.protocol.CALL_ID");
        return id == null ? null : UUID.fromString(id);
    }

    public static int getProtocolVersionFromIntent(Intent data) {
        return data.getIntExtra("com.facebook.platform.protocol.PROTOCOL_VERSION", 0);
    }

    public static boolean isVersionCompatibleWithBucketedIntent(int version) {
        return version >= 20140701;
    }

    /**
     * Any intent whose protocol version passes the bucketed check counts as an error in this stub;
     * the Facebook SDK instead looks for an error bundle or error type in the result.
     */
    public static boolean isErrorResult(Intent data) {
        return isVersionCompatibleWithBucketedIntent(getProtocolVersionFromIntent(data));
    }

    public static Bundle getBridgeArgumentsFromIntent(Intent data) {
        return data.getBundleExtra("com.facebook.platform.protocol.METHOD_RESULTS");
    }

    public static FacebookException getExceptionFromErrorData(Bundle error) {
        if (error == null) {
            return null;
        }
        String type = error.getString("error_type");
        String message = error.getString("error_description");
        if ("UserCanceled".equalsIgnoreCase(type)) {
            return new FacebookOperationCanceledException(message);
        }
        return new FacebookException(message);
    }
}
