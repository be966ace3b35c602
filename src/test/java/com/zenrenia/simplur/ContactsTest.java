/*
 * Robolectric tests of the starred-contact slots and the add-contact popup, run against the
 * ContactsProvider class registered under the contacts authority. addContact writes contact rows
 * and phone rows straight through the content resolver before the home starts. The tests then
 * check slot names and photos, tap actions and popup search, and check that unpinning a contact
 * shifts the later slots left and returns that contact to the popup.
 */
package com.zenrenia.simplur;

import static com.zenrenia.simplur.Host.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.android.providers.contacts.ContactsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * Bumped before each insert, so contacts get increasing last-updated timestamps starting at 1.
     */
    private long updated;

    @Before
    public void registerContactsProvider() {
        // Runs before each test so that every query the home makes reaches a real contacts
        // database instead of an empty resolver.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    /**
     * Inserts a contact with raw column names and returns the id parsed from the returned URI.
     * When a number is given, it also inserts a Data row that links to the contact by contact_id,
     * with the number in data1 and the phone type in data2.
     */
    private long addContact(String name, String number, int phoneType, boolean starred, Uri photo) {
        ContentValues contact = new ContentValues();
        contact.put("display_name", name);
        contact.put("starred", starred ? 1 : 0);
        contact.put("photo_uri", photo == null ? null : photo.toString());
        contact.put("contact_last_updated_timestamp", ++updated);
        long id = ContentUris.parseId(Host.app().getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact));
        if (number != null) {
            ContentValues phone = new ContentValues();
            phone.put("contact_id", id);
            phone.put("data1", number);
            phone.put("data2", phoneType);
            Host.app().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, phone);
        }
        return id;
    }

    @Test
    public void withoutPermissionATapOnTheContactsAsksForIt() {
        MainActivity home = Host.startHome();
        home.findViewById(R.id.contacts_linearlayout).performClick();
        // No permission is granted here, so a tap on the contacts area requests READ_CONTACTS
        // instead of opening anything.
        assertTrue(shadowOf(home).getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.READ_CONTACTS));
    }

    @Test
    public void starredContactsShowDialAndAreAddedFromThePopupAndUnpinned() throws Exception {
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // Writes a real 8×8 PNG so that Anna's photo_uri points to a readable file; her slot is
        // then expected to hold a BitmapDrawable.
        File photoFile = new File(Host.app().getFilesDir(), "anna.png");
        try (FileOutputStream out = new FileOutputStream(photoFile)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        long anna = addContact("Anna Smith", "555-0101", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, true, Uri.fromFile(photoFile));
        // Bob is starred but has no number or photo, so his slot shows the ic_contacts placeholder
        // and a tap opens his contact page instead of dialing.
        long bob = addContact("Bob Jones", null, 0, true, null);
        // Dora (mobile), Carl (home) and Eve (home fax) are not starred. The popup offers only two
        // of them, Carl first and then Dora, so the fax-only contact is left out and the list is
        // ordered by name.
        addContact("Dora Lee", "555-0103", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, false, null);
        addContact("Carl Miller", "555-0102", ContactsContract.CommonDataKinds.Phone.TYPE_HOME, false, null);
        addContact("Eve Fax", "555-0104", ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME, false, null);
        MainActivity home = Host.startHome();

        // The slots show first names only: "Anna Smith" becomes "Anna".
        assertEquals("Anna", home.contacts_name01.getText().toString());
        assertTrue(home.contacts_image_view01.getDrawable() instanceof BitmapDrawable);
        assertEquals("Bob", home.contacts_name02.getText().toString());
        assertEquals(R.drawable.ic_contacts, shadowOf(home.contacts_image_view02.getDrawable()).getCreatedFromResId());
        assertEquals("Add", home.contacts_name03.getText().toString());

        home.findViewById(R.id.contacts_card_view01).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:555-0101"), dial.getData());
        home.findViewById(R.id.contacts_card_view02).performClick();
        assertEquals(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, bob), nextStarted().getData());

        home.findViewById(R.id.contacts_card_view03).performClick();
        assertTrue(home.myDialog_addContacts.isShowing());
        ListView offered = home.listViewContacts;
        assertEquals(2, offered.getAdapter().getCount());
        assertEquals("Carl Miller", ((Contact) offered.getAdapter().getItem(0)).getContactName());
        // "do" matches the start of the word "Dora" only, and picking that row closes the popup
        // and fills slot 03.
        home.searchTextView.setQuery("do", false);
        Host.awaitCount(offered.getAdapter(), 1);
        offered.performItemClick(offered.getAdapter().getView(0, null, offered), 0, 0);
        assertFalse(home.myDialog_addContacts.isShowing());
        assertEquals("Dora", home.contacts_name03.getText().toString());

        // Unpinning Anna moves Bob and Dora one slot left and puts "Add" back in slot 03. The
        // popup then offers two contacts again, with Anna first.
        home.findViewById(R.id.contacts_card_view01).performLongClick();
        AlertDialog unpin = (AlertDialog) ShadowDialog.getLatestDialog();
        unpin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Bob", home.contacts_name01.getText().toString());
        assertEquals("Dora", home.contacts_name02.getText().toString());
        assertEquals("Add", home.contacts_name03.getText().toString());
        assertEquals(2, home.listViewContacts.getAdapter().getCount());
        assertEquals(anna, Long.parseLong(((Contact) home.listViewContacts.getAdapter().getItem(0)).getContactID()));
    }
}
