/*
 * Keeps contacts and phone rows in an in-memory SQLite store and answers data queries from a
 * joined view; unlike the Android contacts provider, update ignores the given selection and
 * matches only the URI's last segment, delete throws and getType gives null.
 */
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Small working replacement for the phone's contacts provider (authority com.android.contacts),
 * which the host here (Robolectric) lacks: an in-memory SQLite store of contacts and their phone
 * numbers that runs the app's own selection, arguments and sort order on the contacts, data and
 * data/phones URIs, and stars or unstars a contact by its URI.
 */
public class ContactsProvider extends ContentProvider {
    private static final int CONTACTS = 1, CONTACT = 2, DATA = 3;
    private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URIS.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        URIS.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT);
        URIS.addURI(ContactsContract.AUTHORITY, "data", DATA);
        URIS.addURI(ContactsContract.AUTHORITY, "data/phones", DATA);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, photo_uri TEXT,"
                + " starred INTEGER NOT NULL DEFAULT 0, has_phone_number INTEGER NOT NULL DEFAULT 0,"
                + " contact_last_updated_timestamp INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER NOT NULL,"
                + " data1 TEXT, data2 INTEGER, data4 TEXT)");
        db.execSQL("CREATE TRIGGER phone_added AFTER INSERT ON data BEGIN"
                + " UPDATE contacts SET has_phone_number = 1 WHERE _id = NEW.contact_id; END");
        db.execSQL("CREATE VIEW data_view AS SELECT data.*, display_name, display_name AS sort_key_alt,"
                + " photo_uri, starred, has_phone_number FROM data JOIN contacts ON contacts._id = contact_id");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = URIS.match(uri) == DATA ? "data_view" : "contacts";
        Cursor rows = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        // The app reads rows across processes, through a cursor whose column look-up ignores case.
        MatrixCursor result = new MatrixCursor(rows.getColumnNames());
        while (rows.moveToNext()) {
            Object[] row = new Object[rows.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                row[i] = rows.getString(i);
            }
            result.addRow(row);
        }
        rows.close();
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = URIS.match(uri) == DATA ? "data" : "contacts";
        return ContentUris.withAppendedId(uri, db.insert(table, null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Stamps the row with System.nanoTime, not with milliseconds since the epoch as the
        // Android provider stores in this column.
        values.put(ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP, System.nanoTime());
        return db.update("contacts", values, "_id = ?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app deletes no contacts");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
