package com.welsavio.letsfeelz;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The phone's address book for tests: one number per contact, answering the contacts and phone-number queries. */
public class PhoneContacts extends ContentProvider {

    private static final List<String[]> contacts = new ArrayList<>();

    /** Installs the provider holding these contacts, given as name, number, name, number... */
    public static void install(String... namesAndNumbers) {
        contacts.clear();
        for (int i = 0; i < namesAndNumbers.length; i += 2) {
            contacts.add(new String[]{String.valueOf(i / 2 + 1), namesAndNumbers[i], namesAndNumbers[i + 1]});
        }
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Every column the app reads; a selection argument picks one contact's numbers. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "contact_id", "display_name", "has_phone_number", "data1"});
        for (String[] contact : contacts) {
            if (args == null || args[0].equals(contact[0])) {
                cursor.addRow(new Object[]{contact[0], contact[0], contact[1], 1, contact[2]});
            }
        }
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
