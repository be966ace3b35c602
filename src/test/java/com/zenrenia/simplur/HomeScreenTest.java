/*
 * Checks the home screen as first shown with default settings: a 12-hour clock, a weekday date and
 * a "MMM. d" date formatted in the default locale, ten contact slots all reading "Add", the
 * default button labels, and a back press that leaves the home running.
 */
package com.zenrenia.simplur;

import static com.zenrenia.simplur.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void homeScreenShowsClockDateContactSlotsAndButtonsAndIgnoresBack() {
        MainActivity home = Host.startHome();

        // The default clock is 12-hour with an AM/PM suffix and no leading zero needed on the
        // hour.
        assertTrue(text(home, R.id.textViewClock).matches("\\d{1,2}:\\d{2} (AM|PM)"));
        assertEquals(new SimpleDateFormat("EEE").format(new Date()), text(home, R.id.date01));
        assertEquals(new SimpleDateFormat("MMM. d").format(new Date()), text(home, R.id.date02));
        assertEquals(10, home.contactNameViews.size());
        for (TextView slot : home.contactNameViews) {
            assertEquals("Add", slot.getText().toString());
        }
        assertEquals("Dialer", text(home, R.id.btnTxt_Dialer));
        assertEquals("Turn On", text(home, R.id.btnTxt_Flashlight));
        assertEquals("Google Maps", text(home, R.id.btnTxt_navigationApp));
        assertEquals("All Apps", text(home, R.id.btnTxt_ShowApps));

        // Back is ignored on the home screen, so the activity is not finishing afterwards.
        home.onBackPressed();
        assertFalse(home.isFinishing());
    }
}
