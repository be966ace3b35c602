/*
 * Starts Simplur with two starred contacts in a real contacts provider. It then prints the clock
 * and date, every button label and every contact-slot label. Last, it draws the window's decor
 * view into a bitmap and saves it as a PNG. The screen size comes from the Config qualifiers, and
 * native graphics mode lets the draw call produce the picture.
 */
package com.zenrenia.simplur;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.ContactsContract;
import android.view.View;

import com.android.providers.contacts.ContactsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The run example: starts Simplur as its host does, prints what the home screen shows and writes
 * its picture to target/simplur-home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class RunSimplur {

    /**
     * Runs as a Robolectric test so it can build the activity without a device.
     */
    @Test
    public void run() throws Exception {
        // The host's part: the phone's contacts, two of them starred, readable by Simplur.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        // Both contact permissions are granted so the home reads starred contacts at start instead
        // of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // Only the name and starred flag are written, with no phone rows, so the two names fill
        // the first two slots.
        for (String name : new String[]{"Anna Smith", "Ben Miller"}) {
            ContentValues contact = new ContentValues();
            contact.put("display_name", name);
            contact.put("starred", 1);
            RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact);
        }
        // The activity is driven through its full launch sequence so the views hold their final
        // text before being read.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Clock: " + Host.text(home, R.id.textViewClock) + "  " + Host.text(home, R.id.date01) + " " + Host.text(home, R.id.date02));
        // The labels are printed in the order of the layout's button ids.
        System.out.println(labels(home, "Buttons:", R.id.btnTxt_Dialer, R.id.btnTxt_Text, R.id.btnTxt_Contacts, R.id.btnTxt_Calculator,
                R.id.btnTxt_Flashlight, R.id.btnTxt_Camera, R.id.btnTxt_Gallery, R.id.btnTxt_navigationApp, R.id.btnTxt_internet,
                R.id.btnTxt_ShowApps));
        System.out.println(labels(home, "Contact slots:", R.id.contacts_name01, R.id.contacts_name02, R.id.contacts_name03,
                R.id.contacts_name04, R.id.contacts_name05, R.id.contacts_name06, R.id.contacts_name07, R.id.contacts_name08,
                R.id.contacts_name09, R.id.contacts_name10));

        // The decor view has the 360×640 dp size set by the qualifiers, so the bitmap matches the
        // screen.
        View screen = home.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the test's working directory.
        try (FileOutputStream out = new FileOutputStream("target/simplur-home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/simplur-home.png");
    }

    /**
     * Builds "title [text] [text]…" from each view's text, in the order of the ids given.
     */
    private static String labels(MainActivity home, String title, int... ids) {
        StringBuilder line = new StringBuilder(title);
        for (int id : ids) {
            line.append(" [").append(Host.text(home, id)).append("]");
        }
        return line.toString();
    }
}
