package com.pelmevio.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import org.robolectric.Robolectric;

/**
 * Stand-in for the phone's address book (the ContactsContract provider, authority
 * com.android.contacts), which Robolectric lacks: an in-memory SQLite table of contacts and one of
 * their data rows, answering the app's own queries on Contacts, Phone, Email and Data unchanged.
 * It holds what a test puts there with add().
 */
public final class AddressBookStandIn extends ContentProvider {

    private SQLiteDatabase db;

    /** Registers an empty address book for the running test and returns it. */
    public static AddressBookStandIn install() {
        return Robolectric.setupContentProvider(AddressBookStandIn.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, lookup TEXT, display_name TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT,"
                + " data1 TEXT, data2 TEXT, data4 TEXT, data7 TEXT, data8 TEXT, data9 TEXT, data10 TEXT)");
        db.execSQL("CREATE VIEW contacts_view AS SELECT *, (SELECT COUNT(*) FROM data WHERE contact_id = contacts._id"
                + " AND mimetype = '" + Phone.CONTENT_ITEM_TYPE + "') > 0 AS has_phone_number FROM contacts");
        return true;
    }

    /** Adds a contact with a mobile phone, a home email and a home address in a city; null leaves one out. */
    public AddressBookStandIn add(String name, String phone, String email, String city) {
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        long id = db.insert("contacts", null, contact);
        if (phone != null) {
            row(id, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, phone, Phone.TYPE_MOBILE);
        }
        if (email != null) {
            row(id, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, email, Email.TYPE_HOME);
        }
        if (city != null) {
            row(id, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.CITY, city, StructuredPostal.TYPE_HOME);
        }
        return this;
    }

    private void row(long contactId, String mimeType, String column, String value, int type) {
        ContentValues data = new ContentValues();
        data.put(ContactsContract.Data.CONTACT_ID, contactId);
        data.put(ContactsContract.Data.MIMETYPE, mimeType);
        data.put(column, value);
        data.put("data2", type);
        db.insert("data", null, data);
    }

    /** Contacts come from the contacts view; phones, emails and other data from the data table. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
            return db.query("contacts_view", projection, selection, selectionArgs, null, null, sortOrder);
        }
        String mimeType = uri.equals(Phone.CONTENT_URI) ? Phone.CONTENT_ITEM_TYPE
                : uri.equals(Email.CONTENT_URI) ? Email.CONTENT_ITEM_TYPE : null;
        if (mimeType == null) {
            // Any other URI reads every data row unfiltered, unlike Android's provider, where
            // StructuredPostal.CONTENT_URI gives only postal rows.
            return db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
        }
        String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
        if (selectionArgs != null) {
            System.arraycopy(selectionArgs, 0, args, 0, selectionArgs.length);
        }
        args[args.length - 1] = mimeType;
        String where = (selection == null ? "" : "(" + selection + ") AND ") + "mimetype = ?";
        return db.query("data", projection, where, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, unlike Android's provider, which returns each URI's MIME type.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert, delete and update always throw here, unlike Android's provider, which accepts
        // writes.
        throw new UnsupportedOperationException("The app only reads the address book");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app only reads the address book");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app only reads the address book");
    }
}
