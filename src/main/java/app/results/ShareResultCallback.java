/*
 * Serves as one object for a transport event-store query function, a share-photo JSON processor
 * and an auth token callback, with target and payload cast to whatever the called method needs.
 * apply reports whether any event row exists for a transport context. toJSONObject turns a photo
 * into an attachment record plus its JSON description. onResult(String) uses kind to pick which
 * backend delegate or sync runs with the new token. Mismatched target or payload types fail with
 * ClassCastException at the cast.
 */
package app.results;

import app.auth.callbacks.ToastErrorCallback;
import app.friends.OpenGameCallback;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.datatransport.runtime.TransportContext;

import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.implementations.DeleteFriendDelegate;
import se.callevan.takorkort.backend.delegates.implementations.GetGameDelegate;
import se.callevan.takorkort.backend.delegates.implementations.UpdateUserDelegate;
import se.callevan.takorkort.backend.models.friend.Friend;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.NetworkChangeReceiver;
import se.callevan.takorkort.game.GameMainActivity;
import se.callevan.takorkort.game.friends.MyFriendsActivity;

import com.facebook.FacebookException;

import com.facebook.internal.NativeAppCallAttachmentStore;
import com.facebook.share.model.SharePhoto;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import app.results.OpenGraphJSONUtility;


public class ShareResultCallback implements OpenGraphJSONUtility.PhotoJSONProcessor, SQLiteEventStore.Function, AuthCallback {

    public final Object payload;
    public final Object target;
    public final int kind;
    
    public ShareResultCallback(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public Object apply(Object object) {
        // Returns Boolean.FALSE without querying when the context has no stored id; otherwise true
        // when at least one event row carries that id.
        SQLiteDatabase sqLiteDatabase = (SQLiteDatabase) object;
        SQLiteEventStore eventStore = (SQLiteEventStore) target;
        TransportContext transportContext = (TransportContext) payload;
        Long contextId = SQLiteEventStore.getTransportContextId(sqLiteDatabase, transportContext);
        Boolean hasEvents;
        if (contextId == null) {
            hasEvents = Boolean.FALSE;
        } else {
            // SELECT 1 with LIMIT 1 only tests existence, so moveToNext gives the answer without
            // reading event data.
            Cursor cursor = eventStore.getDb()
                    .rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()});
            try {
                hasEvents = cursor.moveToNext();
            } finally {
                // Closed in finally so the cursor is released even if moveToNext throws.
                cursor.close();
            }
        }
        return hasEvents;
    }

    @Override
    public JSONObject toJSONObject(SharePhoto content) {
        UUID callId = (UUID) target;
        ArrayList arrayListAttachments = (ArrayList) payload;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callId, "$callId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(arrayListAttachments, "$attachments");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(content, "photo");
        NativeAppCallAttachmentStore.Attachment attachment = null;
        Bitmap bitmap = content.bitmap;
        Uri uri = content.imageUrl;
        // A bitmap takes precedence over an image URL; a photo with neither gets no attachment and
        // the method returns null.
        if (bitmap != null) {
            attachment = NativeAppCallAttachmentStore.createAttachment(callId, bitmap);
        } else if (uri != null) {
            attachment = NativeAppCallAttachmentStore.createAttachment(callId, uri);
        }

        if (attachment == null) {
            return null;
        } else {
            // The attachment joins the shared list before the JSON is built, so it stays listed
            // even if building the JSON fails.
            arrayListAttachments.add(attachment);
            JSONObject json = new JSONObject();

            FacebookException exception;
            try {
                json.put("url", attachment.attachmentUrl);
                // user_generated is written only when true; a false value leaves the key out.
                if (content.userGenerated) {
                    json.put("user_generated", true);
                }

                return json;
            } catch (JSONException e) {
                // A JSONException is rethrown as FacebookException with the original as its cause.
                exception = new FacebookException("Unable to attach images", e);
            }

            throw exception;
        }
    }

    @Override
    public void onResult(String idToken) {
        // Default handles any kind not listed by deleting the friend in payload; kinds 2, 3 and 4
        // update a user, sync pending data and fetch a game.
        switch(kind) {
            default:
                MyFriendsActivity friendsActivity = (MyFriendsActivity) target;
                Friend friend = (Friend) payload;
                new DeleteFriendDelegate(friend.getUserID(), idToken, friendsActivity.callback).doDelegate();
                break;
            case 3:
                // Here target is a List and payload a FileHelper, both passed straight to the sync
                // together with the token.
                NetworkChangeReceiver.syncPendingData((List) target, (FileHelper) payload, idToken);
                break;
            case 4:
                GameMainActivity gameMainActivity = (GameMainActivity) target;
                Long gameId = (Long) payload;
                // fetchPending is set before the delegate starts, so later token results skip the
                // fetch; this code never resets it.
                if (!gameMainActivity.fetchPending) {
                    gameMainActivity.fetchPending = true;
                    new GetGameDelegate(gameId, idToken, new OpenGameCallback(gameMainActivity)).doDelegate();
                }
                break;
            case 2:
                LoginActivity loginActivity = (LoginActivity) target;
                User user = (User) payload;
                new UpdateUserDelegate(user, idToken, new ToastErrorCallback(loginActivity)).doDelegate();
                break;
        }
    }

}
