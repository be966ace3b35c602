/*
 * Hosts the launcher's settings screen. The activity inflates its layout, keeps its views in
 * static fields, shows or hides the ad banner and the set-as-default-launcher button, and hands
 * the preference list to the nested fragment. The fragment reads two stores: the default
 * SharedPreferences and a private file named dataPrefOptions. The SimplurPlus string in that file,
 * tested with contains for "Ad", "True" or "False", decides whether rows are shown, drawn with
 * pref_child_disabled or collapsed with layout_hide. Every switch listener returns false and flips
 * its switch itself, while the list listeners return true. The fragment reaches the activity only
 * through the static fields, so onCreate must fill them before the fragment builds its
 * preferences.
 */
package com.zenrenia.simplur;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreference;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * The activity owns the layout and the ad banner, and the nested fragment owns the preference
 * rows. The static fields and static helpers are the only bridge between the two.
 */
public class MySettingsActivity extends AppCompatActivity {

    /**
     * Application context, set in onCreate. initAds and the fragment's default-preferences lookup
     * both read it, so neither can run before an activity instance has been created.
     */
    public static Context context;
    /**
     * Banner view found in onCreate. initAds only touches the banner once this is non-null.
     */
    static AdView adView;
    /**
     * Views are kept in static fields so the static nested fragment and the static helpers can
     * resize them. Each onCreate overwrites them with the newest activity's views.
     */
    static Button btnSetLauncher0;
    static RelativeLayout LinearLayout_adView, btnSetLauncher,
            fragment_container, relLayoutLoadingAnim;
    static LinearLayout relLayout_Settings;
    /**
     * The activity itself. The fragment uses it to switch the theme and as the base context for
     * its dialogs.
     */
    public static Context contextThis;
    public static Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three contexts are captured before setContentView, so they are set by the time any
        // view or fragment code runs.
        context = getApplicationContext();
        contextThis = this;
        mContext = getBaseContext();
        setContentView(R.layout.activity_settings);
        // The fragment is added only on a first start. After recreation the fragment manager
        // restores the existing instance, and replacing it again would discard that restored
        // state.
        if (savedInstanceState == null) {
            // commit is asynchronous, so the fragment's onCreatePreferences runs after this method
            // returns and finds the static views below already assigned.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, new MySettingsFragment())
                    .commit();
        }

        // These lookups must come before initAds and before the fragment is built, because both
        // read these static fields.
        LinearLayout_adView = findViewById(R.id.LinearLayout_adView);
        fragment_container = findViewById(R.id.fragment_container);
        adView = findViewById(R.id.adView);
        btnSetLauncher = findViewById(R.id.btnSetLauncher);
        btnSetLauncher0 = findViewById(R.id.btnSetLauncher0);
        relLayoutLoadingAnim = findViewById(R.id.loadingPanel);
        relLayout_Settings = findViewById(R.id.relLayout_Settings);
        // Height 0 collapses the loading panel at start. The fragment later expands it to
        // MATCH_PARENT when a theme or background change is picked.
        setOptionsRelLayoutHeightSel(relLayoutLoadingAnim, 0);
        // adView was assigned a few lines above, so initAds can resume or pause the real banner
        // here.
        initAds();

