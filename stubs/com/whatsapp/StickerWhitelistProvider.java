package com.whatsapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for WhatsApp's sticker whitelist content provider: WhatsApp is a host app that these
 * machines lack. It answers an is_whitelisted query with result 1 for the pack identifiers that a
 * test's or a run's own call marked as added, and 0 for any other.
 */
public class StickerWhitelistProvider extends ContentProvider {
    private final Set<String> addedIdentifiers = ConcurrentHashMap.newKeySet();

    public void markAdded(String identifier) {
        addedIdentifiers.add(identifier);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
        cursor.addRow(new Object[]{addedIdentifiers.contains(uri.getQueryParameter("identifier")) ? 1 : 0});
        return cursor;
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
