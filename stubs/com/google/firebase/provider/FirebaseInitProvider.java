// Stand-in for Firebase's init provider (not served), which a Gradle build merges into the
// manifest so that Firebase starts with the app. Firebase Messaging then issues the install's push
// token once and hands it to the app: here a random token, kept in the provider's own preferences,
// goes with a NEW_TOKEN intent to the service declared for com.google.firebase.MESSAGING_EVENT.
package com.google.firebase.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.UUID;

public class FirebaseInitProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Never calls FirebaseApp.initializeApp, which Firebase's provider does at this point; the
        // only work done here is the token hand-off.
        Context context = getContext();
        SharedPreferences store = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        if (!store.contains("token")) {
            // A random UUID, whereas Firebase Messaging gets its tokens from its registration
            // servers.
            String token = UUID.randomUUID().toString();
            store.edit().putString("token", token).apply();
            Intent event = new Intent(FirebaseMessagingService.ACTION_MESSAGE).setPackage(context.getPackageName());
            for (ResolveInfo service : context.getPackageManager().queryIntentServices(event, 0)) {
                context.startService(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                        .setClassName(context, service.serviceInfo.name).putExtra("token", token));
            }
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