        // The set-launcher button is collapsed to height 0 when this app is already the default
        // home app, and sized to its content otherwise.
        if (checkLauncherDefault()) {
            setOptionsRelLayoutHeightSel(btnSetLauncher, 0);
        } else {
            setOptionsRelLayoutHeightSel(btnSetLauncher, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        // The static button with the 0 suffix sits inside the btnSetLauncher container, so it is
        // reachable only when that container has a non-zero height.
        btnSetLauncher0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings screen is closed first. The home chooser is then started from the
                // application context, which is why that helper adds FLAG_ACTIVITY_NEW_TASK.
                onBackPressed();
                resetPreferredLauncherAndOpenChooser(getApplicationContext());
                vibrate();
            }
        });
    }

    public void vibrate() {
        // Pulses the vibrator for 5 ms as tap feedback. The cast relies on VIBRATOR_SERVICE
        // returning a Vibrator.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(5);
    }

    // Temporarily enables a home activity so the system asks which launcher to use
    public static void resetPreferredLauncherAndOpenChooser(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // The component named here is SetLauncherActivity in this package; its enabled state is
        // what gets switched.
        ComponentName componentName = new ComponentName(context, SetLauncherActivity.class);
        // DONT_KILL_APP keeps this process running while the component's enabled state changes.
        packageManager.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Intent selector = new Intent(Intent.ACTION_MAIN);
        selector.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK is required because callers may pass a non-activity context, which has no task
        // to start into.
        selector.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(selector);
        // The component goes back to its manifest default right after the HOME intent is sent, so
        // it is enabled only for the span of this one launch request.
        packageManager.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
    }

    /**
     * Returns the application context saved by onCreate. It is null until an instance of this
     * activity has been created.
     */
    public static Context getAppContext() {
        return context;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow arrives as android.R.id.home and is treated like the back button.
        // Any other item returns false so the framework keeps dispatching it.
        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onBackPressed();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The banner is looked up again by id and destroyed after the framework teardown,
        // releasing the ad view's resources.
        super.onDestroy();
        ((AdView) findViewById(R.id.adView)).destroy();
    }

    /**
     * Resolves the HOME intent with MATCH_DEFAULT_ONLY and compares the winning package with this
     * app's package. When several home apps exist and none is preferred, the system chooser
     * activity resolves instead, so the result is false and the button is shown.
     */
    private boolean checkLauncherDefault() {
        PackageManager packageManager = getPackageManager();
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo =
                packageManager.resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY);
        String currentHomePackage = resolveInfo.activityInfo.packageName;
        return currentHomePackage.equals(getPackageName());
    }

    /**
     * Scales dp by the display density. For example, 60 dp at density 2.0 gives 120.0 px and at
     * density 3.0 gives 180.0 px.
     */
    public static float convertDpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Sets only the bottom margin and zeroes the other three. The cast requires the view's parent
     * to be a RelativeLayout.
     */
    static void setOptionsScrollViewMarginBottom(RelativeLayout relLayout, int h) {
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) relLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, h);
        relLayout.setLayoutParams(layoutParams);
    }

    /**
     * Shows or hides a view by its height: 0 collapses it, while WRAP_CONTENT or MATCH_PARENT
     * restore it. The cast requires the view's parent to be a RelativeLayout.
     */
    static void setOptionsRelLayoutHeightSel(RelativeLayout relLayout, int h) {
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) relLayout.getLayoutParams();
        layoutParams.height = h;
        relLayout.setLayoutParams(layoutParams);
    }

    /**
     * Ads show only when the SimplurPlus string in dataPrefOptions contains "Ad". Every other
     * value, including the default "False" and "True", pauses and hides the banner. The fragment
     * calls this again after each tier toggle, so it must work on repeated calls.
     */
    public static void initAds() {
        final SharedPreferences sPrefOptions =
                context.getSharedPreferences("dataPrefOptions", Context.MODE_PRIVATE);
        if (sPrefOptions.getString("SimplurPlus", "False").contains("Ad")) {
            // The completion callback is empty. The ad request below is built and loaded at once
            // rather than after initialization reports back.
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            if (adView != null) {
                // resume undoes a pause from an earlier call that took the other branch, before
                // the banner is made visible and a new ad is loaded.
                adView.resume();
                adView.setVisibility(View.VISIBLE);
                adView.loadAd(adRequest);
            }
        } else {
            if (adView != null) {
                // Pausing plus GONE stops the banner and frees its space. The container's height
                // is handled separately by runPrefFnSel.
                adView.pause();
                adView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the settings list from pref_main and ties each row to the two stores. It reads the
     * activity's views and contexts through the outer class's static fields.
     */
    public static class MySettingsFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Runs once per fragment creation. It inflates the XML, syncs each control with the
            // stored strings, installs the listeners, and finally lays out the Plus rows for the
            // current tier. Every findPreference key used here must exist in pref_main, because
            // the results are dereferenced directly.
            setPreferencesFromResource(R.xml.pref_main, rootKey);
            final ListPreference backgroundList, fontSizeList, messengerList, galleryList;
            final SeekBarPreference flashlightSeekBar;
            final SwitchPreference darkDisplaySwitch, hideContactsSwitch, rowContactsSwitch, upperCaseSwitch,
                    hidePhoneNumberSwitch, timeTapSwitch, twentyFourHrSwitch, navigateHomeSwitch;
            final EditTextPreference phoneNumberEditText;
            // The default preferences hold what the XML-bound rows persist. dataPrefOptions holds
            // the tier, theme and app-list strings read below.
            final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            final SharedPreferences sPrefOptions =
                    getActivity().getSharedPreferences("dataPrefOptions", Context.MODE_PRIVATE);
            // This editor is used only for the first-time flag at the very end.
            final SharedPreferences.Editor editor = sPrefOptions.edit();
            // These three rows are hidden on every tier.
            Preference myPref = findPreference("FAQ");
            myPref.setVisible(false);
            myPref = findPreference("PrivacyPolicy");
            myPref.setVisible(false);
            myPref = findPreference("Terms");
            myPref.setVisible(false);

            // The buy row closes the screen and writes the marker "x" under BuySimplurPlus in the
            // default preferences. It then re-applies the same three-way tier layout as the end of
            // this method.
            myPref = findPreference("BuySimplurPlus");
            myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference1) {
                    getActivity().onBackPressed();
                    SharedPreferences.Editor editor2 =
                            PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                    editor2.putString("BuySimplurPlus", "x");
                    editor2.apply();
                    // "Ad" is tested before "True", and anything else falls into the free branch.
                    // layout_hide collapses a row, and borrowing the SendFeedback and
                    // DisplayCategory layout resources restores normal row and header looks. The
                    // free branch also unchecks the dark switch.
                    if (sPrefOptions.getString("SimplurPlus", "False").contains("Ad")) {
                        findPreference("SimplurPlusFeatures").setLayoutResource(R.layout.layout_hide);
                        findPreference("SimplurPlusCategory")
                                .setLayoutResource(R.layout.layout_hide);
                        findPreference("BuySimplurPlus").setLayoutResource(R.layout.layout_hide);
                    } else if (sPrefOptions.getString("SimplurPlus", "False")
                            .contains("True")) {
                        findPreference("SimplurPlusFeatures").setLayoutResource(R.layout.layout_hide);
                        findPreference("SimplurPlusCategory")
                                .setLayoutResource(R.layout.layout_hide);
                        findPreference("BuySimplurPlus").setLayoutResource(R.layout.layout_hide);
                        findPreference("ToggleSimplurPlusAds")
                                .setLayoutResource(R.layout.layout_hide);
                    } else {
                        ((SwitchPreference) findPreference("ToggleDarkDisplay")).setChecked(false);
                        findPreference("SimplurPlusCategory")
                                .setLayoutResource(findPreference("DisplayCategory")
                                        .getLayoutResource());
                        findPreference("SimplurPlusFeatures")
                                .setLayoutResource(findPreference("SendFeedback")
                                        .getLayoutResource());
                        findPreference("BuySimplurPlus")
                                .setLayoutResource(findPreference("SendFeedback")
                                        .getLayoutResource());
                        findPreference("ToggleSimplurPlusAds")
                                .setLayoutResource(findPreference("SendFeedback")
                                        .getLayoutResource());
                    }
                    return true;
                }
            });

            myPref = findPreference("ToggleSimplurPlusAds");
            // Sets the toggle row's title, summary and ad space for the tier stored now.
            // toggleSimplurPlusAdsClick repeats this after each tap.
            runPrefFnSel(getActivity(), myPref, "ToggleSimplurPlusAds");
            myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // With ads already on, the dialog offers to buy or to turn ads off. Otherwise
                    // the tap switches tiers directly without a dialog.
                    if (sPrefOptions.getString("SimplurPlus", "False")
                            .contains("Ad")) {
                        setSimplurPlusDiag("Would you like to\npurchase Simplur Plus?\n\nWith " +
                                "Simplur Plus you can access all features without ads.", true);
                    } else {
                        toggleSimplurPlusAdsClick();
                    }
                    return true;
                }
            });

            // On the free tier the switch stays visible but is drawn with the disabled layout. Its
            // listener below blocks the change.
            darkDisplaySwitch = (SwitchPreference) findPreference("ToggleDarkDisplay");
            if (sPrefOptions.getString("SimplurPlus", "False").contains("False")) {
                darkDisplaySwitch.setLayoutResource(R.layout.pref_child_disabled);
            }
            // Dark variants carry a NightM suffix in selTheme, for example White_NightM. The
            // switch state, the activity theme, the panel background and the icon tint of all
            // seven categories follow it.
            if (sPrefOptions.getString("selTheme", "White").contains("NightM")) {
                darkDisplaySwitch.setChecked(true);
                contextThis.setTheme(R.style.PrefTheme_Dark);
                relLayout_Settings.setBackgroundResource(R.drawable.radius_dark);
                // Icons are tinted white on the dark background and black on the light one, so
                // category icons stay readable.
                setPreferenceIconColor("DisplayCategory", R.color.colorTextWhite);
                setPreferenceIconColor("ContactsViewCategory", R.color.colorTextWhite);
                setPreferenceIconColor("PhoneNumberDisplayCategory", R.color.colorTextWhite);
                setPreferenceIconColor("TimeSettingsCategory", R.color.colorTextWhite);
                setPreferenceIconColor("FlashlightCategory", R.color.colorTextWhite);
                setPreferenceIconColor("NavigationCategory", R.color.colorTextWhite);
                setPreferenceIconColor("DefaultAppCategory", R.color.colorTextWhite);
            } else {
                darkDisplaySwitch.setChecked(false);
                contextThis.setTheme(R.style.PrefTheme_Light);
                relLayout_Settings.setBackgroundResource(R.drawable.radius);
                setPreferenceIconColor("DisplayCategory", R.color.colorTextBlack);
                setPreferenceIconColor("ContactsViewCategory", R.color.colorTextBlack);
                setPreferenceIconColor("PhoneNumberDisplayCategory", R.color.colorTextBlack);
                setPreferenceIconColor("TimeSettingsCategory", R.color.colorTextBlack);
                setPreferenceIconColor("FlashlightCategory", R.color.colorTextBlack);
                setPreferenceIconColor("NavigationCategory", R.color.colorTextBlack);
                setPreferenceIconColor("DefaultAppCategory", R.color.colorTextBlack);
            }
            // The listener never uses newValue. It returns false and sets the switch itself.
            // Turning it off, or turning it on with a Plus tier, expands the loading panel.
            // Turning it on with the free tier opens the purchase dialog and puts the switch back
            // off.
            darkDisplaySwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference1, Object newValue) {
                    if (darkDisplaySwitch.isChecked()) {
                        if (sPrefOptions.getString("SimplurPlus", "False").contains("False")) {
                            darkDisplaySwitch.setChecked(false);
                            setOptionsRelLayoutHeightSel(relLayoutLoadingAnim, RelativeLayout.LayoutParams.MATCH_PARENT);
                        } else {
                            darkDisplaySwitch.setChecked(false);
                            setOptionsRelLayoutHeightSel(relLayoutLoadingAnim, RelativeLayout.LayoutParams.MATCH_PARENT);
                        }
                    } else {
                        // The switch is set on before the tier check. The free branch then sets it
                        // back off after showing the dialog, so the free tier never keeps dark
                        // display.
                        darkDisplaySwitch.setChecked(true);
                        if (sPrefOptions.getString("SimplurPlus", "False").contains("False")) {
                            setSimplurPlusDiag("Cannot toggle Dark Displays.\nSimplur Plus is required to access all features.", false);
                            darkDisplaySwitch.setChecked(false);
                        } else {
                            setOptionsRelLayoutHeightSel(relLayoutLoadingAnim, RelativeLayout.LayoutParams.MATCH_PARENT);
                        }
                    }
                    return false;
                }
            });

            // Free users see the locked ChangeBackgroundPref row, whose only action is the dialog.
            // Other tiers see the real list.
            backgroundList = (ListPreference) findPreference("ChangeBackground");
            Preference changeBackgroundPref = findPreference("ChangeBackgroundPref");
            changeBackgroundPref.setLayoutResource(R.layout.pref_child_disabled);
            // Captured once when the screen is built. Later picks compare against this stored
            // value, not against the previous pick.
            final String prevChangeBackground = defaultSharedPreferences.getString("ChangeBackground", "1");
            // The summary is the theme name without its dark suffix, so White_NightM shows as
            // White.
            backgroundList.setSummary(
                    sPrefOptions.getString("selTheme", "White").replace("_NightM", ""));
            if (sPrefOptions.getString("SimplurPlus", "False").contains("False")) {
                changeBackgroundPref.setVisible(true);
                backgroundList.setVisible(false);
            } else {
                changeBackgroundPref.setVisible(false);
                backgroundList.setVisible(true);
            }

            changeBackgroundPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    setSimplurPlusDiag("Cannot Change Background.\nSimplur Plus is required to access all features.", false);
                    return true;
                }
            });
            backgroundList.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference1, Object newValue) {
                    // Stored values are treated as 1-based and indexes as 0-based. With "2"
                    // stored, prevIndex is 2, so picking index 1 counts as unchanged and shows no
                    // panel, while picking index 2 expands the loading panel. An unknown value
                    // gives -1 and does nothing. Returning true lets the ListPreference store the
                    // pick.
                    final int newValueIndex = backgroundList.findIndexOfValue(newValue.toString());
                    final int prevIndex = Integer.parseInt(prevChangeBackground);

                    if (newValueIndex == -1) {
                    } else if (prevIndex - 1 == newValueIndex) {
                    } else {
                        setOptionsRelLayoutHeightSel(relLayoutLoadingAnim, RelativeLayout.LayoutParams.MATCH_PARENT);
                    }
                    return true;
                }
            });

            // On the free tier the switch is drawn disabled, as with dark display.
            hideContactsSwitch = (SwitchPreference) findPreference("ToggleHideContactsView");
            if (sPrefOptions.getString("SimplurPlus", "False").contains("False")) {
                hideContactsSwitch.setLayoutResource(R.layout.pref_child_disabled);
            }
            // When contacts are shown, the switch is off and the three dependent rows get the
            // normal layout. When they are hidden, only a Plus tier keeps the switch on and
            // collapses the dependents. The free tier forces the switch off and shows the
            // dependents again.
            if (sPrefOptions.getString("showContactsSetting", "Show Contacts")
                    .contains("Show Contacts")) {
                hideContactsSwitch.setChecked(false);
                findPreference("ToggleRowContactsView")
                        .setLayoutResource(findPreference("SendFeedback")
                                .getLayoutResource());
                findPreference("SetStarredContactsFontSize")
                        .setLayoutResource(findPreference("SendFeedback")
                                .getLayoutResource());
                findPreference("ToggleStarredContactsUpperCase")
                        .setLayoutResource(findPreference("SendFeedback")
                                .getLayoutResource());
            } else {
                if (!sPrefOptions.getString("SimplurPlus", "False").contains("False")) {
                    if (!hideContactsSwitch.isChecked()) {
                        hideContactsSwitch.setChecked(true);
                    }
                    findPreference("ToggleRowContactsView").setLayoutResource(R.layout.layout_hide);
                    findPreference("SetStarredContactsFontSize").setLayoutResource(R.layout.layout_hide);
                    findPreference("ToggleStarredContactsUpperCase").setLayoutResource(R.layout.layout_hide);
                } else {
                    if (hideContactsSwitch.isChecked()) {
                        hideContactsSwitch.setChecked(false);
                    }
                    findPreference("ToggleRowContactsView")
                            .setLayoutResource(findPreference("SendFeedback")
                                    .getLayoutResource());
                    findPreference("SetStarredContactsFontSize")
                            .setLayoutResource(findPreference("SendFeedback")
                                    .getLayoutResource());
                    findPreference("ToggleStarredContactsUpperCase")
                            .setLayoutResource(findPreference("SendFeedback")
                                    .getLayoutResource());
                }
            }

            // Same pattern as the dark switch: it returns false and sets the state itself. Turning
            // it off shows the three dependent rows on every tier. Turning it on collapses them,
            // and on the free tier opens the dialog and then restores both the switch and the
            // rows.
            hideContactsSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference1, Object newValue) {
                    if (hideContactsSwitch.isChecked()) {
                        if (sPrefOptions.getString("SimplurPlus", "False")
                                .contains("False")) {
                            hideContactsSwitch.setChecked(false);
                            findPreference("ToggleRowContactsView")
                                    .setLayoutResource(findPreference("SendFeedback")
                                            .getLayoutResource());
                            findPreference("SetStarredContactsFontSize")
                                    .setLayoutResource(findPreference("SendFeedback")
                                            .getLayoutResource());
                            findPreference("ToggleStarredContactsUpperCase")
                                    .setLayoutResource(findPreference("SendFeedback")
                                            .getLayoutResource());
                        } else {
                            hideContactsSwitch.setChecked(false);
                            findPreference("ToggleRowContactsView")
                                    .setLayoutResource(findPreference("SendFeedback")
                                            .getLayoutResource());
                            findPreference("SetStarredContactsFontSize")
                                    .setLayoutResource(findPreference("SendFeedback")
                                            .getLayoutResource());
                            findPreference("ToggleStarredContactsUpperCase")
                                    .setLayoutResource(findPreference("SendFeedback")
                                            .getLayoutResource());
                        }
                    } else {
                        // The rows are collapsed before the tier check. The free branch then
                        // undoes both the switch and the layout after queuing the dialog.
                        hideContactsSwitch.setChecked(true);
                        findPreference("ToggleRowContactsView").setLayoutResource(R.layout.layout_hide);
                        findPreference("SetStarredContactsFontSize").setLayoutResource(R.layout.layout_hide);
                        findPreference("ToggleStarredContactsUpperCase").setLayoutResource(R.layout.layout_hide);
                        if (sPrefOptions.getString("SimplurPlus", "False").contains("False")) {
                            setSimplurPlusDiag("Cannot Hide Contacts View.\nSimplur Plus is required to access all features.", false);
                            hideContactsSwitch.setChecked(false);
                            findPreference("ToggleRowContactsView")
                                    .setLayoutResource(findPreference("SendFeedback")
                                            .getLayoutResource());
                            findPreference("SetStarredContactsFontSize")
                                    .setLayoutResource(findPreference("SendFeedback")
                                            .getLayoutResource());
                            findPreference("ToggleStarredContactsUpperCase")
                                    .setLayoutResource(findPreference("SendFeedback")
                                            .getLayoutResource());
                        }
                    }
                    return false;
                }
            });

            rowContactsSwitch = (SwitchPreference) findPreference("ToggleRowContactsView");
            // "2 Rows", which is also the default, starts the switch off. Any other stored layout
            // string starts it on.
            if (sPrefOptions.getString("contactSettings", "2 Rows").contains("2 Rows")) {
                if (rowContactsSwitch.isChecked()) {
                    rowContactsSwitch.setChecked(false);
                }
            } else {
                if (!rowContactsSwitch.isChecked()) {
                    rowContactsSwitch.setChecked(true);
                }
            }
            // Flips the switch manually and returns false. The stored state therefore comes from
            // setChecked, which persists a switch's value, rather than from newValue.
            rowContactsSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference1, Object newValue) {
                    if (rowContactsSwitch.isChecked()) {
                        rowContactsSwitch.setChecked(false);
                    } else {
                        rowContactsSwitch.setChecked(true);
                    }
                    return false;
                }
            });

            fontSizeList = (ListPreference) findPreference("SetStarredContactsFontSize");
            // The summary starts from starredContactsFontSizeSetting, or "Normal" when nothing is
            // stored.
            fontSizeList.setSummary(defaultSharedPreferences.getString("starredContactsFontSizeSetting", "Normal"));
            fontSizeList.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference1, Object newValue) {
                    // Maps entry values 1, 2 and 3 to Normal, Large and X - Large. Any other value
                    // leaves the summary unchanged, and returning true still stores it.
                    if (newValue.equals("1")) {
                        fontSizeList.setSummary("Normal");
                    }
                    if (newValue.equals("2")) {
                        fontSizeList.setSummary("Large");
                    }
                    if (newValue.equals("3")) {
                        fontSizeList.setSummary("X - Large");
                    }
                    return true;
                }
            });
            upperCaseSwitch = (SwitchPreference) findPreference("ToggleStarredContactsUpperCase");
            // Only a stored text case containing "default", or no stored value, starts the switch
            // off.
            if (defaultSharedPreferences.getString("starredContactsTextCaseSetting", "default").contains("default")) {
                upperCaseSwitch.setChecked(false);
            } else {
                upperCaseSwitch.setChecked(true);
            }
            // Toggles manually and returns false, like the other switches.
            upperCaseSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference1, Object newValue) {
                    if (upperCaseSwitch.isChecked()) {
                        upperCaseSwitch.setChecked(false);
                    } else {
                        upperCaseSwitch.setChecked(true);
                    }
                    return false;
                }
            });

            hidePhoneNumberSwitch = (SwitchPreference) findPreference("HidePhoneNumberView");
            // While the number is shown, the number field gets the normal row layout. While it is
            // hidden, the field is collapsed.
            if (defaultSharedPreferences.getString("showPhoneNumSetting", "Show Phone Number").contains("Show")) {
                hidePhoneNumberSwitch.setChecked(false);
                findPreference("SetPhoneNumberView")
                        .setLayoutResource(findPreference("SendFeedback")
                                .getLayoutResource());
            } else {
                hidePhoneNumberSwitch.setChecked(true);
                findPreference("SetPhoneNumberView").setLayoutResource(R.layout.layout_hide);
            }
            // Flipping the switch also shows or collapses SetPhoneNumberView to match the new
            // state.
            hidePhoneNumberSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference1, Object newValue) {
                    if (hidePhoneNumberSwitch.isChecked()) {
                        hidePhoneNumberSwitch.setChecked(false);
                        findPreference("SetPhoneNumberView")
                                .setLayoutResource(findPreference("SendFeedback")
                                        .getLayoutResource());
                    } else {
                        hidePhoneNumberSwitch.setChecked(true);
                        findPreference("SetPhoneNumberView").setLayoutResource(R.layout.layout_hide);
                    }
                    return false;
                }
            });

            // The field and its summary both start from the stored SetPhoneNumberView string,
            // which is empty when nothing is stored.
            phoneNumberEditText = (EditTextPreference) findPreference("SetPhoneNumberView");
            phoneNumberEditText.setText(defaultSharedPreferences.getString("SetPhoneNumberView", ""));
            phoneNumberEditText.setSummary(defaultSharedPreferences.getString("SetPhoneNumberView", ""));
            // Returns false, but setText persists the text itself, so the stored value and the
            // summary stay equal.
            phoneNumberEditText.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference1, Object newValue) {
                    phoneNumberEditText.setText(newValue.toString());
                    phoneNumberEditText.setSummary(newValue.toString());
                    return false;
                }
            });
            timeTapSwitch = (SwitchPreference) findPreference("TimeEnableTap");
            // Any stored value without "Disable" starts the tap switch on. The default "Disable
            // Tap" starts it off.
            if (defaultSharedPreferences.getString("TimeCalendarTap", "Disable Tap").contains("Disable")) {
                timeTapSwitch.setChecked(false);
            } else {
                timeTapSwitch.setChecked(true);
            }
            timeTapSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference1, Object newValue) {
                    if (timeTapSwitch.isChecked()) {
                        timeTapSwitch.setChecked(false);
                    } else {
                        timeTapSwitch.setChecked(true);
                    }
                    return false;
                }
            });
            twentyFourHrSwitch = (SwitchPreference) findPreference("TimeSetToTwentyFourHr");
            // Stored strings containing "12", including the default "12 hr", mean 12-hour display
            // with the switch off.
            if (defaultSharedPreferences.getString("timeSettings", "12 hr").contains("12")) {
                twentyFourHrSwitch.setChecked(false);
            } else {
                twentyFourHrSwitch.setChecked(true);
            }
            twentyFourHrSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference1, Object newValue) {
                    if (twentyFourHrSwitch.isChecked()) {
                        twentyFourHrSwitch.setChecked(false);
                    } else {
                        twentyFourHrSwitch.setChecked(true);
                    }
                    return false;
                }
            });
            flashlightSeekBar = (SeekBarPreference) findPreference("FlashlightAutoOff");
            // Built from the stored flashlightSettings string. The default "150 Minutes" gives
            // "Auto Off After: 2 Hours 30 Minutes".
            flashlightSeekBar.setSummary(
                    "Auto Off After: " + flashLightSettingsStrFmt(defaultSharedPreferences.getString("flashlightSettings",
                            "150 Minutes")));
            flashlightSeekBar.setOnPreferenceChangeListener(new Preference
                    .OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference1, Object newValue) {
                    // newValue from a SeekBarPreference is an Integer. setValue stores it, and
                    // returning false stops the framework from applying it a second time.
                    Integer val = (Integer) newValue;
                    flashlightSeekBar.setValue(val);
                    // The summary is rebuilt from the flashlightSettings string in the default
                    // preferences, not from val.
                    preference1.setSummary("Auto Off After: " + flashLightSettingsStrFmt(
                            defaultSharedPreferences.getString("flashlightSettings", "150 Minutes")));
                    return false;
                }
            });

            navigateHomeSwitch = (SwitchPreference) findPreference("NavigateHomeTap");
            // The default "x" starts the switch off. Any stored value without an x starts it on.
            if (defaultSharedPreferences.getString("navigationBtnSetting", "x").contains("x")) {
                navigateHomeSwitch.setChecked(false);
            } else {
                navigateHomeSwitch.setChecked(true);
            }
            navigateHomeSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference1, Object newValue) {
                    if (navigateHomeSwitch.isChecked()) {
                        navigateHomeSwitch.setChecked(false);
                    } else {
                        navigateHomeSwitch.setChecked(true);
                    }
                    return false;
                }
            });

            messengerList = (ListPreference) findPreference("SelectMessengerApp");
            messengerList.setSummary(
                    defaultSharedPreferences.getString("SelectMessengerApp", "Default Messenger"));
            // The stored list is bracketed text separated by a comma and a space. For example,
            // "[Default Messenger, AppA]" loses its brackets, becomes "Default Messenger,AppA" and
            // splits into two entries. With nothing stored there is one entry, the default name.
            final String[] messengerAppList = sPrefOptions
                    .getString("selMessengerItems", "Default Messenger")
                    .replace("[", "")
                    .replace("]", "")
                    .replace(", ", ",")
                    .split(",");
            // The same array serves as both labels and values, so the stored value is the
            // displayed name.
            messengerList.setEntries(messengerAppList);
            messengerList.setEntryValues(messengerAppList);
            messengerList.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference1, Object newValue) {
                    // The summary follows only values present in the entries. Returning true lets
                    // the list store the pick either way.
                    final int newValueIndex = messengerList.findIndexOfValue(newValue.toString());
                    if (newValueIndex != -1)
                        messengerList.setSummary(newValue.toString());
                    return true;
                }
            });

            galleryList = (ListPreference) findPreference("SelectGalleryApp");
            galleryList.setSummary(
                    defaultSharedPreferences.getString("SelectGalleryApp", "Default Gallery"));
            // Parsed the same way as the messenger list, from selGalleryItems.
            final String[] galleryAppList = sPrefOptions
                    .getString("selGalleryItems", "Default Gallery")
                    .replace("[", "")
                    .replace("]", "")
                    .replace(", ", ",")
                    .split(",");
            galleryList.setEntries(galleryAppList);
            galleryList.setEntryValues(galleryAppList);
            galleryList.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference1, Object newValue) {
                    final int newValueIndex = galleryList.findIndexOfValue(newValue.toString());
                    if (newValueIndex != -1)
                        galleryList.setSummary(newValue.toString());
                    return true;
                }
            });
            // This row's key comes from a string resource rather than a literal.
            Preference send_feedback = findPreference(getString(R.string.key_send_feedback));
            send_feedback.setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference pref) {
                            sendFeedback(getActivity());
                            return true;
                        }
                    });
            // Final layout pass by tier. "Ad" hides the buy rows but keeps the ad toggle. "True"
            // hides the ad toggle as well. Anything else shows every Plus row with the normal
            // layouts.
            if (sPrefOptions.getString("SimplurPlus", "False").contains("Ad")) {
                findPreference("SimplurPlusFeatures")
                        .setLayoutResource(R.layout.layout_hide);
                findPreference("SimplurPlusCategory").setLayoutResource(R.layout.layout_hide);
                findPreference("BuySimplurPlus").setLayoutResource(R.layout.layout_hide);
            } else if (sPrefOptions.getString("SimplurPlus", "False").contains("True")) {
                findPreference("SimplurPlusFeatures").setLayoutResource(R.layout.layout_hide);
                findPreference("SimplurPlusCategory").setLayoutResource(R.layout.layout_hide);
                findPreference("BuySimplurPlus").setLayoutResource(R.layout.layout_hide);
                findPreference("ToggleSimplurPlusAds").setLayoutResource(R.layout.layout_hide);
            } else {
                findPreference("SimplurPlusCategory")
                        .setLayoutResource(findPreference("DisplayCategory")
                                .getLayoutResource());
                findPreference("SimplurPlusFeatures")
                        .setLayoutResource(findPreference("SendFeedback")
                                .getLayoutResource());
                findPreference("BuySimplurPlus")
                        .setLayoutResource(findPreference("SendFeedback")
                                .getLayoutResource());
                findPreference("ToggleSimplurPlusAds")
                        .setLayoutResource(findPreference("SendFeedback")
                                .getLayoutResource());
            }

            // Flips the first-time flag to "No" on the first open. Later opens leave it unchanged.
            if (sPrefOptions.getString("SimplurSettingsFirstTime", "Yes").contains("Yes")) {
                editor.putString("SimplurSettingsFirstTime", "No");
                editor.apply();
            }
        }

        /**
         * Tints a category's icon in place, and categories without an icon are skipped. The key
         * must name a PreferenceCategory, or the cast throws.
         */
        private void setPreferenceIconColor(String preferenceKey, int colorResId) {
            PreferenceCategory category =
                    (PreferenceCategory) findPreference(preferenceKey);
            Drawable icon = category.getIcon();
            if (icon != null) {
                DrawableCompat.setTint(icon, getResources().getColor(colorResId));
            }
        }

        /**
         * Opens an email chooser with a fixed subject and a footer listing the OS version, app
         * version, brand, model and manufacturer.
         */
        static void sendFeedback(Context context) {
            String body = null;
            try {
                // If the package lookup throws, body stays null and the intent carries no
                // prefilled text.
                body = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        0).versionName;
                body = "\n\n-----------------------------\nPlease don't remove this information\n Device OS: Android \n Device OS version: " +
                        Build.VERSION.RELEASE + "\n App Version: " + body + "\n Device Brand: " +
                        Build.BRAND + "\n Device Model: " + Build.MODEL + "\n Device Manufacturer: " + Build.MANUFACTURER;
            } catch (PackageManager.NameNotFoundException e) {
            }
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type narrows the chooser to apps that handle email messages.
            sendIntent.setType("message/rfc822");
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Query from Simplur");
            sendIntent.putExtra(Intent.EXTRA_TEXT, body);
            // Wrapping the intent in createChooser shows the picker every time, titled from the
            // choose_email_client string.
            context.startActivity(Intent.createChooser(sendIntent,
                    context.getString(R.string.choose_email_client)));
        }

        /**
         * Turns a minute count into words: minutes only below 60, otherwise hours followed by any
         * leftover minutes. For example, 1 gives "1 Minute", 45 gives "45 Minutes", 60 gives "1
         * Hour " with a trailing space, 61 gives "1 Hour 1 Minute" and 150 gives "2 Hours 30
         * Minutes". Zero returns null.
         */
        String flashLightSettingsStrFmt(String setting) {
            // Only the first word is parsed, so the setting must start with an integer or parseInt
            // throws.
            int autOffTime = Integer.parseInt(firstWord(setting));
            int hrs = autOffTime / 60, mins = autOffTime % 60;
            String stringOut = null;
            if (autOffTime < 60) {
                if (autOffTime == 1)
                    stringOut = mins + " Minute";
                else if (autOffTime == 0)
                    stringOut = null;
                else
                    stringOut = mins + " Minutes";
            } else {
                // In this branch autOffTime is at least 60, so hrs is at least 1 and stringOut is
                // set before any minutes are appended.
                if (hrs == 1)
                    stringOut = hrs + " Hour ";
                else if (hrs > 1)
                    stringOut = hrs + " Hours ";
                if (mins == 1)
                    stringOut += mins + " Minute";
                else if (mins != 0)
                    stringOut += mins + " Minutes";
            }
            return stringOut;
        }

        /**
         * Returns the text up to the first space, so "150 Minutes" gives "150".
         */
        public String firstWord(String text) {
            return (text + " ").split(" ")[0];
        }


        /**
         * Writes the marker "x" under ToggleSimplurPlusAds in the default preferences. It then
         * rebuilds the ad row, the background rows and the Plus layouts from the SimplurPlus
         * string as stored at call time.
         */
        void toggleSimplurPlusAdsClick() {
            final SharedPreferences sPrefOptions =
                    getActivity().getSharedPreferences("dataPrefOptions", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor =
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
            editor.putString("ToggleSimplurPlusAds", "x");
            editor.apply();
            // runPrefFnSel runs first, so the banner and ad space are refreshed before the rows
            // are laid out.
            runPrefFnSel(getActivity(), findPreference("ToggleSimplurPlusAds"), "ToggleSimplurPlusAds");
            // On the free tier the locked background row replaces the list, and the list value is
            // reset to "1".
            if (sPrefOptions.getString("SimplurPlus", "False").contains("False")) {
                findPreference("ChangeBackgroundPref").setVisible(true);
                findPreference("ChangeBackground").setVisible(false);
                ((ListPreference) findPreference("ChangeBackground")).setValue("1");
            } else {
                findPreference("ChangeBackgroundPref").setVisible(false);
                findPreference("ChangeBackground").setVisible(true);
            }

            // Dark display, background and hidden contacts get the normal layout on the Ad and
            // True tiers and the disabled layout on the free tier. The buy rows follow the same
            // split as in onCreatePreferences.
            if (sPrefOptions.getString("SimplurPlus", "False").contains("Ad")) {
                findPreference("SimplurPlusFeatures").setLayoutResource(R.layout.layout_hide);
                findPreference("SimplurPlusCategory").setLayoutResource(R.layout.layout_hide);
                findPreference("BuySimplurPlus").setLayoutResource(R.layout.layout_hide);
                findPreference("ToggleDarkDisplay").setLayoutResource(findPreference(
                        "SendFeedback").getLayoutResource());
                findPreference("ChangeBackground").setLayoutResource(findPreference(
                        "SendFeedback").getLayoutResource());
                findPreference("ToggleHideContactsView").setLayoutResource(findPreference(
                        "SendFeedback").getLayoutResource());
            } else if (sPrefOptions.getString("SimplurPlus", "False").contains("True")) {
                findPreference("SimplurPlusFeatures").setLayoutResource(R.layout.layout_hide);
                findPreference("SimplurPlusCategory").setLayoutResource(R.layout.layout_hide);
                findPreference("BuySimplurPlus").setLayoutResource(R.layout.layout_hide);
                findPreference("ToggleSimplurPlusAds").setLayoutResource(R.layout.layout_hide);
                findPreference("ToggleDarkDisplay").setLayoutResource(findPreference(
                        "SendFeedback").getLayoutResource());
                findPreference("ChangeBackground").setLayoutResource(findPreference(
                        "SendFeedback").getLayoutResource());
                findPreference("ToggleHideContactsView").setLayoutResource(findPreference(
                        "SendFeedback").getLayoutResource());
            } else {
                findPreference("SimplurPlusCategory").setLayoutResource(findPreference(
                        "DisplayCategory").getLayoutResource());
                findPreference("SimplurPlusFeatures").setLayoutResource(findPreference(
                        "SendFeedback").getLayoutResource());
                findPreference("BuySimplurPlus").setLayoutResource(findPreference(
                        "SendFeedback").getLayoutResource());
                findPreference("ToggleSimplurPlusAds").setLayoutResource(findPreference(
                        "SendFeedback").getLayoutResource());

                findPreference("ToggleDarkDisplay").setLayoutResource(R.layout.pref_child_disabled);
                findPreference("ChangeBackground").setLayoutResource(R.layout.pref_child_disabled);
                findPreference("ToggleHideContactsView").setLayoutResource(R.layout.pref_child_disabled);
            }
        }

        /**
         * Builds and shows the tier dialog, themed dark when selTheme contains NightM. buyOptions
         * true comes from the ad toggle while ads are on, and offers turning them off. false comes
         * from locked features and offers free use with ads.
         */
        private void setSimplurPlusDiag(String msg, final Boolean buyOptions) {
            AlertDialog.Builder builder1;
            SharedPreferences sPrefOptions =
                    getActivity().getSharedPreferences("dataPrefOptions", Context.MODE_PRIVATE);
            if (sPrefOptions.getString("selTheme", "White").contains("NightM")) {
                builder1 = new AlertDialog.Builder(new ContextThemeWrapper(contextThis,
                        R.style.myDialog_Dark));
            } else {
                builder1 = new AlertDialog.Builder(new ContextThemeWrapper(contextThis,
                        R.style.myDialog));
            }
            builder1.setTitle("Simplur Plus");
            builder1.setMessage(msg);
            // Both variants share the buy button, which closes the screen and writes "x" under
            // BuySimplurPlus in the default preferences.
            if (buyOptions) {
                builder1.setPositiveButton("Buy Simplur Plus ($0.99)",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                getActivity().onBackPressed();
                                SharedPreferences.Editor editor =
                                        PreferenceManager.getDefaultSharedPreferences(contextThis)
                                                .edit();
                                editor.putString("BuySimplurPlus", "x");
                                editor.apply();
                                dialog.dismiss();
                            }
                        });
                builder1.setNegativeButton("Just turn off Ads",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Paid-only settings are reverted first, and then the tier toggle
                                // runs and redraws the rows.
                                turnOffSimplurPlusFeatures();
                                toggleSimplurPlusAdsClick();
                                dialog.dismiss();
                            }
                        });
                builder1.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
            } else {
                builder1.setPositiveButton("Buy Simplur Plus ($0.99)",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                getActivity().onBackPressed();
                                SharedPreferences.Editor editor =
                                        PreferenceManager.getDefaultSharedPreferences(contextThis)
                                                .edit();
                                editor.putString("BuySimplurPlus", "x");
                                editor.apply();
                                dialog.dismiss();
                            }
                        });
                builder1.setNegativeButton("Use for Free (with Ads)",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Here only the tier toggle runs; the free tier has no paid
                                // settings left on to revert.
                                toggleSimplurPlusAdsClick();
                                dialog.dismiss();
                            }
                        });
                builder1.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
            }
            // Built from whichever of the two builders matched the theme, then shown at once.
            AlertDialog alert11 = builder1.create();
            alert11.show();
        }

        /**
         * Turns off dark display and hidden contacts and restores the three contact rows. The
         * loading panel is expanded when dark display was on or when the background value is not
         * "1".
         */
        void turnOffSimplurPlusFeatures() {
            if (((SwitchPreference) findPreference("ToggleDarkDisplay")).isChecked()) {
                ((SwitchPreference) findPreference("ToggleDarkDisplay")).setChecked(false);
                setOptionsRelLayoutHeightSel(relLayoutLoadingAnim, RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            if (!((ListPreference) findPreference("ChangeBackground")).getValue().equals("1")) {
                setOptionsRelLayoutHeightSel(relLayoutLoadingAnim, RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            if (((SwitchPreference) findPreference("ToggleHideContactsView")).isChecked()) {
                ((SwitchPreference) findPreference("ToggleHideContactsView")).setChecked(false);
                findPreference("ToggleRowContactsView")
                        .setLayoutResource(findPreference("SendFeedback")
                                .getLayoutResource());
                findPreference("SetStarredContactsFontSize")
                        .setLayoutResource(findPreference("SendFeedback")
                                .getLayoutResource());
                findPreference("ToggleStarredContactsUpperCase")
                        .setLayoutResource(findPreference("SendFeedback")
                                .getLayoutResource());
            }
        }

        /**
         * Acts only for keys containing ToggleSimplurPlusAds. It refreshes the banner through
         * initAds and then sets the row's text and the ad space. With ads on, the ad container
         * wraps its content and the list gets a 60 dp bottom margin, for example 180 px at density
         * 3.0. Otherwise both are zero.
         */
        void runPrefFnSel(Activity activity, Preference myPref, String prefKey) {
            final SharedPreferences sPrefOptions =
                    activity.getSharedPreferences("dataPrefOptions", Context.MODE_PRIVATE);
            if (prefKey.contains("ToggleSimplurPlusAds")) {
                initAds();
                if (sPrefOptions.getString("SimplurPlus", "False").contains("Ad")) {
                    myPref.setSummary("Simplur Plus Activated (Ads)");
                    myPref.setTitle("Turn off Ads");
                    setOptionsRelLayoutHeightSel(LinearLayout_adView,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    setOptionsScrollViewMarginBottom(fragment_container,
                            Math.round(convertDpToPx(context, 60)));
                } else {
                    myPref.setSummary("Simplur Plus is not Activated");
                    myPref.setTitle("Use Simplur Plus for Free (Ads)");
                    setOptionsRelLayoutHeightSel(LinearLayout_adView, 0);
                    setOptionsScrollViewMarginBottom(fragment_container, 0);
                }
            }
        }
    }
}
