/*
 * Robolectric tests of the settings screen as opened from the home's options button. Each test
 * keeps both activities alive and changes preferences through helpers that act as the UI does. It
 * then checks that the home changed at once, or checks it after the restart handled by restarted.
 * The tests cover the flashlight slider's range mapping, the messenger and gallery lists, the dark
 * theme, the Plus dialog with its ad mode, billing without a store, the home chooser and the
 * feedback email. Several checks read static view fields on MySettingsActivity, which hold the
 * views of the screen most recently built.
 */
package com.zenrenia.simplur;

import static com.zenrenia.simplur.Host.nextStarted;
import static com.zenrenia.simplur.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Opens the settings from the home screen's options button, as the user does. */
    static MySettingsActivity openSettings(MainActivity home) {
        // Checks that the button targets MySettingsActivity, then builds it from that same intent;
        // idling lets the preference fragment attach so its preferences can be found.
        home.findViewById(R.id.btn_options01).performClick();
        Intent open = nextStarted();
        assertEquals(MySettingsActivity.class.getName(), open.getComponent().getClassName());
        MySettingsActivity settings = Robolectric.buildActivity(MySettingsActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        return settings;
    }

    static <T extends Preference> T pref(MySettingsActivity settings, String key) {
        // Looks up the preference fragment in R.id.fragment_container and finds a preference by
        // key; the generic return lets each caller pick the type, and a wrong type fails with a
        // ClassCastException at the call.
        return ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).findPreference(key);
    }

    /** Picks a value in a list or slider the way its dialog or seek bar does. */
    static void choose(Preference preference, Object value) {
        // The value is stored only when the change listener accepts it and the preference is a
        // list. Slider values only reach the listener, which is where the home's values are
        // updated.
        if (preference.callChangeListener(value) && preference instanceof ListPreference) {
            ((ListPreference) preference).setValue((String) value);
        }
    }

    @Test
    public void eachSettingChangesTheHomeScreenAtOnce() {
        MainActivity home = Host.startHome();
        MySettingsActivity settings = openSettings(home);
        // relLayout_Settings is a static field; with the default theme its background is the light
        // radius drawable.
        assertEquals(R.drawable.radius, shadowOf(MySettingsActivity.relLayout_Settings.getBackground()).getCreatedFromResId());

        // Each change below is checked on the same home instance right away, with no restart:
        // 24-hour clock, clock tap, phone number text and hiding, the second contact row, font
        // size, upper case and the navigation mode.
        pref(settings, "TimeSetToTwentyFourHr").performClick();
        assertTrue(text(home, R.id.textViewClock).matches("\\d{1,2}:\\d{2}"));

        pref(settings, "TimeEnableTap").performClick();
        home.findViewById(R.id.textViewClock).performClick();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, nextStarted().getAction());

        choose(pref(settings, "SetPhoneNumberView"), "555 0100");
        assertEquals("555 0100", text(home, R.id.txt_phoneNum01));
        pref(settings, "HidePhoneNumberView").performClick();
        assertEquals(View.INVISIBLE, home.findViewById(R.id.txt_phoneNum01).getVisibility());

        pref(settings, "ToggleRowContactsView").performClick();
        // A weight of 0 collapses the second contact row.
        assertEquals(0f, ((LinearLayout.LayoutParams) home.findViewById(R.id.linearView_contacts02).getLayoutParams()).weight, 0);

        // List value "3" shows the summary "X - Large" and sets 20sp; the expected size is
        // multiplied by scaledDensity because getTextSize returns pixels.
        choose(pref(settings, "SetStarredContactsFontSize"), "3");
        assertEquals("X - Large", pref(settings, "SetStarredContactsFontSize").getSummary().toString());
        assertEquals(20f * home.getResources().getDisplayMetrics().scaledDensity, home.contacts_name01.getTextSize(), 0.01);

        pref(settings, "ToggleStarredContactsUpperCase").performClick();
        assertTrue(home.contacts_name01.isAllCaps());

        pref(settings, "NavigateHomeTap").performClick();
        assertEquals("Go Home", text(home, R.id.btnTxt_navigationApp));
    }

    @Test
    public void flashlightSliderSetsTheAutoOffMinutesInEachRangeOfTheSlider() {
        MainActivity home = Host.startHome();
        MySettingsActivity settings = openSettings(home);
        Preference slider = pref(settings, "FlashlightAutoOff");
        // The default auto-off time is 150 minutes.
        assertEquals("Auto Off After: 2 Hours 30 Minutes", slider.getSummary().toString());

        // The test's points: 0 gives 1 minute and 19 gives 38 minutes, so below 20 each step is 2
        // minutes with a floor of 1. At 20 the summary switches to hours and reads "1 Hour " with
        // a trailing space, and 76 gives 4 h 12 min.
        choose(slider, 0);
        assertEquals("Auto Off After: 1 Minute", slider.getSummary().toString());
        choose(slider, 19);
        assertEquals("Auto Off After: 38 Minutes", slider.getSummary().toString());
        choose(slider, 20);
        assertEquals("Auto Off After: 1 Hour ", slider.getSummary().toString());
        choose(slider, 76);
        assertEquals("Auto Off After: 4 Hours 12 Minutes", slider.getSummary().toString());
        // 76 on the slider becomes 252 minutes, stored on the home as 252 × 60000 = 15,120,000 ms.
        assertEquals(252 * 60000, home.flashlightDelayMilli[0]);
    }

    @Test
    public void messengerAndGalleryListsOfferDefaultAndTheInstalledAppsAndPickOne() {
        // Both lists offer a default entry plus the installed apps they know. The gallery entry
        // reads "Google Photos" although the installed label is "Photos", so these entries come
        // from the app's own names, not from package labels.
        Host.installApp("com.whatsapp", "WhatsApp", Intent.CATEGORY_LAUNCHER);
        Host.installApp("com.google.android.apps.photos", "Photos", Intent.CATEGORY_LAUNCHER);
        MainActivity home = Host.startHome();
        MySettingsActivity settings = openSettings(home);
        ListPreference messengers = pref(settings, "SelectMessengerApp");
        assertEquals(Arrays.asList("Default Messenger", "WhatsApp"), Arrays.asList(messengers.getEntries()));
        ListPreference galleries = pref(settings, "SelectGalleryApp");
        assertEquals(Arrays.asList("Default Gallery", "Google Photos"), Arrays.asList(galleries.getEntries()));

        // Choosing an app shows a toast and takes effect on the running home at once: the texts
        // and gallery buttons launch the chosen packages by name.
        choose(messengers, "WhatsApp");
        assertEquals("Default Messenger set to\nWhatsApp", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.btn_texts02).performClick();
        assertEquals("com.whatsapp", nextStarted().getComponent().getPackageName());
        choose(galleries, "Google Photos");
        home.findViewById(R.id.btn_gallery01).performClick();
        assertEquals("com.google.android.apps.photos", nextStarted().getComponent().getPackageName());
    }

    @Test
    public void settingsTakeTheirDarkLookInTheNightTheme() {
        // A theme ending in "NightM" is stored before start, so the settings show the dark
        // background and the dark-display switch comes up checked.
        Host.options().edit().putString("selTheme", "White_NightM").commit();
        MySettingsActivity settings = openSettings(Host.startHome());
        assertEquals(R.drawable.radius_dark, shadowOf(MySettingsActivity.relLayout_Settings.getBackground()).getCreatedFromResId());
        assertTrue(((SwitchPreference) pref(settings, "ToggleDarkDisplay")).isChecked());
    }

    @Test
    public void withoutPlusThePlusFeaturesShowTheDialogAndUseForFreeTurnsOnAds() {
        MainActivity home = Host.startHome();
        MySettingsActivity settings = openSettings(home);
        // Without Plus, each of the three features only opens the "Simplur Plus" dialog.
        // Dismissing the dialog leaves everything unchanged: the switch stays off, the theme stays
        // "White" and the contacts area keeps weight 25.
        for (String feature : new String[]{"ToggleDarkDisplay", "ChangeBackgroundPref", "ToggleHideContactsView"}) {
            pref(settings, feature).performClick();
            AlertDialog plus = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(plus.isShowing());
            assertEquals("Simplur Plus", ((TextView) plus.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
            plus.dismiss();
        }
        assertFalse(((SwitchPreference) pref(settings, "ToggleDarkDisplay")).isChecked());
        assertEquals("White", Host.options().getString("selTheme", "White"));
        assertEquals(25f, ((LinearLayout.LayoutParams) home.findViewById(R.id.contacts_linearlayout).getLayoutParams()).weight, 0);

        // The negative button turns on free use with ads. SimplurPlus becomes "Ads", the banners
        // in the drawer and in the settings show, and the ads toggle's title changes to "Turn off
        // Ads".
        pref(settings, "ToggleDarkDisplay").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Ads", home.SimplurPlus);
        AdView banner = home.myDialog_appsList.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Ad", banner.getText().toString());
        assertEquals(View.VISIBLE, MySettingsActivity.adView.getVisibility());
        assertEquals("Ad", MySettingsActivity.adView.getText().toString());
        assertEquals("Turn off Ads", pref(settings, "ToggleSimplurPlusAds").getTitle().toString());
    }

    /** The system's part when the home screen restarts itself: the old one goes, the new one starts. */
    private static ActivityController<MainActivity> restarted(ActivityController<MainActivity> old) {
        // The home finishes itself to restart, so the old instance must already be finishing.
        assertTrue(old.get().isFinishing());
        Intent restart = null;
        // Drains every started intent and keeps the last one aimed at MainActivity; the others are
        // ignored.
        for (Intent started = nextStarted(); started != null; started = nextStarted()) {
            if (MainActivity.class.getName().equals(started.getComponent().getClassName())) {
                restart = started;
            }
        }
        // The old home is destroyed before the new one is built from the restart intent, the way
        // the system would swap them.
        old.pause().stop().destroy();
        return Robolectric.buildActivity(MainActivity.class, restart).setup();
    }

    @Test
    public void inAdModeThePlusFeaturesWorkAndJustTurnOffAdsTurnsThemOffAgain() {
        // Ad mode is stored before start, so the Plus features work without the dialog.
        Host.options().edit().putString("SimplurPlus", "Ads").commit();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MySettingsActivity settings = openSettings(home.get());

        // Hiding contacts applies to the running home at once.
        pref(settings, "ToggleHideContactsView").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0f, ((LinearLayout.LayoutParams) home.get().findViewById(R.id.contacts_linearlayout).getLayoutParams()).weight, 0);

        // Background "13" needs a restart and gives camo_25, and the hidden contacts stay hidden
        // in the new instance.
        choose(pref(settings, "ChangeBackground"), "13");
        home = restarted(home);
        assertEquals(R.drawable.camo_25, shadowOf(home.get().lLayout_MainBackground.getBackground()).getCreatedFromResId());
        assertEquals(0f, ((LinearLayout.LayoutParams) home.get().findViewById(R.id.contacts_linearlayout).getLayoutParams()).weight, 0);

        settings = openSettings(home.get());
        // Dark display also restarts the home, and the theme becomes "Camo_NightM": the background
        // family plus the night suffix.
        pref(settings, "ToggleDarkDisplay").performClick();
        home = restarted(home);
        assertEquals("Camo_NightM", home.get().selTheme);
        assertEquals(R.drawable.radius_dark, shadowOf(home.get().lLayout_Background_PopUp_AppsList.getBackground()).getCreatedFromResId());

        settings = openSettings(home.get());
        // The ads toggle opens an offer whose negative button, "Just turn off Ads", restarts the
        // home with every Plus feature reset: SimplurPlus "False", theme "White", a white
        // background, contacts weight 25 and the banner gone.
        pref(settings, "ToggleSimplurPlusAds").performClick();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Just turn off Ads", offer.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        home = restarted(home);
        assertEquals("False", home.get().SimplurPlus);
        assertEquals("White", home.get().selTheme);
        assertEquals(android.R.color.white, home.get().selBackground[0]);
        assertEquals(25f, ((LinearLayout.LayoutParams) home.get().findViewById(R.id.contacts_linearlayout).getLayoutParams()).weight, 0);
        assertEquals(View.GONE, home.get().myDialog_appsList.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void buyingPlusGoesThroughBillingAndStaysUnpaidWithNoStore() {
        MainActivity home = Host.startHome();
        MySettingsActivity settings = openSettings(home);
        // Billing reports ready even without a store. Buying finishes the settings, clears the
        // BuySimplurPlus preference and leaves Plus unpaid, while the home keeps running.
        assertTrue(home.chkBool_readyToPurchase());
        pref(settings, "BuySimplurPlus").performClick();
        assertTrue(settings.isFinishing());
        assertEquals("", Host.settings().getString("BuySimplurPlus", null));
        assertEquals("False", home.SimplurPlus);
        assertEquals("False", Host.options().getString("SimplurPlus", ""));
        assertFalse(home.isFinishing());
    }

    @Test
    public void setLauncherAsksForTheHomeChooserAndItsRowHidesWhenSimplurIsTheDefaultHome() {
        MySettingsActivity settings = openSettings(Host.startHome());
        // With Simplur as the only home app, the set-launcher row has height 0.
        assertEquals(0, MySettingsActivity.btnSetLauncher.getLayoutParams().height);

        // A second app answering CATEGORY_HOME makes the row visible. Tapping it finishes the
        // settings and starts the HOME intent, and afterwards SetLauncherActivity is back to its
        // default enabled state.
        Host.installApp("com.example.launcher", "Other Home", Intent.CATEGORY_HOME);
        settings = openSettings(Host.startHome());
        assertEquals(RelativeLayout.LayoutParams.WRAP_CONTENT, MySettingsActivity.btnSetLauncher.getLayoutParams().height);
        MySettingsActivity.btnSetLauncher0.performClick();
        assertTrue(settings.isFinishing());
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_MAIN, chooser.getAction());
        assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME));
        ComponentName setLauncher = new ComponentName(settings, SetLauncherActivity.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, settings.getPackageManager().getComponentEnabledSetting(setLauncher));
    }

    @Test
    public void sendFeedbackOpensAnEmailChooserWithTheDeviceDetails() {
        MySettingsActivity settings = openSettings(Host.startHome());
        // The feedback email travels inside a chooser, with the subject and the device's OS
        // version in its text.
        pref(settings, "SendFeedback").performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertEquals("Query from Simplur", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Device OS version: " + Build.VERSION.RELEASE));
    }
}
