/*
 * Robolectric tests of the home screen's shortcut buttons. Each test starts the home through Host,
 * clicks a button and reads what followed: the next started intent, the latest dialog or toast, or
 * the state of a shadow system service. Options written to the "dataPrefOptions" file or to the
 * default preferences before startHome change a button's behaviour, because the home reads them
 * when it starts. A few tests change the installed apps after start to show that the choice of
 * target app is made at click time.
 */
package com.zenrenia.simplur;

import static com.zenrenia.simplur.Host.nextStarted;
import static com.zenrenia.simplur.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.AlarmClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ButtonsTest {

    @Test
    public void dialerContactsAndCameraButtonsStartTheirApps() {
        MainActivity home = Host.startHome();
        home.findViewById(R.id.btn_dialer01).performClick();
        assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());

        home.findViewById(R.id.btn_contacts01).performClick();
        Intent contacts = nextStarted();
        assertEquals(Intent.ACTION_VIEW, contacts.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, contacts.getData());
        // The btnContacts field is a second view wired to the same contacts action, and it is
        // checked to start the same contacts URI.
        home.btnContacts.performClick();
        assertEquals(ContactsContract.Contacts.CONTENT_URI, nextStarted().getData());

        home.findViewById(R.id.btn_camera01).performClick();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, nextStarted().getAction());
    }

    @Test
    public void internetButtonOffersABrowserChooser() {
        MainActivity home = Host.startHome();
        home.findViewById(R.id.btnTxt_internet).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The browse intent travels inside the chooser under EXTRA_INTENT, so it is unwrapped
        // before its data is checked.
        Intent browse = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("http://www.google.com"), browse.getData());
    }

    @Test
    public void textsAndGalleryOpenTheChosenAppWhileItIsInstalledElseTheDefault() {
        // Only the messenger package is installed, not a gallery app. The chosen messenger is
        // launched by package, while the gallery choice falls back to the ACTION_MAIN intent with
        // CATEGORY_APP_GALLERY.
        Host.installApp("com.whatsapp", "WhatsApp", Intent.CATEGORY_LAUNCHER);
        Host.options().edit().putString("selMessenger", "WhatsApp").putString("selGallery", "Google Photos").commit();
        MainActivity home = Host.startHome();

        home.findViewById(R.id.btn_texts02).performClick();
        assertEquals("com.whatsapp", nextStarted().getComponent().getPackageName());

        home.findViewById(R.id.btn_gallery01).performClick();
        Intent gallery = nextStarted();
        assertEquals(Intent.ACTION_MAIN, gallery.getAction());
        assertTrue(gallery.hasCategory(Intent.CATEGORY_APP_GALLERY));

        // After the messenger is uninstalled, the same home instance falls back to the
        // CATEGORY_APP_MESSAGING intent, so installation is checked at click time, not at start.
        shadowOf(home.getPackageManager()).deletePackage("com.whatsapp");
        home.findViewById(R.id.btn_texts02).performClick();
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_APP_MESSAGING));
    }

    @Test
    public void calculatorOpensTheCalculatorAppElseACalculatorByLabel() {
        // checkActivities(true) makes startActivity throw when no installed activity matches the
        // intent. That is what lets the fallback paths and the "missing" dialog run; without it
        // Robolectric records any intent.
        shadowOf(Host.app()).checkActivities(true);
        // Only a launcher app whose label contains "Calculator" exists, so the button reaches it
        // through the label match.
        Host.installApp("com.example.calc", "Calculator Plus", Intent.CATEGORY_LAUNCHER);
        MainActivity home = Host.startHome();
        home.findViewById(R.id.btn_calculator01).performClick();
        assertEquals("com.example.calc", nextStarted().getComponent().getPackageName());

        // An app answering CATEGORY_APP_CALCULATOR is labelled "Numbers", so it cannot be found by
        // label. The category intent is now started, which shows the category is tried before the
        // label search.
        Host.installApp("com.android.calculator2", "Numbers", Intent.CATEGORY_APP_CALCULATOR);
        home.findViewById(R.id.btn_calculator01).performClick();
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_APP_CALCULATOR));
    }

    @Test
    public void calculatorSaysItIsMissingWhenNoAppFits() {
        // With activity checking on and no calculator of either kind, the button shows a dialog
        // with the message checked below instead of starting anything.
        shadowOf(Host.app()).checkActivities(true);
        MainActivity home = Host.startHome();
        home.findViewById(R.id.btn_calculator01).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Could not find the calculator application",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void navigationOpensMapsOrNavigatesHomeWhenThatIsOn() {
        MainActivity home = Host.startHome();
        home.findViewById(R.id.btn_navigationApp).performClick();
        assertEquals(Uri.parse("http://maps.google.com/maps"), nextStarted().getData());

        // "navigationBtnSetting" is read at start, so a new home is built after writing it. In
        // this mode the label reads "Go Home" and the intent targets the Maps package with a
        // navigation URI to "Home".
        Host.settings().edit().putString("navigationBtnSetting", "default").commit();
        home = Host.startHome();
        assertEquals("Go Home", text(home, R.id.btnTxt_navigationApp));
        home.findViewById(R.id.btn_navigationApp).performClick();
        Intent navigate = nextStarted();
        assertEquals(Uri.parse("google.navigation:q=Home"), navigate.getData());
        assertEquals("com.google.android.apps.maps", navigate.getPackage());
    }

    @Test
    public void flashlightTurnsOnWithAnAutoOffAlarmThatTurnsItOff() {
        // One characteristics object with a flash serves both cameras "0" and "1", and the test
        // expects the torch turned on for each of them.
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameras = (CameraManager) Host.app().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", flash);
        shadowOf(cameras).addCamera("1", flash);
        // The alarm shadow is taken before start so the auto-off alarm scheduled by the click can
        // be inspected.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE));
        MainActivity home = Host.startHome();

        // The trigger time must lie within the click window plus 150 minutes (2 h 30 min × 60000
        // ms = 9,000,000 ms), bounded by the time before the click and the time after it.
        long before = System.currentTimeMillis();
        home.findViewById(R.id.btn_flashlight01).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertTrue(shadowOf(cameras).getTorchMode("1"));
        assertEquals("Turn Off", text(home, R.id.btnTxt_Flashlight));
        assertEquals(R.drawable.scrim_dark, shadowOf(home.findViewById(R.id.btn_flashlight01).getBackground()).getCreatedFromResId());
        assertEquals("Flashlight auto off after\n2 Hours 30 Minutes", ShadowToast.getTextOfLatestToast());
        ShadowAlarmManager.ScheduledAlarm autoOff = alarms.peekNextScheduledAlarm();
        assertTrue(autoOff.triggerAtTime >= before + 150 * 60000L && autoOff.triggerAtTime <= System.currentTimeMillis() + 150 * 60000L);

        // Firing the alarm sends its PendingIntent, and idling runs the receiver on the main
        // looper. After that, both torches are off, the label reads "Turn On", the vibrator ran
        // for 15 ms and the auto-off toast shows.
        alarms.fireAlarm(autoOff);
        ShadowLooper.idleMainLooper();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertFalse(shadowOf(cameras).getTorchMode("1"));
        assertEquals("Turn On", text(home, R.id.btnTxt_Flashlight));
        assertEquals(15, shadowOf((Vibrator) Host.app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals("Flashlight Auto Off", ShadowToast.getTextOfLatestToast());

        // The first click turns the torch on and the second turns it off. A manual turn-off also
        // cancels the pending alarm, so none is left.
        home.findViewById(R.id.btn_flashlight01).performClick();
        home.findViewById(R.id.btn_flashlight01).performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void flashlightWithoutAFlashStaysOff() {
        MainActivity home = Host.startHome();
        home.findViewById(R.id.btn_flashlight01).performClick();
        assertEquals("Turn On", text(home, R.id.btnTxt_Flashlight));
        assertNull(shadowOf((AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    }

    @Test
    public void clockAndDateTapsOpenAlarmsAndCalendarOnlyWhenTheTapSettingIsOn() {
        MainActivity home = Host.startHome();
        // With default settings, taps on the clock and the date start nothing, so nextStarted
        // returns null.
        home.findViewById(R.id.textViewClock).performClick();
        home.findViewById(R.id.date00).performClick();
        assertNull(nextStarted());

        // "TimeCalendarTap" is read at start, so a new home is built after it is set to "Enable
        // Tap".
        Host.settings().edit().putString("TimeCalendarTap", "Enable Tap").commit();
        home = Host.startHome();
        home.findViewById(R.id.textViewClock).performClick();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, nextStarted().getAction());
        home.findViewById(R.id.date00).performClick();
        // The date tap opens the calendar at a time URI, whose trailing millisecond value depends
        // on when the test runs, so only the prefix is compared.
        assertTrue(nextStarted().getData().toString().startsWith("content://com.android.calendar/time/"));
    }
}
