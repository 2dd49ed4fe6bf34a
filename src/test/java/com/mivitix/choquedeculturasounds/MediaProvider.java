/*
 * Keeps the device's media store in memory for the ringtone tests. insert stores the values under
 * a new row URI and returns it, and delete removes every row whose data path equals the first
 * selection argument. MenuTest registers it under the MediaStore authority and reads rows
 * directly.
 */
package com.mivitix.choquedeculturasounds;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's media store, as far as the app uses it: rows inserted and deleted by path.
 */
public class MediaProvider extends ContentProvider {
    final Map<Uri, ContentValues> rows = new HashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // IDs start at 1 and rise by one per insert, so the first row is the table URI with /1
        // appended.
        Uri row = ContentUris.withAppendedId(uri, nextId++);
        rows.put(row, values);
        return row;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int before = rows.size();
        // The selection string is ignored and only selectionArgs[0] is matched, so each row must
        // carry a DATA value.
        rows.values().removeIf(values -> values.getAsString(MediaStore.MediaColumns.DATA).equals(selectionArgs[0]));
        return before - rows.size();
    }

    @Override
    public String getType(Uri uri) {
        return "audio/mpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
