/*
 * Runs a simplified home screen. It shows a clock and date, shortcut buttons for the dialer,
 * messaging, calculator, camera, gallery, browser, maps and a torch, up to ten starred contacts as
 * tap-to-dial tiles, and a searchable popup of installed apps with up to ten pinned favorites.
 * Settings arrive as changes to the default shared preferences; onSharedPreferenceChanged turns
 * them into state stored in the "dataPrefOptions" file and applies it to the views. The unlock
 * state is the SimplurPlus string ("False", "Ads" or "True"); contains() checks on it gate hiding
 * contacts, the dark display and ads, and it is reconciled with owned in-app purchases at startup.
 * Theme and background changes finish the activity and restart it with the intent saved in
 * onStart, after setting a goBackToSettings flag so the settings screen reopens. onCreate must
 * read preferences and set the theme before super.onCreate, then create the dialogs and views in
 * initVariables before any other method touches them.
 */
package com.zenrenia.simplur;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Unlock state kept as a string and saved in "dataPrefOptions": "True" after a purchase, "Ads"
     * when the ad-supported mode is on, otherwise "False". Most checks use contains(), so "Ads"
     * passes every test for "Ad" and every !contains("False") gate.
     */
    String SimplurPlus;
    LinearLayout lLayout_MainBackground = null;
    LinearLayout lLayout_Background_PopUp_Contacts = null;
    LinearLayout lLayout_Background_PopUp_AppsList = null;
    LinearLayout lLayout_Background_Remove_Pin = null;
    TextView btnTxt_PhoneNum01, btnTxt_Dialer01, btnTxt_Text, btnTxt_Contacts, btnTxt_Calculator, btnTxt_Flashlight, btnTxt_Camera, btnTxt_Gallery, btnTxt_ShowApps, btnTxt_navigationApp, btnTxt_internet;
    TextView contacts_name01, contacts_name02, contacts_name03, contacts_name04, contacts_name05, contacts_name06, contacts_name07, contacts_name08, contacts_name09, contacts_name10, textViewClock, textViewWeekDay, textViewMonthDay;
    Button btnContacts;
    RelativeLayout btn_contacts01, btn_flashlight01, btn_calculator01, btn_dialer01, btn_texts02, btn_camera01, btn_gallery01, btn_showApps, btn_navigationApp, btn_internet;
    ListView listViewContacts, lstView;
    ImageView btnOptions01, img_dialer01, img_texts02, img_calculator01, img_contacts01, img_flashlight01, img_camera01, img_gallery01, img_navigationApp, img_internet;
    CircleImageView contacts_image_view01, contacts_image_view02, contacts_image_view03, contacts_image_view04, contacts_image_view05, contacts_image_view06, contacts_image_view07, contacts_image_view08, contacts_image_view09, contacts_image_view10;
    /**
     * selAppIDstring is the package of the app last long-pressed in the apps list, read by the pin
     * and uninstall buttons of the pin popup. pinnedAppsIDStr is the comma-separated list of
     * pinned package names in display order, capped at ten by pinApp and saved under
     * "pinnedAppsIDStr".
     */
    String selAppIDstring, pinnedAppsIDStr;
    /**
     * Milliseconds per minute, used to turn the auto-off setting into a delay, e.g. "150 minutes"
     * × 60000 = 9,000,000 ms.
     */
    int minuteMillis = 60000;
    /**
     * flashlightDelayMilli[0] holds the current auto-off delay in milliseconds. Both arrays are
     * allocated in initVariables, which must run before btnWatcher_Flashlight writes the delay.
     */
    int[] flashlightDelayChange, flashlightDelayMilli;
    /**
     * Single torch on/off flag shared by the click handler, the toggle methods and
     * setFlashLightTheme; each toggle method updates it after changing the hardware.
     */
    boolean[] isFlashlightOn = {false};
    /**
     * Legacy camera handle used only below Lollipop. It is opened on demand, and it is released
     * and nulled when the torch goes off.
     */
    Camera cam;
    ArrayList<Contact> contactArrList;
    /**
     * Intent the activity was started with, captured in onStart; every restart path (finish()
     * followed by startActivity) reuses it.
     */
    Intent starterIntent;
    /**
     * Settings cached from preferences in onCreate and kept in step with storage by the preference
     * listener; several are tested with contains(), so only the key word in each value matters.
     */
    String contactSettings = "", timeSettings = "", flashlightSettings = "", navigationBtnSetting = "", showPhoneNumSetting = "", showContactsSetting = "", TimeCalendarTap = "", starredContactsFontSizeSetting = "", starredContactsTextCaseSetting = "", selMessenger = "", selGallery = "";
    /**
     * Popups created once in initVariables and reused for the activity's lifetime;
     * fnChangeBackground styles their views.
     */
    Dialog myDialog_addContacts, myDialog_appsList, myDialog_removePin;
    String[] selMessengerItems_Arr, selMessengerItemsPkgName_Arr, selGalleryItems_Arr, selGalleryItemsPkgName_Arr;
    /**
     * Phone number per starred-contact tile. null marks an empty tile; "N/A" marks a starred
     * contact without a phone number, whose tile opens the contact card instead of the dialer.
     */
    String phoneNum01 = null, phoneNum02 = null, phoneNum03 = null, phoneNum04 = null, phoneNum05 = null, phoneNum06 = null, phoneNum07 = null, phoneNum08 = null, phoneNum09 = null, phoneNum10 = null;
    /**
     * Contact id per tile, 0 when nothing was assigned. initContactsDisplay does not clear these,
     * so a tile counts as filled only when its phone field is also non-null.
     */
    long starredContactID01 = 0, starredContactID02 = 0, starredContactID03 = 0, starredContactID04 = 0, starredContactID05 = 0, starredContactID06 = 0, starredContactID07 = 0, starredContactID08 = 0, starredContactID09 = 0, starredContactID10 = 0;
    /**
     * Clock receiver, held so it can be unregistered before a new one is registered and again in
     * onStop.
     */
    BroadcastReceiver _broadcastReceiver;
    SearchView searchTextView, searchTextView_AppsList;
    /**
     * Set at the start of loadApps; launchAppByID and onResume use it afterwards.
     */
    PackageManager packageManager;
    LinearLayout date00 = null;
    private AlarmManagerBroadcastReceiver alarm;
    /**
     * selBackground[0] is the resource id (a color or a drawable) applied to the main background
     * and saved as "BackgroundColorMain".
     */
    final int[] selBackground = {0, 0};
    String selTheme = "";
    /**
     * Backgrounds selectable from settings. The "ChangeBackground" preference stores a 1-based
     * index into this array, e.g. "1" → "White", "3" → "Brown", "14" → "Camo Dark".
     */
    String[] bgNames = {"White", "Black", "Brown", "Orange", "Gray", "Yellow", "Red", "Green", "Blue", "Pink", "Purple", "USA", "Camo", "Camo Dark"};
    /**
     * Launcher activities from the last full app load; onResume compares only its size.
     */
    List<ResolveInfo> availableApps;
    /**
     * Sorted app list shown in the apps popup. null means it must be rebuilt on the next loadApps
     * call.
     */
    public ArrayList<AppInfo> apps;
    public appsAdapter adapter;
    private static final String LICENSE_KEY = "YOUR_BASE64_LICENSE_KEY";
    private static final String MERCHANT_ID = "YOUR_MERCHANT_ID";
    private BillingProcessor bp;
    /**
     * Set only by onBillingInitialized; runFn_SimplurPlusBuy refuses to start a purchase until
     * then.
     */
    private boolean readyToPurchase = false;
    boolean recreateBool = true;
    /**
     * Most recently created activity, set in initVariables and returned by getActivity.
     */
    private static MainActivity instance;
    /**
     * In-app product whose ownership sets SimplurPlus to "True".
     */
    private static final String PRODUCT_ID = "com.zenrenia.simplur.plus";
    /**
     * Messenger choices as three parallel lists: label, package name and icon share an index.
     * Index 0 is the default entry, whose package string equals its label.
     */
    final List<String> selMessengerItems = new ArrayList<String>();
    final List<String> selMessengerItemsPkgName = new ArrayList<String>();
    final List<Drawable> selMessengerIcons = new ArrayList<Drawable>();
    /**
     * Gallery choices, kept in the same parallel layout as the messenger lists, with the default
     * entry at index 0.
     */
    final List<String> selGalleryItems = new ArrayList<String>();
    final List<String> selGalleryItemsPkgName = new ArrayList<String>();
    final List<Drawable> selGalleryIcons = new ArrayList<Drawable>();
    /**
     * Starred-contact name size in sp: 16, 18 or 20.
     */
    final float[] setTextSize = new float[1];
    /**
     * Whether the current theme draws text shadows. fnChangeBackground sets it and
     * setFlashLightTheme reads it unboxed, so it must be set before the torch look is first
     * applied.
     */
    Boolean setTextShadow;
    /**
     * The ten contact name views, filled once in btnWatcher_options so that size and letter-case
     * changes can be applied in a loop.
     */
    final List<TextView> contactNameViews = new ArrayList<TextView>();

    /**
     * Startup order: read settings, pick the theme, inflate, look up views, apply the theme to
     * them, wire the buttons, then set up ads and billing and reconcile the unlock state with
     * owned purchases.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Preferences come from two files: "dataPrefOptions" holds most app state, and the default
        // file holds what the settings screen writes. All are read before super.onCreate because
        // the theme taken from selTheme must be set before the activity inflates its views.
        SharedPreferences sPrefDataOptions3 = getApplicationContext().getSharedPreferences("dataPrefOptions", 0);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        selTheme = sPrefDataOptions3.getString("selTheme", bgNames[0]);
        selBackground[0] = sPrefDataOptions3.getInt("BackgroundColorMain", android.R.color.white);
        contactSettings = sPrefDataOptions3.getString("contactSettings", "2 Rows");
        timeSettings = defaultSharedPreferences.getString("timeSettings", "12 hr");
        flashlightSettings = defaultSharedPreferences.getString("flashlightSettings", "150 minutes");
        navigationBtnSetting = defaultSharedPreferences.getString("navigationBtnSetting", "x");
        starredContactsFontSizeSetting = sPrefDataOptions3.getString("starredContactsFontSizeSetting", "Normal");
        starredContactsTextCaseSetting = defaultSharedPreferences.getString("starredContactsTextCaseSetting", "default");
        selMessenger = sPrefDataOptions3.getString("selMessenger", "Default Messenger");
        selGallery = sPrefDataOptions3.getString("selGallery", "Default Gallery");
        showPhoneNumSetting = defaultSharedPreferences.getString("showPhoneNumSetting", "Show Phone Number");
        showContactsSetting = sPrefDataOptions3.getString("showContactsSetting", "Show Contacts");
        TimeCalendarTap = defaultSharedPreferences.getString("TimeCalendarTap", "Disable Tap");
        pinnedAppsIDStr = sPrefDataOptions3.getString("pinnedAppsIDStr", "");
        SimplurPlus = sPrefDataOptions3.getString("SimplurPlus", "False");

        // Step 1 only chooses the window theme (notchless or not); it has to precede
        // super.onCreate and setContentView to take effect.
        setUpTheme("1");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // initVariables creates the dialogs and looks up every view, so it must run before
        // initLauncher, setUpTheme("2") and the button wiring, all of which use those fields.
        initVariables();
        // Starts the background app-list load and fills the starred-contact tiles.
        initLauncher();
        // Step 2 applies background, tints and contacts visibility to the views just looked up.
        setUpTheme("2");
        // btnWatcher_options also fills contactNameViews and builds the messenger and gallery
        // lists that the texts and gallery buttons look up on tap.
        btnWatcher_options();
        btnWatcher_changeNum();

        btnWatcher_Calculator();
        // Creates the alarm helper, computes the auto-off delay and forces the torch off so
        // isFlashlightOn starts as false.
        btnWatcher_Flashlight();
        btnWatcher_Contacts();
        btnWatcher_navigationApp();
        btnWatcher_openCalendar();
        btnWatcher_openClock();
        btnWatcher_foldContacts();
        btnWatcher_Dialer();
        btnWatcher_Texts02();
        btnWatcher_Camera();
        btnWatcher_Gallery();
        btnWatcher_internet();
        btnWatcher_removePin();

        // Shows or hides the ad views from the stored SimplurPlus value; the billing checks below
        // confirm ownership only afterwards.
        initAds();
        // Only a warning is shown; billing setup below still runs.
        if (!BillingProcessor.isIabServiceAvailable(this)) {
            showToast("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
        }
        // Billing callbacks: a new purchase or a restored purchase of PRODUCT_ID sets SimplurPlus
        // to "True" and saves it, and the branches shown restart the activity so the unlocked
        // layout applies.
        bp = new BillingProcessor(this, LICENSE_KEY, MERCHANT_ID, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                // Only the unlock product counts; any other product id leaves the state untouched.
                if (PRODUCT_ID.equals(productId)) {
                    showToast("Simplur Plus Purchased");
                    SimplurPlus = "True";
                    SharedPreferences sPrefGoBackToOptions = getApplicationContext().getSharedPreferences("dataPrefOptions", 0);
                    SharedPreferences.Editor editGoBackToOptions = sPrefGoBackToOptions.edit();
                    editGoBackToOptions.putString("SimplurPlus", SimplurPlus);
                    editGoBackToOptions.apply();
                    MainActivity.this.finish();
                    startActivity(starterIntent);
                }
            }

            @Override
            public void onPurchaseHistoryRestored() {
                // The owned-product list is turned into text and searched, so any list whose text
                // contains PRODUCT_ID matches.
                if (String.valueOf(bp.listOwnedProducts()).contains(PRODUCT_ID)) {
                    if (!SimplurPlus.equals("True")) {
                        showToast("Simplur Plus Activated");
                        // The earlier mode is noted before it is overwritten: the activity
                        // restarts only when ads mode was on, while "False" becomes "True" in
                        // place.
                        boolean isAdsActive = SimplurPlus.contains("Ad");
                        SimplurPlus = "True";
                        SharedPreferences sPrefGoBackToOptions = getApplicationContext().getSharedPreferences("dataPrefOptions", 0);
                        SharedPreferences.Editor editGoBackToOptions = sPrefGoBackToOptions.edit();
                        editGoBackToOptions.putString("SimplurPlus", SimplurPlus);
                        editGoBackToOptions.apply();
                        if (isAdsActive) {
                            MainActivity.this.finish();
                            startActivity(starterIntent);
                        }
                    }
                }
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
            }

            @Override
            public void onBillingInitialized() {
                // Gate read by chkBool_readyToPurchase; until this runs, purchase requests show a
                // toast and return.
                readyToPurchase = true;
            }
        });
        bp.initialize();
        bp.loadOwnedPurchasesFromGoogle();
        // Owned purchases are checked straight after loading. A match stores "True"; otherwise a
        // stored "True" is downgraded to "False" while "Ads" and "False" are kept. In both
        // branches the value is written back.
        if (String.valueOf(bp.listOwnedProducts()).contains(PRODUCT_ID)) {
            SimplurPlus = "True";
            SharedPreferences sPrefGoBackToOptions = getApplicationContext().getSharedPreferences("dataPrefOptions", 0);
            SharedPreferences.Editor editGoBackToOptions = sPrefGoBackToOptions.edit();
            editGoBackToOptions.putString("SimplurPlus", SimplurPlus);
            editGoBackToOptions.apply();
        } else {
            // Example: a stored "True" with no matching owned product becomes "False"; a stored
            // "Ads" stays "Ads".
            if (SimplurPlus.equals("True")) {
                SimplurPlus = "False";
            }
            SharedPreferences sPrefGoBackToOptions = getApplicationContext().getSharedPreferences("dataPrefOptions", 0);
            SharedPreferences.Editor editGoBackToOptions = sPrefGoBackToOptions.edit();
            editGoBackToOptions.putString("SimplurPlus", SimplurPlus);
            editGoBackToOptions.apply();
        }

        // Registered after all views and state exist, because the handler touches them; onDestroy
        // unregisters it.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
        // Reopens the settings screen if the previous instance finished itself with the
        // goBackToSettings flag set.
        goBackToSettings();
    }

    /**
     * Switches between "False" and "Ads" only when not purchased; with "True" the value is saved
     * unchanged. The value is saved before update_adView1 shows or hides the ad views, e.g.
     * "False" → "Ads" loads ads in both popups.
     */
    void toggleAdsOnClick() {
        if (!SimplurPlus.contains("True")) {
            if (SimplurPlus.contains("Ad")) {
                SimplurPlus = "False";
            } else {
                SimplurPlus = "Ads";
            }
        }
        SharedPreferences sPrefDataNew = getApplicationContext().getSharedPreferences("dataPrefOptions", 0);
        SharedPreferences.Editor editGoData = sPrefDataNew.edit();
        editGoData.putString("SimplurPlus", SimplurPlus);
        editGoData.apply();
        vibrate();
        update_adView1();
    }

    /**
     * Turns settings-screen preference changes into actions. Most keys act as triggers: their own
     * value is ignored, a separate stored setting is flipped instead, written back through editGo,
     * and applied to the views. Writing back to the default file fires this listener again under
     * the other key, which no branch handles.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPref, String key) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editGo = defaultSharedPreferences.edit();
        SharedPreferences sPrefOptions = getApplicationContext().getSharedPreferences("dataPrefOptions", Context.MODE_PRIVATE);
        // Nothing runs while "SimplurSettingsFirstTime" in "dataPrefOptions" still contains "Yes",
        // which is also its default.
        if (!sPrefOptions.getString("SimplurSettingsFirstTime", "Yes").contains("Yes")) {

            // Button-style key: it is cleared to "" before acting. The change event caused by
            // clearing it fails the non-empty check, so each press starts the purchase once.
            if (key.equals("BuySimplurPlus") && !defaultSharedPreferences.getString("BuySimplurPlus", "").equals("")) {
                editGo.putString("BuySimplurPlus", "");
                editGo.apply();
                runFn_SimplurPlusBuy();
            }
            // Same clear-then-act pattern as the purchase key; it switches between "False" and
            // "Ads".
            if (key.equals("ToggleSimplurPlusAds") && !defaultSharedPreferences.getString("ToggleSimplurPlusAds", "").equals("")) {
                editGo.putString("ToggleSimplurPlusAds", "");
                editGo.apply();
                toggleAdsOnClick();
            }
            // toggleDarkDisplay restarts the activity when the unlock state allows the change.
            if (key.equals("ToggleDarkDisplay")) {
                toggleDarkDisplay();
            }
            if (key.equals("ChangeBackground")) {
                // The stored value is a 1-based index into bgNames, e.g. "3" → bgNames[2] =
                // "Brown". setBackground then saves the choice and restarts the activity.
                showToast("Background set to " + bgNames[Integer.parseInt(defaultSharedPreferences.getString("ChangeBackground", "1")) - 1]);
                setBackground(bgNames[Integer.parseInt(defaultSharedPreferences.getString("ChangeBackground", "1")) - 1]);
            }
            if (key.equals("ToggleHideContactsView")) {
                // Hiding contacts requires SimplurPlus other than "False". The stored
                // showContactsSetting is flipped, e.g. "Hide Contacts" → "Show Contacts".
                if (!SimplurPlus.contains("False")) {
                    if (!sPrefOptions.getString("showContactsSetting", "Show Contacts").contains("Show Contacts")) {
                        showHideContactsRadioButtons("Show Contacts");
                        // The row layout is applied on a later main-loop pass, after
                        // show_hideContacts has set the two-row weights, so a one-row choice then
                        // replaces them with 13 and 72.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (contactSettings.equals("1 Row")) {
                                    setContactsRow("1 Row");
                                } else {
                                    setContactsRow("2 Rows");
                                }
                            }
                        }, 1);
                    } else {
                        showHideContactsRadioButtons("Hide Contacts");
                    }
                }
            }
            if (key.equals("ToggleRowContactsView")) {
                // Flips between one and two rows of starred contacts based on the stored
                // "contactSettings" value.
                if (!sPrefOptions.getString("contactSettings", "2 Rows").contains("2 Rows")) {
                    setContactsRow("2 Rows");
                } else {
                    setContactsRow("1 Row");
                }
            }
            if (key.equals("SetStarredContactsFontSize")) {
                // Maps "1", "2" and "3" to 16, 18 and 20 sp; any other value keeps the previous
                // size and label.
                if (defaultSharedPreferences.getString("SetStarredContactsFontSize", "1").equals("1")) {
                    starredContactsFontSizeSetting = "Normal";
                    setTextSize[0] = 16f;
                }
                if (defaultSharedPreferences.getString("SetStarredContactsFontSize", "1").equals("2")) {
                    starredContactsFontSizeSetting = "Large";
                    setTextSize[0] = 18f;
                }
                if (defaultSharedPreferences.getString("SetStarredContactsFontSize", "1").equals("3")) {
                    starredContactsFontSizeSetting = "X - Large";
                    setTextSize[0] = 20f;
                }

                // The size label is saved to the default file and every name view is resized at
                // once.
                editGo.putString("starredContactsFontSizeSetting", starredContactsFontSizeSetting);
                editGo.apply();
                for (TextView tv : contactNameViews) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, setTextSize[0]);
                }
            }
            if (key.equals("ToggleStarredContactsUpperCase")) {
                // Flips the stored case setting: "default" keeps names as typed, and any other
                // value ("x") shows them in capitals.
                if (!defaultSharedPreferences.getString("starredContactsTextCaseSetting", "default").contains("default")) {
                    starredContactsTextCaseSetting = "default";
                } else {
                    starredContactsTextCaseSetting = "x";
                }
                editGo.putString("starredContactsTextCaseSetting", starredContactsTextCaseSetting);
                editGo.apply();
                for (TextView tv : contactNameViews) {
                    if (!starredContactsTextCaseSetting.equals("default")) {
                        tv.setAllCaps(true);
                    } else {
                        tv.setAllCaps(false);
                    }
                }
            }
            if (key.equals("HidePhoneNumberView")) {
                // Flips the stored visibility, e.g. "Show Phone Number" → "Hide Phone Number",
                // then applies it.
                if (!defaultSharedPreferences.getString("showPhoneNumSetting", "Show Phone Number").contains("Show")) {
                    showPhoneNumSetting = "Show Phone Number";
                } else {
                    showPhoneNumSetting = "Hide Phone Number";
                }
                editGo.putString("showPhoneNumSetting", showPhoneNumSetting);
                editGo.apply();
                show_hideSetPhoneNum(showPhoneNumSetting);
            }
            if (key.equals("SetPhoneNumberView")) {
                // The phone-number label mirrors whatever text the settings screen stored.
                btnTxt_PhoneNum01.setText(defaultSharedPreferences.getString("SetPhoneNumberView", ""));
            }
            if (key.equals("TimeEnableTap")) {
                // Flips whether tapping the clock or the date opens the alarm and calendar apps.
                if (!defaultSharedPreferences.getString("TimeCalendarTap", "Disable Tap").contains("Disable")) {
                    TimeCalendarTap = "Disable Tap";
                } else {
                    TimeCalendarTap = "Enable Tap";
                }
                editGo.putString("TimeCalendarTap", TimeCalendarTap);
                editGo.apply();
            }
            if (key.equals("TimeSetToTwentyFourHr")) {
                // Flips between 12 hr and 24 hr and re-registers the clock receiver with the new
                // format.
                if (!defaultSharedPreferences.getString("timeSettings", "12 hr").contains("12")) {
                    timeSettings = "12 hr";
                } else {
                    timeSettings = "24 hr";
                }
                editGo.putString("timeSettings", timeSettings);
                editGo.apply();
                updateTimeView();
            }
            if (key.equals("FlashlightAutoOff")) {
                // Slider value, default 50, read as an int.
                int selValRes = defaultSharedPreferences.getInt("FlashlightAutoOff", 50);

                // map the slider position to minutes
                int showValRes = selValRes;
                // Piecewise mapping: 0–19 doubles (10 → 20), 20–75 triples (50 → 150, matching the
                // stored default), and 76–100 uses 12 × value − 660 (76 → 252, 100 → 540). The
                // step between 19 → 38 and 20 → 60 is where the first two pieces meet; values
                // above 100 pass through unchanged.
                if (selValRes <= 19) {
                    showValRes = 2 * selValRes;
                }
                if (selValRes > 19 && selValRes <= 75) {
                    showValRes = 3 * selValRes;
                }
                if (selValRes > 75 && selValRes <= 100) {
                    showValRes = (12 * selValRes) - 660;
                }
                // Position 0 would give 0 minutes, so it is raised to 1.
                if (selValRes == 0) {
                    showValRes = showValRes + 1;
                }
                // Minutes are stored as "<n> minutes" and the delay is recomputed from the first
                // word, e.g. 150 → 9,000,000 ms. The new delay applies the next time the torch is
                // switched on.
                flashlightSettings = showValRes + " minutes";
                flashlightDelayMilli[0] = Integer.parseInt(firstWord(flashlightSettings)) * minuteMillis;
                editGo.putString("flashlightSettings", flashlightSettings);
                editGo.apply();
            }
            if (key.equals("NavigateHomeTap")) {
                // Flips the navigation button between opening maps ("x") and navigating home
                // ("default"), and relabels it to match.
                if (!defaultSharedPreferences.getString("navigationBtnSetting", "x").contains("x")) {
                    navigationBtnSetting = "x";
                    btnTxt_navigationApp.setText(R.string.googleMaps);
                } else {
                    navigationBtnSetting = "default";
                    btnTxt_navigationApp.setText(R.string.goHome);
                }
                editGo.putString("navigationBtnSetting", navigationBtnSetting);
                editGo.apply();
            }

            // The settings screen stores a label; setSelMessenger saves it, and the texts button
            // later finds the package at the same position in selMessengerItems.
            if (key.equals("SelectMessengerApp")) {
                String msgAppString = defaultSharedPreferences.getString("SelectMessengerApp", "Default Messenger");
                setSelMessenger(msgAppString);
                showToast("Default Messenger set to\n" + msgAppString);
            }
            // Same flow for the gallery: the label is saved, and the gallery button finds its
            // package by position.
            if (key.equals("SelectGalleryApp")) {
                String galleryAppString = defaultSharedPreferences.getString("SelectGalleryApp", "Default Gallery");
                setSelGallery(galleryAppString);
                showToast("Default Gallery set to\n" + galleryAppString);
            }
        }
    }


    /**
     * Destroys both ad views and releases billing, then drops the preference listener so this
     * instance gets no further settings callbacks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((AdView) myDialog_appsList.findViewById(R.id.adView)).destroy();
        ((AdView) myDialog_addContacts.findViewById(R.id.adView)).destroy();
        if (bp != null) {
            bp.release();
        }
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * True only after billing has finished initializing.
     */
    public boolean chkBool_readyToPurchase() {
        return readyToPurchase;
    }

    /**
     * Starts the purchase flow for PRODUCT_ID; its result comes back through onActivityResult into
     * the billing handler. If the product is already "True", the state is saved, the
     * goBackToSettings flag is set, ads are hidden and the activity restarts so settings reopen.
     */
    public void runFn_SimplurPlusBuy() {
        if (!chkBool_readyToPurchase()) {
            showToast("Billing not initialized.");
            return;
        }
        bp.purchase(MainActivity.this, PRODUCT_ID);
        vibrate();
        if (SimplurPlus.equals("True")) {
            SharedPreferences sPrefGoBackToOptions = getApplicationContext().getSharedPreferences("dataPrefOptions", 0);
            SharedPreferences.Editor editGoBackToOptions1 = sPrefGoBackToOptions.edit();
            editGoBackToOptions1.putString("SimplurPlus", SimplurPlus);
            editGoBackToOptions1.apply();
            SharedPreferences.Editor editGoBackToOptions = sPrefGoBackToOptions.edit();
            editGoBackToOptions.putString("goBackToSettings", "True.BuySimplurPlus");
            editGoBackToOptions.apply();
            update_adView1();
            MainActivity.this.finish();
            startActivity(starterIntent);
        }
    }

    /**
     * Shows and loads a banner in both the apps-list popup and the add-contact popup when
     * SimplurPlus contains "Ad", and pauses and hides them otherwise. The popups must already
     * exist, so this runs after initVariables.
     */
    void initAds() {
        if (SimplurPlus.contains("Ad")) {
            MobileAds.initialize(MainActivity.this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            // One request is built and loaded into both banners.
            AdRequest adRequest = new AdRequest.Builder().build();
            ((AdView) myDialog_appsList.findViewById(R.id.adView)).resume();
            ((AdView) myDialog_addContacts.findViewById(R.id.adView)).resume();
            ((AdView) myDialog_appsList.findViewById(R.id.adView)).setVisibility(View.VISIBLE);
            ((AdView) myDialog_addContacts.findViewById(R.id.adView)).setVisibility(View.VISIBLE);
            ((AdView) myDialog_appsList.findViewById(R.id.adView)).loadAd(adRequest);
            ((AdView) myDialog_addContacts.findViewById(R.id.adView)).loadAd(adRequest);
        } else {
            // The ads branch above casts without a null check, so both popup layouts must contain
            // R.id.adView; only this branch tolerates a missing view.
            if (myDialog_appsList.findViewById(R.id.adView) != null) {
                ((AdView) myDialog_appsList.findViewById(R.id.adView)).pause();
                ((AdView) myDialog_appsList.findViewById(R.id.adView)).setVisibility(View.GONE);
            }if (myDialog_addContacts.findViewById(R.id.adView) != null) {
                ((AdView) myDialog_addContacts.findViewById(R.id.adView)).pause();
                ((AdView) myDialog_addContacts.findViewById(R.id.adView)).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates the three popup dialogs first, because several views below are looked up inside
     * them, then caches every main-screen view. Must run before any other setup step.
     */
    public void initVariables() {
        instance = this;

        myDialog_addContacts = new Dialog(MainActivity.this);
        myDialog_addContacts.setContentView(R.layout.activity_popupcontacts);

        myDialog_removePin = new Dialog(MainActivity.this);
        myDialog_removePin.setContentView(R.layout.activity_popupapp_remove_pin);

        myDialog_appsList = new Dialog(MainActivity.this);
        myDialog_appsList.setContentView(R.layout.activity_applist);

        btn_contacts01 = (RelativeLayout) findViewById(R.id.btn_contacts01);
        btn_flashlight01 = (RelativeLayout) findViewById(R.id.btn_flashlight01);
        btn_calculator01 = (RelativeLayout) findViewById(R.id.btn_calculator01);
        btn_dialer01 = (RelativeLayout) findViewById(R.id.btn_dialer01);
        btn_texts02 = (RelativeLayout) findViewById(R.id.btn_texts02);
        btn_camera01 = (RelativeLayout) findViewById(R.id.btn_camera01);
        btn_gallery01 = (RelativeLayout) findViewById(R.id.btn_gallery01);
        btn_showApps = (RelativeLayout) findViewById(R.id.btn_showApps);
        btn_navigationApp = (RelativeLayout) findViewById(R.id.btn_navigationApp);
        btn_internet = (RelativeLayout) findViewById(R.id.btn_internet);

        btnTxt_PhoneNum01 = (TextView) findViewById(R.id.txt_phoneNum01);
        btnTxt_Dialer01 = (TextView) findViewById(R.id.btnTxt_Dialer);
        btnTxt_Text = (TextView) findViewById(R.id.btnTxt_Text);
        btnTxt_Calculator = (TextView) findViewById(R.id.btnTxt_Calculator);
        btnTxt_Contacts = (TextView) findViewById(R.id.btnTxt_Contacts);
        btnTxt_Flashlight = (TextView) findViewById(R.id.btnTxt_Flashlight);
        btnTxt_Camera = (TextView) findViewById(R.id.btnTxt_Camera);
        btnTxt_Gallery = (TextView) findViewById(R.id.btnTxt_Gallery);
        btnTxt_ShowApps = (TextView) findViewById(R.id.btnTxt_ShowApps);
        btnTxt_navigationApp = (TextView) findViewById(R.id.btnTxt_navigationApp);
        btnTxt_internet = (TextView) findViewById(R.id.btnTxt_internet);

        contacts_name01 = (TextView) findViewById(R.id.contacts_name01);
        contacts_name02 = (TextView) findViewById(R.id.contacts_name02);
        contacts_name03 = (TextView) findViewById(R.id.contacts_name03);
        contacts_name04 = (TextView) findViewById(R.id.contacts_name04);
        contacts_name05 = (TextView) findViewById(R.id.contacts_name05);
        contacts_name06 = (TextView) findViewById(R.id.contacts_name06);
        contacts_name07 = (TextView) findViewById(R.id.contacts_name07);
        contacts_name08 = (TextView) findViewById(R.id.contacts_name08);
        contacts_name09 = (TextView) findViewById(R.id.contacts_name09);
        contacts_name10 = (TextView) findViewById(R.id.contacts_name10);

        textViewClock = (TextView) findViewById(R.id.textViewClock);
        textViewWeekDay = (TextView) findViewById(R.id.date01);
        textViewMonthDay = (TextView) findViewById(R.id.date02);

        img_dialer01 = (ImageView) findViewById(R.id.btnImg_Dialer);
        img_texts02 = (ImageView) findViewById(R.id.btnImg_Text);
        img_contacts01 = (ImageView) findViewById(R.id.btnImg_Contacts);
        img_flashlight01 = (ImageView) findViewById(R.id.btnImg_Flashlight);
        img_calculator01 = (ImageView) findViewById(R.id.btnImg_Calculator);
        img_gallery01 = (ImageView) findViewById(R.id.btnImg_Gallery);
        img_camera01 = (ImageView) findViewById(R.id.btnImg_Camera);
        img_navigationApp = (ImageView) findViewById(R.id.btnImg_navigationApp);
        img_internet = (ImageView) findViewById(R.id.btnImg_internet);
        lLayout_MainBackground = (LinearLayout) findViewById(R.id.lLayout_Background);
        lLayout_Background_PopUp_Contacts = (LinearLayout) myDialog_addContacts.findViewById(R.id.lLayout_Background_PopUp_Contacts);
        lLayout_Background_PopUp_AppsList = (LinearLayout) myDialog_appsList.findViewById(R.id.lLayout_Background_PopUp_AppsList);
        lLayout_Background_Remove_Pin = (LinearLayout) myDialog_removePin.findViewById(R.id.lLayout_Background_Remove_Pin);
        btnOptions01 = (ImageView) findViewById(R.id.btn_options01);
        date00 = (LinearLayout) findViewById(R.id.date00);
        btnContacts = (Button) myDialog_addContacts.findViewById(R.id.btncontacts);
        contacts_image_view01 = (CircleImageView) findViewById(R.id.contacts_image_view01);
        contacts_image_view02 = (CircleImageView) findViewById(R.id.contacts_image_view02);
        contacts_image_view03 = (CircleImageView) findViewById(R.id.contacts_image_view03);
        contacts_image_view04 = (CircleImageView) findViewById(R.id.contacts_image_view04);
        contacts_image_view05 = (CircleImageView) findViewById(R.id.contacts_image_view05);
        contacts_image_view06 = (CircleImageView) findViewById(R.id.contacts_image_view06);
        contacts_image_view07 = (CircleImageView) findViewById(R.id.contacts_image_view07);
        contacts_image_view08 = (CircleImageView) findViewById(R.id.contacts_image_view08);
        contacts_image_view09 = (CircleImageView) findViewById(R.id.contacts_image_view09);
        contacts_image_view10 = (CircleImageView) findViewById(R.id.contacts_image_view10);
        // Allocated here so btnWatcher_Flashlight and the preference listener can write the delay
        // into them.
        flashlightDelayChange = new int[1];
        flashlightDelayMilli = new int[1];
    }

    /**
     * The app list loads on a background thread while the contact tiles are filled on the caller's
     * thread.
     */
    void initLauncher() {
        new LoadAppsTask().execute();
        initContactsDisplay();
    }

    /**
     * Pushes the top half down by the status bar height so content starts below it; both the light
     * and the dark styling call this.
     */
    public void setLightStatusBar() {
        LinearLayout rLayout = (LinearLayout) findViewById(R.id.tophalf_linearlayout);
        setMargins(rLayout, 0, getStatusBarHeight(), 0, 0);
    }

    /**
     * Step "1" chooses the window theme and must run before super.onCreate. Any other step applies
     * background colors and contacts visibility to the inflated views, so it must run after
     * initVariables.
     */
    void setUpTheme(String stepNum) {
        if (stepNum.equals("1")) {
            if (selTheme.contains("Notchless")) {
                setTheme(R.style.AppTheme_Light_Notchless);
            } else {
                setTheme(R.style.AppTheme_Light);
            }
        } else {
            fnChangeBackground();
            // When contacts are shown, the row count is applied one main-loop pass later, so it
            // replaces the two-row weights that show_hideContacts has just set.
            if (showContactsSetting.contains("Show Contacts")) {
                showHideContactsRadioButtons("Show Contacts");
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (contactSettings.equals("1 Row")) {
                            setContactsRow("1 Row");
                        } else {
                            setContactsRow("2 Rows");
                        }
                    }
                }, 1);
            } else {
                showHideContactsRadioButtons("Hide Contacts");
            }
        }
    }

    /**
     * Consumes the goBackToSettings flag written before a self-restart (values such as
     * "True.Background2"). It is reset to "False" first so the reopen happens only once, and
     * settings open 200 ms later.
     */
    private void goBackToSettings() {
        SharedPreferences sPrefGoBackToOptions = getApplicationContext().getSharedPreferences("dataPrefOptions", Context.MODE_PRIVATE);
        SharedPreferences.Editor editGoBackToOptions = sPrefGoBackToOptions.edit();
        if (sPrefGoBackToOptions.getString("goBackToSettings", "False").contains("True")) {
            editGoBackToOptions.putString("goBackToSettings", "False");
            editGoBackToOptions.apply();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    openSettings();
                }
            }, 200);
        }
    }

    /**
     * Refreshes the ads, then sizes the ad containers: wrap-content in ads mode, zero height
     * otherwise. Falling back to "False" also resets contacts to shown and, for any theme that is
     * not white or that uses night mode, switches to the white background, which restarts the
     * activity.
     */
    private void update_adView1() {
        initAds();
        if (SimplurPlus.contains("Ad")) {
            setOptionsRelLayoutHeightSel(myDialog_addContacts.findViewById(R.id.LinearLayout_adView), RelativeLayout.LayoutParams.WRAP_CONTENT);
            setOptionsRelLayoutHeightSel(myDialog_appsList.findViewById(R.id.LinearLayout_adView), RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else {
            setOptionsRelLayoutHeightSel(myDialog_addContacts.findViewById(R.id.LinearLayout_adView), 0);
            setOptionsRelLayoutHeightSel(myDialog_appsList.findViewById(R.id.LinearLayout_adView), 0);
            if (SimplurPlus.contains("False")) {
                SharedPreferences sPrefDataNew = getApplicationContext().getSharedPreferences("dataPrefOptions", Context.MODE_PRIVATE);
                SharedPreferences.Editor editGoData = sPrefDataNew.edit();
                editGoData.putString("showContactsSetting", "Show Contacts");
                editGoData.apply();
                if (!selTheme.contains("White") || selTheme.contains("NightM")) {
                    // The night suffix is removed before setBackground so it is not carried over,
                    // while Notchless is kept, e.g. "Blue_Notchless_NightM" → "Blue_Notchless" →
                    // saved as "White_Notchless".
                    selTheme = selTheme.replace("_NightM", "");
                    setBackground("White");
                }
            }
        }
    }

    /**
     * Resets all ten tiles to the "+"/Add placeholder and clears every phone number; fn_Contacts
     * then refills them from the starred contacts. Tiles beyond the starred count stay
     * placeholders and act as add buttons.
     */
    private void initContactsDisplay() {
        initContactsDisplaySel(contacts_image_view01, contacts_name01);
        initContactsDisplaySel(contacts_image_view02, contacts_name02);
        initContactsDisplaySel(contacts_image_view03, contacts_name03);
        initContactsDisplaySel(contacts_image_view04, contacts_name04);
        initContactsDisplaySel(contacts_image_view05, contacts_name05);
        initContactsDisplaySel(contacts_image_view06, contacts_name06);
        initContactsDisplaySel(contacts_image_view07, contacts_name07);
        initContactsDisplaySel(contacts_image_view08, contacts_name08);
        initContactsDisplaySel(contacts_image_view09, contacts_name09);
        initContactsDisplaySel(contacts_image_view10, contacts_name10);
        // Clearing the numbers is what marks a tile empty; the contact ids keep their old values
        // and are only checked together with these.
        phoneNum01 = null;
        phoneNum02 = null;
        phoneNum03 = null;
        phoneNum04 = null;
        phoneNum05 = null;
        phoneNum06 = null;
        phoneNum07 = null;
        phoneNum08 = null;
        phoneNum09 = null;
        phoneNum10 = null;
        fn_Contacts();
    }

    /**
     * The placeholder icon gets the light or dark tint so it stays visible on the current
     * background.
     */
    private void initContactsDisplaySel(CircleImageView contacts_image_viewX, TextView contacts_nameX) {
        contacts_image_viewX.setImageDrawable(getResources().getDrawable(R.drawable.ic_plus));
        contacts_nameX.setText(R.string.txtAdd);
        setImgViewTint(contacts_image_viewX);
    }

    /**
     * Writes the time and date once, then replaces the clock receiver so that a single one is
     * registered. Example at 15:07: "h:mm a" gives "3:07 PM" and "H:mm" gives "15:07".
     */
    void updateTimeView() {
        textViewClock.setText("");
        SimpleDateFormat _sdfWatchTime;
        if (timeSettings.contains("12")) {
            _sdfWatchTime = new SimpleDateFormat("h:mm a");
        } else {
            _sdfWatchTime = new SimpleDateFormat("H:mm");
        }
        final SimpleDateFormat _sdfDateWeekDay = new SimpleDateFormat("EEE");
        final SimpleDateFormat _sdfDateMonthDay = new SimpleDateFormat("MMM. d");
        textViewClock.setText(_sdfWatchTime.format(new Date()));
        textViewWeekDay.setText(_sdfDateWeekDay.format(new Date()));
        textViewMonthDay.setText(_sdfDateMonthDay.format(new Date()));
        // The previous receiver is unregistered first; without this, two receivers would be
        // updating the clock.
        if (_broadcastReceiver != null) {
            unregisterReceiver(_broadcastReceiver);
        }
        _broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0)
                    textViewClock.setText(_sdfWatchTime.format(new Date()));
                textViewWeekDay.setText(_sdfDateWeekDay.format(new Date()));
                textViewMonthDay.setText(_sdfDateMonthDay.format(new Date()));
            }
        };
        // ACTION_TIME_TICK is sent once a minute, so the clock changes on minute boundaries.
        registerReceiver(_broadcastReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public void onStart() {
        super.onStart();
        // starterIntent is captured here, before any restart path uses it; updateTimeView
        // registers the receiver that onStop removes.
        starterIntent = getIntent();
        updateTimeView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Nulling the field after unregistering stops updateTimeView from unregistering the same
        // receiver a second time, which would throw.
        if (_broadcastReceiver != null) {
            unregisterReceiver(_broadcastReceiver);
            _broadcastReceiver = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        myDialog_addContacts.dismiss();
        myDialog_removePin.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both popups are closed on resume as well as on pause.
        myDialog_addContacts.dismiss();
        myDialog_removePin.dismiss();
        // Contact tiles are reloaded on every resume, picking up stars changed in other apps.
        initContactsDisplay();
        // The cached app list is rebuilt only when the number of launcher activities changes; e.g.
        // one newly installed app makes the counts differ by one. A change that keeps the count
        // the same does not trigger a reload.
        if (availableApps == null || availableApps.size() != packageManager.queryIntentActivities(new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER), 0).size()) {
            // Locks the same monitor as the synchronized loadApps, so this reset cannot interleave
            // with the background load started by LoadAppsTask.
            synchronized (this) {
                availableApps = null;
                apps = null;
                loadApps();
            }
        }
    }

    /**
     * Adds or removes the "_NightM" suffix on selTheme, e.g. "Blue" ↔ "Blue_NightM", saves it with
     * the goBackToSettings flag and restarts. With SimplurPlus "False" the theme is left
     * unchanged.
     */
    void toggleDarkDisplay() {
        SharedPreferences sPrefDataNew = getApplicationContext().getSharedPreferences("dataPrefOptions", Context.MODE_PRIVATE);
        SharedPreferences.Editor editGoData = sPrefDataNew.edit();
        if (!SimplurPlus.contains("False")) {
            if (selTheme.contains("NightM")) {
                selTheme = selTheme.replace("_NightM", "");
            } else {
                selTheme = selTheme + "_NightM";
            }
            editGoData.putString("selTheme", selTheme);
            editGoData.putString("goBackToSettings", "True.Background1");
            editGoData.apply();
            MainActivity.this.finish();
            startActivity(starterIntent);
        } else {
            recreateBool = false;
        }
    }

    /**
     * Only views whose layout params support margins are changed; other views are left as they
     * are.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Asks for both contact permissions together, with request code 101, when either is missing.
     * Below Android 6 nothing is requested.
     */
    public void requestAllAppPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSIONS = {
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.WRITE_CONTACTS,
            };
            if (!hasPermissions(this, PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, 101);
            }
        }
    }

    /**
     * Returns true for a null context or permission array, and false as soon as one permission is
     * not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Shows the phone number text saved by the settings screen.
     */
    public void btnWatcher_changeNum() {
        EditText tmpFmtNum = new EditText(this);
        tmpFmtNum.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        tmpFmtNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        ((TextView) findViewById(R.id.txt_phoneNum01)).setText(defaultSharedPreferences.getString("SetPhoneNumberView", ""));
    }

    /**
     * Opens the system dialer with no number filled in.
     */
    public void btnWatcher_Dialer() {
        btn_dialer01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_DIAL);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                vibrate();
            }
        });
    }

    /**
     * Opens the chosen messenger: its label is looked up in selMessengerItems and the package at
     * the same index is launched. The default entry's package string is its label, which names no
     * installed package, so it falls through to the system messaging app; an uninstalled choice
     * does the same.
     */
    public void btnWatcher_Texts02() {
        btn_texts02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (selMessenger.equals("Default Messenger")) {
                    intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_APP_MESSAGING);
                }
                int selIndex = selMessengerItems.indexOf(selMessenger);
                intent = selIndex >= 0 ? rtnIntentSelPackageName(selMessengerItemsPkgName.get(selIndex)) : null;
                // A null intent also covers a package with no launcher activity. In that case
                // selMessenger reverts to the default for this session only, since nothing is
                // saved here.
                if (intent != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    vibrate();
                } else {
                    selMessenger = "Default Messenger";
                    Intent intent1 = new Intent(Intent.ACTION_MAIN);
                    intent1.addCategory(Intent.CATEGORY_APP_MESSAGING);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                    vibrate();
                }
            }
        });
    }

    /**
     * Returns the launch intent for a package, or null if it is not installed or is disabled;
     * getLaunchIntentForPackage can itself return null for a package without a launcher activity.
     */
    Intent rtnIntentSelPackageName(String selectedPackageName) {
        Intent packageNameIntent = null;
        if (isPackageInstalled(selectedPackageName, getPackageManager())) {
            packageNameIntent = getPackageManager().getLaunchIntentForPackage(selectedPackageName);
        }
        return packageNameIntent;
    }

    /**
     * An installed but disabled app counts as not installed; a missing package lands in the catch
     * and also returns false.
     */
    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        boolean installed = false;
        try {
            if (packageManager.getApplicationInfo(packageName, 0).enabled) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Scans installed packages once, at setup, for labels starting with "calcul" in any case (e.g.
     * "Calculator"). On tap it tries the calculator category intent first, then the first scanned
     * package, and shows an error dialog if neither starts.
     */
    public void btnWatcher_Calculator() {
        final ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        final PackageManager pm = getPackageManager();
        List<PackageInfo> packs = pm.getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            if (p.applicationInfo.loadLabel(pm).toString().toLowerCase().startsWith("calcul")) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("appName", p.applicationInfo.loadLabel(pm));
                map.put("packageName", p.packageName);
                items.add(map);
            }
        }
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_CALCULATOR);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        btn_calculator01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Only the first match is tried, in the order getInstalledPackages returned
                    // them.
                    if (items.size() >= 1) {
                        String _packageName = (String) items.get(0).get("packageName");
                        Intent _intent = pm.getLaunchIntentForPackage(_packageName);
                        if (_intent != null) {
                            try {
                                _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(_intent);
                            } catch (ActivityNotFoundException ex) {
                                couldNotFindCalc_Diag();
                            }
                        } else {
                            couldNotFindCalc_Diag();
                        }
                    } else {
                        couldNotFindCalc_Diag();
                    }
                }
                vibrate();
            }
        });
    }

    /**
     * Both the main contacts button and the button inside the add-contact popup open the system
     * contacts list.
     */
    public void btnWatcher_Contacts() {
        btn_contacts01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                vibrate();
            }
        });
        btnContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                vibrate();
            }
        });
    }

    /**
     * Passes the auto-off delay in milliseconds to the alarm helper created in
     * btnWatcher_Flashlight; if the helper is missing, a toast is shown instead.
     */
    public void onetimeTimer(int timerMilliSec) {
        Context context = this.getApplicationContext();

        if (alarm != null) {
            alarm.setOnetimeTimer(context, timerMilliSec);
        } else {
            Toast.makeText(MainActivity.this, "Alarm is null", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes the application context to the alarm helper's CancelAlarm; shows a toast if the
     * helper is missing.
     */
    public void cancelRepeatingTimer() {
        Context context = this.getApplicationContext();
        if (alarm != null) {
            alarm.CancelAlarm(context);
        } else {
            Toast.makeText(MainActivity.this, "Alarm is null", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates the alarm helper, computes the delay from the stored setting (e.g. "150 minutes" →
     * 9,000,000 ms), and switches the torch off so the flag and the button look start from off.
     */
    public void btnWatcher_Flashlight() {
        this.alarm = new AlarmManagerBroadcastReceiver();
        flashlightDelayMilli[0] = Integer.parseInt(firstWord(flashlightSettings)) * minuteMillis;
        turnOffFlashLight();
        final Handler handler = new Handler();
        btn_flashlight01.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handler.removeCallbacksAndMessages(null);
                // cancelRepeatingTimer runs before every toggle, and onetimeTimer runs only if the
                // torch ended up on.
                cancelRepeatingTimer();
                // Lollipop and later go through CameraManager; older releases use the legacy
                // Camera API.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    toggleFlashLight_L();
                } else {
                    toggleFlashLight_preL();
                }
                if (isFlashlightOn[0]) {
                    onetimeTimer(flashlightDelayMilli[0]);
                    // Example: with a 150-minute delay the toast reads "Flashlight auto off after"
                    // followed by "2 Hours 30 Minutes".
                    Toast.makeText(MainActivity.this, "Flashlight auto off after\n" + flashLightSettingsStrFmt(flashlightSettings), Toast.LENGTH_LONG).show();
                    setFlashLightTheme("On");
                } else {
                    setFlashLightTheme("Off");
                }
                vibrate();
            }
        });
    }

    /**
     * Formats the minutes in the first word of the setting for display: 1 → "1 Minute", 45 → "45
     * Minutes", 60 → "1 Hour ", 61 → "1 Hour 1 Minute", 150 → "2 Hours 30 Minutes", 0 → null.
     * Hours are the whole division by 60 and minutes the remainder.
     */
    String flashLightSettingsStrFmt(String flashlightSettingsStr) {
        String flashlightSettingsStr2;
        int totalMin = Integer.parseInt(firstWord(flashlightSettingsStr));
        int displayHour = totalMin / 60;
        int displayMinutes = totalMin % 60;

        if (totalMin < 60) {
            if (totalMin == 1) {
                flashlightSettingsStr2 = displayMinutes + " Minute";
            } else if (totalMin == 0) {
                flashlightSettingsStr2 = null;
            } else {
                flashlightSettingsStr2 = displayMinutes + " Minutes";
            }
        } else {
            flashlightSettingsStr2 = null;
            if (displayHour == 1) {
                flashlightSettingsStr2 = displayHour + " Hour ";
            } else if (displayHour > 1) {
                flashlightSettingsStr2 = displayHour + " Hours ";
            }
            if (displayMinutes == 1) {
                flashlightSettingsStr2 += displayMinutes + " Minute";
            } else if (displayMinutes != 0) {
                flashlightSettingsStr2 += displayMinutes + " Minutes";
            }
        }
        return flashlightSettingsStr2;
    }


    /**
     * Opens a camera app in still-photo mode.
     */
    public void btnWatcher_Camera() {
        btn_camera01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                vibrate();
            }
        });
    }

    /**
     * Same lookup as the texts button, over the gallery lists, falling back to the system gallery
     * category.
     */
    public void btnWatcher_Gallery() {
        btn_gallery01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (selGallery.equals("Default Gallery")) {
                    intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_APP_GALLERY);
                }
                // The saved label is found among the gallery labels, and the package at the same
                // index is launched if it is still installed and has a launcher activity.
                int selIndex = selGalleryItems.indexOf(selGallery);
                intent = selIndex >= 0 ? rtnIntentSelPackageName(selGalleryItemsPkgName.get(selIndex)) : null;
                if (intent != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    vibrate();
                } else {
                    // Fallback: selGallery reverts to the default for this session without being
                    // saved.
                    selGallery = "Default Gallery";
                    Intent intent1 = new Intent(Intent.ACTION_MAIN);
                    intent1.addCategory(Intent.CATEGORY_APP_GALLERY);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                    vibrate();
                }
            }
        });
    }

    /**
     * Each tap re-sorts and rebinds the app list (loadApps rebuilds it only when it is null),
     * refreshes the pinned row and opens the popup.
     */
    public void btnWatcher_ShowApps() {
        btn_showApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadApps();
                updatePinnedAppsDispl();
                showApps(v);
                vibrate();
            }
        });
    }

    /**
     * With "default" the button starts navigation home in the maps app; otherwise it opens the
     * maps web page.
     */
    public void btnWatcher_navigationApp() {
        btn_navigationApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navigationBtnSetting.equals("default")) {
                    openNavigationApp(true);
                } else {
                    openNavigationApp(false);
                }
            }
        });
    }

    /**
     * Offers a chooser of browsers for the fixed start page.
     */
    public void btnWatcher_internet() {
        btnTxt_internet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"));
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(browserIntent, "Browse with"));
                vibrate();
            }
        });
    }

    /**
     * Keeps the choice in memory, applies it, and saves it as "showContactsSetting".
     */
    void showHideContactsRadioButtons(String selRadioButton) {
        showContactsSetting = selRadioButton;
        show_hideContacts(selRadioButton, "x");
        SharedPreferences sPrefHideContacts = getApplicationContext().getSharedPreferences("dataPrefOptions", Context.MODE_PRIVATE);
        SharedPreferences.Editor editHideContacts = sPrefHideContacts.edit();
        editHideContacts.putString("showContactsSetting", selRadioButton);
        editHideContacts.apply();
    }

    /**
     * Any value containing "Hide" makes the number invisible while it still takes up its space;
     * btnWatcher_options passes the short forms "Show" and "Hide".
     */
    public void show_hideSetPhoneNum(String phoneNumSetting) {

        if ((phoneNumSetting.equals("Hide Phone Number")) || phoneNumSetting.contains("Hide")) {
            btnTxt_PhoneNum01.setVisibility(View.INVISIBLE);
        } else {
            btnTxt_PhoneNum01.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits vertical space between the contacts block and the bottom half with layout weights.
     * Shown uses 25 and 60, hidden uses 0 and 85, so the total stays 85 and hiding gives all of it
     * to the buttons.
     */
    public void show_hideContacts(String contactSettings, String contactSettingsRow2) {
        // contacts stay visible unless hidden with Simplur Plus
        if ((!contactSettings.equals("Hide Contacts") && !contactSettings.contains("Hide")) || SimplurPlus.contains("False")) {
            LinearLayout.LayoutParams contactsParams = (LinearLayout.LayoutParams) findViewById(R.id.contacts_linearlayout).getLayoutParams();
            contactsParams.weight = 25;
            findViewById(R.id.contacts_linearlayout).setLayoutParams(contactsParams);

            LinearLayout.LayoutParams bottomHalfParams = (LinearLayout.LayoutParams) findViewById(R.id.bottomhalf_linearlayout).getLayoutParams();
            bottomHalfParams.weight = 60;
            findViewById(R.id.bottomhalf_linearlayout).setLayoutParams(bottomHalfParams);

        } else {
            LinearLayout.LayoutParams contactsParams = (LinearLayout.LayoutParams) findViewById(R.id.contacts_linearlayout).getLayoutParams();
            contactsParams.weight = 0;
            findViewById(R.id.contacts_linearlayout).setLayoutParams(contactsParams);

            LinearLayout.LayoutParams bottomHalfParams = (LinearLayout.LayoutParams) findViewById(R.id.bottomhalf_linearlayout).getLayoutParams();
            bottomHalfParams.weight = 85;
            findViewById(R.id.bottomhalf_linearlayout).setLayoutParams(bottomHalfParams);

        }
        // The options button is resized on a later main-loop pass, giving the weight change a
        // chance to be measured first.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                updateBtnView_Options();
            }
        }, 1);
    }


    /**
     * runContactFold sets contactSettings as a side effect, so it must run before the value is
     * saved; the options button is resized afterwards for the new height.
     */
    public void setContactsRow(String selRadioButton) {
        SharedPreferences sPrefContacts = getApplicationContext().getSharedPreferences("dataPrefOptions", Context.MODE_PRIVATE);
        SharedPreferences.Editor editContacts = sPrefContacts.edit();
        runContactFold(selRadioButton);
        editContacts.putString("contactSettings", contactSettings);
        editContacts.apply();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                updateBtnView_Options();
            }
        }, 1);
    }

    /**
     * Makes the options button square by setting its width to its measured height. Before the
     * first layout the measured height is 0, which is why the callers delay this call and
     * onWindowFocusChanged repeats it.
     */
    public void updateBtnView_Options() {
        ViewGroup.LayoutParams btnLayoutParams1 = btnOptions01.getLayoutParams();
        btnLayoutParams1.width = btnOptions01.getMeasuredHeight();
        btnOptions01.setLayoutParams(btnLayoutParams1);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // By the time the window gains focus the views have been measured, so the square size is
        // correct here.
        updateBtnView_Options();
    }


    /**
     * Rebuilds the messenger choices from scratch: the default entry first, then each package from
     * a fixed list that is installed and enabled, with labels, packages and icons kept
     * index-aligned. The lists are saved in their toString form, e.g. "[Default Messenger]" when
     * nothing else is installed, and copied into arrays.
     */
    public void updateSelMessengerSpinner() {
        selMessengerItems.clear();
        selMessengerItems.add("Default Messenger");
        selMessengerItemsPkgName.clear();
        selMessengerItemsPkgName.add("Default Messenger");
        selMessengerIcons.clear();
        selMessengerIcons.add(getResources().getDrawable(R.drawable.ic_texts));
        setupUpdateItems("com.whatsapp", "WhatsApp", "Messenger");
        setupUpdateItems("com.facebook.orca", "Facebook Messenger", "Messenger");
        setupUpdateItems("com.facebook.mlite", "Facebook Messenger Lite", "Messenger");
        setupUpdateItems("org.telegram.messenger", "Telegram", "Messenger");
        setupUpdateItems("org.thunderdog.challegram", "Telegram X", "Messenger");
        setupUpdateItems("jp.naver.line.android", "Line", "Messenger");
        setupUpdateItems("com.linecorp.linelite", "Line Lite", "Messenger");
        setupUpdateItems("com.skype.raider", "Skype", "Messenger");
        setupUpdateItems("com.skype.m2", "Skype Lite", "Messenger");
        setupUpdateItems("com.discord", "Discord", "Messenger");
        setupUpdateItems("com.google.android.talk", "Hangouts", "Messenger");
        setupUpdateItems("com.google.android.apps.messaging", "Google LLC - Messages", "Messenger");
        setupUpdateItems("com.viber.voip", "Viber Messenger", "Messenger");
        setupUpdateItems("com.groupme.android", "GroupMe", "Messenger");
        setupUpdateItems("com.tencent.mm", "WeChat", "Messenger");
        setupUpdateItems("com.snapchat.android", "Snapchat", "Messenger");
        setupUpdateItems("org.thoughtcrime.securesms", "Signal Private Messenger", "Messenger");
        SharedPreferences sPrefMessengers = getApplicationContext().getSharedPreferences("dataPrefOptions", Context.MODE_PRIVATE);
        SharedPreferences.Editor editMessengers = sPrefMessengers.edit();
        editMessengers.putString("selMessengerItems", String.valueOf(selMessengerItems));
        editMessengers.putString("selMessengerItemsPkgName", String.valueOf(selMessengerItemsPkgName));
        editMessengers.apply();
        selMessengerItems_Arr = new String[selMessengerItems.size()];
        selMessengerItems_Arr = selMessengerItems.toArray(selMessengerItems_Arr);
        selMessengerItemsPkgName_Arr = new String[selMessengerItemsPkgName.size()];
        selMessengerItemsPkgName_Arr = selMessengerItemsPkgName.toArray(selMessengerItemsPkgName_Arr);
    }

    /**
     * Same rebuild for gallery apps: the default entry first, then each installed and enabled
     * package from a fixed list, saved as list text and copied into arrays.
     */
    public void updateSelGallerySpinner() {
        selGalleryItems.clear();
        selGalleryItems.add("Default Gallery");
        selGalleryItemsPkgName.clear();
        selGalleryItemsPkgName.add("Default Gallery");
        selGalleryIcons.clear();
        selGalleryIcons.add(getResources().getDrawable(R.drawable.ic_gallery));
        setupUpdateItems("com.google.android.apps.photos", "Google Photos", "Gallery");
        setupUpdateItems("com.google.android.apps.photosgo", "Gallery Go", "Gallery");
        setupUpdateItems("com.threestar.gallery", "SB studio - Gallery", "Gallery");
        setupUpdateItems("com.diune.pictures", "Piktures", "Gallery");
        setupUpdateItems("com.atomicadd.fotos", "A+ Gallery", "Gallery");
        setupUpdateItems("kr.co.ladybugs.fourto", "FOTO Gallery", "Gallery");
        setupUpdateItems("com.fstop.photo", "F-Stop Gallery", "Gallery");
        setupUpdateItems("com.simplemobiletools.gallery", "Simple Gallery", "Gallery");
        setupUpdateItems("us.koller.cameraroll", "Camera Roll - Gallery", "Gallery");
        setupUpdateItems("com.franco.focus", "Focus - Picture Gallery", "Gallery");
        setupUpdateItems("com.sarang.photos.video.quickpic", "Quick Gallery", "Gallery");
        setupUpdateItems("com.gallery.photo.gallerypro", "Gallery Photos & Videos - Gallery", "Gallery");
        setupUpdateItems("photography.photo.gallery", "HD Camera - Gallery", "Gallery");
        setupUpdateItems("photography.blackgallery.android", "gallery - Gallery", "Gallery");
        setupUpdateItems("com.pics.photography.photogalleryhd.gallery", "GamoZone - Gallery", "Gallery");
        setupUpdateItems("com.tclhz.gallery", "Cloud Innovation Studio - Gallery", "Gallery");
        setupUpdateItems("com.photo.gallery.photo.albums", "GALLERY PRO - Gallery", "Gallery");
        setupUpdateItems("com.securegallery.simplegallery.advancegallery", "Ai Gallery - Gallery", "Gallery");
        setupUpdateItems("com.galleria.galleryapp.gallery", "Prixel.Studio - Gallery", "Gallery");
        setupUpdateItems("com.sec.android.gallery3d", "Samsung Gallery", "Gallery");
        setupUpdateItems("com.amazon.clouddrive.photos", "Amazon Photos", "Gallery");
        setupUpdateItems("com.sourcefixxer.gallery", "Smart Gallery", "Gallery");
        setupUpdateItems("com.loop.gallery", "Loop Infinity - Gallery", "Gallery");
        setupUpdateItems("co.slidebox", "Slidebox", "Gallery");
        setupUpdateItems("app.galleryx", "1Gallery", "Gallery");
        setupUpdateItems("com.franco.focus.lite", "Focus Go", "Gallery");
        SharedPreferences sPrefGallery = getApplicationContext().getSharedPreferences("dataPrefOptions", Context.MODE_PRIVATE);
        SharedPreferences.Editor editGallerys = sPrefGallery.edit();
        editGallerys.putString("selGalleryItems", String.valueOf(selGalleryItems));
        editGallerys.putString("selGalleryItemsPkgName", String.valueOf(selGalleryItemsPkgName));
        editGallerys.apply();
        selGalleryItems_Arr = new String[selGalleryItems.size()];
        selGalleryItems_Arr = selGalleryItems.toArray(selGalleryItems_Arr);
        selGalleryItemsPkgName_Arr = new String[selGalleryItemsPkgName.size()];
        selGalleryItemsPkgName_Arr = selGalleryItemsPkgName.toArray(selGalleryItemsPkgName_Arr);
    }

    /**
     * Appends one entry to all three lists of the chosen group, or to none, so the lists stay
     * aligned. Any group name other than "Gallery" selects the messenger lists.
     */
    public void setupUpdateItems(String pkgNameSel, String pkgNameSelFmt, String itemsWhich) {
        if (itemsWhich.equals("Gallery")) {
            if (isPackageInstalled(pkgNameSel, getPackageManager())) {
                selGalleryItems.add(pkgNameSelFmt);
                selGalleryItemsPkgName.add(pkgNameSel);
                selGalleryIcons.add(rtnIconDrawableFromPackageName(pkgNameSel));
            }
        } else {
            if (isPackageInstalled(pkgNameSel, getPackageManager())) {
                selMessengerItems.add(pkgNameSelFmt);
                selMessengerItemsPkgName.add(pkgNameSel);
                selMessengerIcons.add(rtnIconDrawableFromPackageName(pkgNameSel));
            }
        }
    }

    /**
     * Returns null, after printing the stack trace, for a package that cannot be found.
     */
    public Drawable rtnIconDrawableFromPackageName(String packageName) {
        Drawable icon = null;
        try {
            icon = getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * The view's parent must be a RelativeLayout, because its layout params are cast to that type;
     * height 0 collapses the view, and WRAP_CONTENT restores it.
     */
    void setOptionsRelLayoutHeightSel(RelativeLayout theRelLayout, int selectedHeight) {
        RelativeLayout.LayoutParams theRelLayoutParams = (RelativeLayout.LayoutParams) theRelLayout.getLayoutParams();
        theRelLayoutParams.height = selectedHeight;
        theRelLayout.setLayoutParams(theRelLayoutParams);
    }

    /**
     * Wires the popup backdrops and the options button, builds the messenger and gallery choices,
     * and applies the stored navigation label, phone-number visibility, contacts visibility, name
     * size and letter case. Each call appends the ten name views to contactNameViews; onCreate
     * calls it once.
     */
    public void btnWatcher_options() {

        // Taps on the area around a popup's content close that popup.
        myDialog_appsList.findViewById(R.id.layoutContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog_appsList.dismiss();
            }
        });
        myDialog_appsList.findViewById(R.id.layoutContainer0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog_appsList.dismiss();
            }
        });
        myDialog_addContacts.findViewById(R.id.layoutContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog_addContacts.dismiss();
            }
        });
        myDialog_addContacts.findViewById(R.id.layoutContainer0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog_addContacts.dismiss();
            }
        });

        final SharedPreferences sPrefOptions = getApplicationContext().getSharedPreferences("dataPrefOptions", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editGoBackToOptions = sPrefOptions.edit();
        btnOptions01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                // A manual open clears any pending goBackToSettings flag, so a later start does
                // not reopen settings again.
                if (sPrefOptions.getString("goBackToSettings", "False").contains("True")) {
                    editGoBackToOptions.putString("goBackToSettings", "False");
                    editGoBackToOptions.apply();
                }
                openSettings();
            }
        });

        // Built here so the texts and gallery buttons can resolve the stored choice from the first
        // tap.
        updateSelMessengerSpinner();
        updateSelGallerySpinner();
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Only "default" changes the label here; otherwise the layout's own text stays.
        if (navigationBtnSetting.equals("default")) {
            btnTxt_navigationApp.setText(R.string.goHome);
        }
        // The visibility helpers receive short forms and only test for the word "Hide".
        if (showPhoneNumSetting.contains("Show")) {
            show_hideSetPhoneNum("Show");
        } else {
            show_hideSetPhoneNum("Hide");
        }
        if (showContactsSetting.equals("Show Contacts")) {
            show_hideContacts("Show", "");
        } else {
            show_hideContacts("Hide", "");
        }
        contactNameViews.add(contacts_name01);
        contactNameViews.add(contacts_name02);
        contactNameViews.add(contacts_name03);
        contactNameViews.add(contacts_name04);
        contactNameViews.add(contacts_name05);
        contactNameViews.add(contacts_name06);
        contactNameViews.add(contacts_name07);
        contactNameViews.add(contacts_name08);
        contactNameViews.add(contacts_name09);
        contactNameViews.add(contacts_name10);
        // Reads the size label from the default file: "Normal" 16, "Large" 18, "X - Large" 20 sp,
        // anything else 16.
        switch (defaultSharedPreferences.getString("starredContactsFontSizeSetting", "Normal")) {
            case "Normal": {
                setTextSize[0] = 16f;
                break;
            }
            case "Large": {
                setTextSize[0] = 18f;
                break;
            }
            case "X - Large": {
                setTextSize[0] = 20f;
                break;
            }
            default: {
                setTextSize[0] = 16f;
                break;
            }
        }
        for (TextView tv : contactNameViews) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, setTextSize[0]);
            // Capitals are only switched on here; otherwise names keep the layout's case.
            if (!starredContactsTextCaseSetting.equals("default")) {
                tv.setAllCaps(true);
            }
        }
    }

    /**
     * Checks ownership again before opening settings: an owned product turns any non-"True" value
     * into "True" and hides ads, restarting only from "Ads". The choice lists are rebuilt and
     * saved so they match the installed apps, then MySettingsActivity starts.
     */
    private void openSettings() {
        if (String.valueOf(bp.listOwnedProducts()).contains(PRODUCT_ID)) {
            if (!SimplurPlus.equals("True")) {
                boolean adsActive = SimplurPlus.contains("Ad");
                SimplurPlus = "True";
                SharedPreferences sPrefGoBackToOptions = getApplicationContext().getSharedPreferences("dataPrefOptions", 0);
                SharedPreferences.Editor editGoBackToOptions = sPrefGoBackToOptions.edit();
                editGoBackToOptions.putString("SimplurPlus", SimplurPlus);
                editGoBackToOptions.apply();
                update_adView1();
                if (adsActive) {
                    MainActivity.this.finish();
                    startActivity(starterIntent);
                }
            }
        }
        updateSelMessengerSpinner();
        updateSelGallerySpinner();
        Intent goToMySettings = new Intent(this, MySettingsActivity.class);
        startActivity(goToMySettings);
    }

    public void btnWatcher_options1() {
    }

    /**
     * A clock tap opens the alarm list only when tapping is enabled in settings and on Android 4.4
     * or later.
     */
    public void btnWatcher_openClock() {
        textViewClock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeCalendarTap.contains("Enable")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        vibrate();
                    }
                }
            }
        });
    }

    /**
     * A date tap opens the calendar at the current moment, by appending the current time in
     * milliseconds to the calendar provider's "time" path.
     */
    public void btnWatcher_openCalendar() {
        date00.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeCalendarTap.contains("Enable")) {
                    long startMillis = System.currentTimeMillis();
                    Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
                    builder.appendPath("time");
                    ContentUris.appendId(builder, startMillis);
                    Intent intent = new Intent(Intent.ACTION_VIEW).setData(builder.build());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    vibrate();
                }
            }
        });
    }

    /**
     * Binds one contact tile. A filled tile (phone not null and id not 0) dials the number on tap,
     * or opens the contact card when the number is "N/A", and asks to unstar on long-press. An
     * empty tile opens the add-contact popup on tap, and its long-press only consumes the event.
     */
    public void btnWatcher_setUpContacts(String phoneNum, RelativeLayout selContactView, long selContactID) {
        selContactView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (selContactID != 0 && phoneNum != null) {
                    dialog_AreYouSure("Contacts", 0, selContactID);
                }
                return true;
            }
        });
        selContactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneNum != null && selContactID != 0) {
                    if (!phoneNum.equals("N/A")) {
                        Intent phoneCall = new Intent(Intent.ACTION_DIAL);
                        phoneCall.setData(Uri.parse("tel:" + phoneNum));
                        phoneCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(phoneCall);
                    } else {
                        // Contacts without a phone number open their contact entry by id.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(selContactID)));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                } else {
                    ShowPopup_addContact(v);
                }
                vibrate();
            }
        });
    }

    // with a non-empty argument checks night mode, otherwise checks for a dark background
    boolean chkDark(String checkNightM) {
        // Examples: "Camo Dark" and "Black_NightM" count as dark backgrounds; "White_NightM" is
        // night mode on a light background.
        if (!checkNightM.equals("")) {
            return (selTheme.contains("NightM"));
        } else {
            return (selTheme.contains("B/W") || selTheme.contains("Black") || selTheme.contains("Dark") || selTheme.contains("WhiteText"));
        }
    }

    /**
     * Extracts the modifiers to keep across a background change: "Notchless", "NightM",
     * "Notchless_NightM" or "". For example, "Blue_Notchless_NightM" → "Notchless_NightM".
     */
    String setUp_selThemeSettingHolder() {
        String selThemeSettingHolder = "";
        if (selTheme.contains("Notchless") || selTheme.contains("NightM")) {
            if (selTheme.contains("Notchless") && selTheme.contains("NightM")) {
                selThemeSettingHolder = "Notchless_NightM";
            } else {
                if (selTheme.contains("Notchless")) {
                    selThemeSettingHolder = "Notchless";
                } else {
                    selThemeSettingHolder = "NightM";
                }
            }
        }
        return selThemeSettingHolder;
    }

    /**
     * Appends the modifiers with an underscore, e.g. "Pink" + "NightM" → "Pink_NightM"; an empty
     * holder leaves the name unchanged.
     */
    String setUp_selBackgroundStr(String selBackgroundStr, String selThemeSettingHolder) {
        if (!selThemeSettingHolder.equals("")) {
            selBackgroundStr = selBackgroundStr + "_" + selThemeSettingHolder;
        }
        return selBackgroundStr;
    }

    /**
     * Maps a background name, in any case, to its resource id and base theme name, re-adds the
     * current modifiers, saves both and restarts with the goBackToSettings flag. Example: "camo
     * dark" while selTheme is "Blue_NightM" → camo_b50 and "Camo Dark_NightM". An unknown name
     * matches no case, so the old id and theme are saved again and the activity still restarts.
     */
    public void setBackground(String selBackground) {
        String selThemeSettingHolder = setUp_selThemeSettingHolder();
        switch (selBackground.toUpperCase()) {
            case "WHITE": {
                this.selBackground[0] = android.R.color.white;
                selTheme = "White";
                selTheme = setUp_selBackgroundStr(selTheme, selThemeSettingHolder);
                break;
            }
            // "W/B" and "B/W" are accepted as aliases of white and black.
            case "W/B": {
                this.selBackground[0] = android.R.color.white;
                selTheme = "White";
                selTheme = setUp_selBackgroundStr(selTheme, selThemeSettingHolder);
                break;
            }
            case "BLACK": {
                this.selBackground[0] = android.R.color.black;
                selTheme = "Black";
                selTheme = setUp_selBackgroundStr(selTheme, selThemeSettingHolder);
                break;
            }
            case "B/W": {
                this.selBackground[0] = android.R.color.black;
                selTheme = "Black";
                selTheme = setUp_selBackgroundStr(selTheme, selThemeSettingHolder);
                break;
            }
            case "PINK": {
                this.selBackground[0] = R.color.background_pink;
                selTheme = "Pink";
                selTheme = setUp_selBackgroundStr(selTheme, selThemeSettingHolder);
                break;
            }
            case "PURPLE": {
                this.selBackground[0] = R.color.background_purple;
                selTheme = "Purple";
                selTheme = setUp_selBackgroundStr(selTheme, selThemeSettingHolder);
                break;
            }
            case "BLUE": {
                this.selBackground[0] = R.color.background_blue;
                selTheme = "Blue";
                selTheme = setUp_selBackgroundStr(selTheme, selThemeSettingHolder);
                break;
            }
            case "GREEN": {
                this.selBackground[0] = R.color.background_green;
                selTheme = "Green";
                selTheme = setUp_selBackgroundStr(selTheme, selThemeSettingHolder);
                break;
            }
            case "BROWN": {
                this.selBackground[0] = R.color.background_brown;
                selTheme = "Brown";
                selTheme = setUp_selBackgroundStr(selTheme, selThemeSettingHolder);
                break;
            }
            case "ORANGE": {
                this.selBackground[0] = R.color.background_orange;
                selTheme = "Orange";
                selTheme = setUp_selBackgroundStr(selTheme, selThemeSettingHolder);
                break;
            }
            case "GRAY": {
                this.selBackground[0] = R.color.background_gray;
                selTheme = "Gray";
                selTheme = setUp_selBackgroundStr(selTheme, selThemeSettingHolder);
                break;
            }
            case "YELLOW": {
                this.selBackground[0] = R.color.background_yellow;
                selTheme = "Yellow";
                selTheme = setUp_selBackgroundStr(selTheme, selThemeSettingHolder);
                break;
            }
            case "RED": {
                this.selBackground[0] = R.color.red;
                selTheme = "Red";
                selTheme = setUp_selBackgroundStr(selTheme, selThemeSettingHolder);
                break;
            }
            case "USA": {
                this.selBackground[0] = R.drawable.flag_25;
                selTheme = "USA";
                selTheme = setUp_selBackgroundStr(selTheme, selThemeSettingHolder);
                break;
            }
            // These variants are not in bgNames; because their names contain "Dark", chkDark
            // treats them as dark backgrounds.
            case "USA30": {
                this.selBackground[0] = R.drawable.usa_b30;
                selTheme = "USA30 Dark";
                selTheme = setUp_selBackgroundStr(selTheme, selThemeSettingHolder);
                break;
            }
            case "USA40": {
                this.selBackground[0] = R.drawable.usa_b40;
                selTheme = "USA40 Dark";
                selTheme = setUp_selBackgroundStr(selTheme, selThemeSettingHolder);
                break;
            }
            case "CAMO": {
                this.selBackground[0] = R.drawable.camo_25;
                selTheme = "Camo";
                selTheme = setUp_selBackgroundStr(selTheme, selThemeSettingHolder);
                break;
            }
            case "CAMO40": {
                this.selBackground[0] = R.drawable.camo_b40;
                selTheme = "Camo40 Dark";
                selTheme = setUp_selBackgroundStr(selTheme, selThemeSettingHolder);
                break;
            }
            case "CAMO0": {
                this.selBackground[0] = R.drawable.camo_b0;
                selTheme = "Camo0 Dark";
                selTheme = setUp_selBackgroundStr(selTheme, selThemeSettingHolder);
                break;
            }
            case "CAMO DARK": {
                this.selBackground[0] = R.drawable.camo_b50;
                selTheme = "Camo Dark";
                selTheme = setUp_selBackgroundStr(selTheme, selThemeSettingHolder);
                break;
            }
        }
        // The new theme and background take effect only in onCreate's setUpTheme steps, hence the
        // restart after saving.
        SharedPreferences sPrefData = getApplicationContext().getSharedPreferences("dataPrefOptions", Context.MODE_PRIVATE);
        SharedPreferences.Editor editData = sPrefData.edit();
        editData.putInt("BackgroundColorMain", this.selBackground[0]);
        editData.putString("selTheme", selTheme);
        editData.putString("goBackToSettings", "True.Background2");

        editData.apply();
        MainActivity.this.finish();
        startActivity(starterIntent);
    }

    /**
     * Keeps the chosen label in memory and saves it in "dataPrefOptions" under "selMessenger".
     */
    public void setSelMessenger(String selMessengerSel) {
        selMessenger = selMessengerSel;
        SharedPreferences sPrefMessenger = getApplicationContext().getSharedPreferences("dataPrefOptions", Context.MODE_PRIVATE);
        SharedPreferences.Editor editMessenger = sPrefMessenger.edit();
        editMessenger.putString("selMessenger", selMessenger);
        editMessenger.apply();
    }

    /**
     * Keeps the chosen label in memory and saves it in "dataPrefOptions" under "selGallery".
     */
    public void setSelGallery(String selGallerySel) {
        selGallery = selGallerySel;
        SharedPreferences sPrefGallery = getApplicationContext().getSharedPreferences("dataPrefOptions", Context.MODE_PRIVATE);
        SharedPreferences.Editor editGallery = sPrefGallery.edit();
        editGallery.putString("selGallery", selGallery);
        editGallery.apply();
    }

    /**
     * Applies the saved background and styles everything on top of it. Popup colors follow night
     * mode (chkDark with a non-empty argument), while main-screen tints, button backgrounds and
     * text colors follow whether the background is dark (chkDark("")). Themes whose name has both
     * "Camo" and "Dark", or contains "USA", also get glowing text shadows.
     */
    public void fnChangeBackground() {
        lLayout_MainBackground.setBackgroundResource(selBackground[0]);
        // Search plates are made transparent first; in night mode the white text styling below is
        // added on top of that.
        setUpSearchView("x", myDialog_addContacts.findViewById(R.id.contactsSearchView));
        setUpSearchView("x", myDialog_appsList.findViewById(R.id.appsListSearchView));
        if (!chkDark("ChkNightM")) {
            lLayout_Background_PopUp_Contacts.setBackgroundResource(R.drawable.radius);
            lLayout_Background_PopUp_AppsList.setBackgroundResource(R.drawable.radius);
            lLayout_Background_Remove_Pin.setBackgroundResource(R.drawable.radius);
            ((TextView) myDialog_addContacts.findViewById(R.id.txtclose)).setTextColor(Color.parseColor("#000000"));
            ((TextView) myDialog_appsList.findViewById(R.id.txtclose)).setTextColor(Color.parseColor("#000000"));
            ((TextView) myDialog_removePin.findViewById(R.id.pinFavoriteAppTxtView)).setTextColor(Color.parseColor("#000000"));
            ((TextView) myDialog_removePin.findViewById(R.id.removeAppTxtView)).setTextColor(Color.parseColor("#000000"));
            ((TextView) myDialog_removePin.findViewById(R.id.txtclose)).setTextColor(Color.parseColor("#000000"));
            tintViewDrawable(myDialog_removePin.findViewById(R.id.pinAppImgView), R.color.drawableColorBlack);
            tintViewDrawable(myDialog_removePin.findViewById(R.id.removeAppImgView), R.color.drawableColorBlack);

        } else {
            lLayout_Background_PopUp_Contacts.setBackgroundResource(R.drawable.radius_dark);
            lLayout_Background_PopUp_AppsList.setBackgroundResource(R.drawable.radius_dark);
            lLayout_Background_Remove_Pin.setBackgroundResource(R.drawable.radius_dark);
            setUpSearchView("NightM", myDialog_addContacts.findViewById(R.id.contactsSearchView));
            setUpSearchView("NightM", myDialog_appsList.findViewById(R.id.appsListSearchView));
            ((TextView) myDialog_addContacts.findViewById(R.id.txtclose)).setTextColor(Color.parseColor("#FFFFFF"));
            ((TextView) myDialog_appsList.findViewById(R.id.txtclose)).setTextColor(Color.parseColor("#FFFFFF"));
            ((TextView) myDialog_removePin.findViewById(R.id.pinFavoriteAppTxtView)).setTextColor(Color.parseColor("#FFFFFF"));
            ((TextView) myDialog_removePin.findViewById(R.id.removeAppTxtView)).setTextColor(Color.parseColor("#FFFFFF"));
            ((TextView) myDialog_removePin.findViewById(R.id.txtclose)).setTextColor(Color.parseColor("#FFFFFF"));
            tintViewDrawable(myDialog_removePin.findViewById(R.id.pinAppImgView), R.color.drawableColorWhite);
            tintViewDrawable(myDialog_removePin.findViewById(R.id.removeAppImgView), R.color.drawableColorWhite);
        }
        // Light backgrounds keep the layout's text colors and get black tints; dark backgrounds
        // also switch every label to white.
        if (!chkDark("")) {
            setLightStatusBar();
            tintViewDrawable(img_dialer01, R.color.drawableColorBlack);
            tintViewDrawable(img_texts02, R.color.drawableColorBlack);
            tintViewDrawable(img_calculator01, R.color.drawableColorBlack);
            tintViewDrawable(img_contacts01, R.color.drawableColorBlack);
            tintViewDrawable(img_flashlight01, R.color.drawableColorBlack);
            tintViewDrawable(img_camera01, R.color.drawableColorBlack);
            tintViewDrawable(img_gallery01, R.color.drawableColorBlack);
            tintViewDrawable(img_navigationApp, R.color.drawableColorBlack);
            tintViewDrawable(img_internet, R.color.drawableColorBlack);
            tintViewDrawable(findViewById(R.id.btn_options01), R.color.drawableColorBlack);
            btn_dialer01.setBackgroundResource(R.drawable.btn_background_light);
            btn_contacts01.setBackgroundResource(R.drawable.btn_background_light);
            btn_flashlight01.setBackgroundResource(R.drawable.btn_background_light);
            btn_calculator01.setBackgroundResource(R.drawable.btn_background_light);
            btn_texts02.setBackgroundResource(R.drawable.btn_background_light);
            btn_camera01.setBackgroundResource(R.drawable.btn_background_light);
            btn_gallery01.setBackgroundResource(R.drawable.btn_background_light);
            btn_showApps.setBackgroundResource(R.drawable.btn_background_light);
            btnTxt_PhoneNum01.setBackgroundResource(R.drawable.btn_background_light);
            btn_navigationApp.setBackgroundResource(R.drawable.btn_background_light);
            btn_internet.setBackgroundResource(R.drawable.btn_background_light);
            findViewById(R.id.btn_options01).setBackgroundResource(R.drawable.btn_background_light);
            findViewById(R.id.txt_phoneNum01).setBackgroundResource(R.drawable.btn_background_light);
            findViewById(R.id.contacts_linearlayout).setBackgroundResource(R.drawable.btn_background_light);
            findViewById(R.id.bottomhalf_linearlayout).setBackgroundResource(R.drawable.btn_background_light);
        } else {
            setLightStatusBar();
            tintViewDrawable(img_dialer01, R.color.drawableColorWhite);
            tintViewDrawable(img_texts02, R.color.drawableColorWhite);
            tintViewDrawable(img_calculator01, R.color.drawableColorWhite);
            tintViewDrawable(img_contacts01, R.color.drawableColorWhite);
            tintViewDrawable(img_flashlight01, R.color.drawableColorWhite);
            tintViewDrawable(img_camera01, R.color.drawableColorWhite);
            tintViewDrawable(img_gallery01, R.color.drawableColorWhite);
            tintViewDrawable(img_navigationApp, R.color.drawableColorWhite);
            tintViewDrawable(img_internet, R.color.drawableColorWhite);
            tintViewDrawable(findViewById(R.id.btn_options01), R.color.drawableColorWhite);
            btn_contacts01.setBackgroundResource(R.drawable.btn_background_dark);
            btn_flashlight01.setBackgroundResource(R.drawable.btn_background_dark);
            btn_calculator01.setBackgroundResource(R.drawable.btn_background_dark);
            btn_dialer01.setBackgroundResource(R.drawable.btn_background_dark);
            btn_texts02.setBackgroundResource(R.drawable.btn_background_dark);
            btn_camera01.setBackgroundResource(R.drawable.btn_background_dark);
            btn_gallery01.setBackgroundResource(R.drawable.btn_background_dark);
            btn_showApps.setBackgroundResource(R.drawable.btn_background_dark);
            btnTxt_PhoneNum01.setBackgroundResource(R.drawable.btn_background_dark);
            btn_navigationApp.setBackgroundResource(R.drawable.btn_background_dark);
            btn_internet.setBackgroundResource(R.drawable.btn_background_dark);
            findViewById(R.id.btn_options01).setBackgroundResource(R.drawable.btn_background_dark);
            findViewById(R.id.txt_phoneNum01).setBackgroundResource(R.drawable.btn_background_dark);
            findViewById(R.id.contacts_linearlayout).setBackgroundResource(R.drawable.btn_background_dark);
            findViewById(R.id.bottomhalf_linearlayout).setBackgroundResource(R.drawable.btn_background_dark);
            setTextColorTv(btnTxt_Dialer01, "White");
            setTextColorTv(btnTxt_Text, "White");
            setTextColorTv(btnTxt_Calculator, "White");
            setTextColorTv(btnTxt_Contacts, "White");
            setTextColorTv(btnTxt_Flashlight, "White");
            setTextColorTv(btnTxt_Camera, "White");
            setTextColorTv(btnTxt_Gallery, "White");
            setTextColorTv(btnTxt_ShowApps, "White");
            setTextColorTv(btnTxt_navigationApp, "White");
            setTextColorTv(btnTxt_internet, "White");
            setTextColorTv(btnTxt_PhoneNum01, "White");
            setTextColorTv(contacts_name01, "White");
            setTextColorTv(contacts_name02, "White");
            setTextColorTv(contacts_name03, "White");
            setTextColorTv(contacts_name04, "White");
            setTextColorTv(contacts_name05, "White");
            setTextColorTv(contacts_name06, "White");
            setTextColorTv(contacts_name07, "White");
            setTextColorTv(contacts_name08, "White");
            setTextColorTv(contacts_name09, "White");
            setTextColorTv(contacts_name10, "White");
            setTextColorTv(textViewClock, "White");
            setTextColorTv(textViewWeekDay, "White");
            setTextColorTv(textViewMonthDay, "White");
        }
        // The shadow contrasts with the background: a white glow on light backgrounds and a black
        // one on dark backgrounds, e.g. "Camo Dark" → black and "USA" → white.
        if (((selTheme.contains("Camo") && selTheme.contains("Dark")) || selTheme.contains("USA"))) {
            setTextShadow = true;
            if (!chkDark("")) {
                setTextShadowLayerTv(btnTxt_Dialer01, "White");
                setTextShadowLayerTv(btnTxt_Text, "White");
                setTextShadowLayerTv(btnTxt_Calculator, "White");
                setTextShadowLayerTv(btnTxt_Contacts, "White");
                setTextShadowLayerTv(btnTxt_Flashlight, "White");
                setTextShadowLayerTv(btnTxt_Camera, "White");
                setTextShadowLayerTv(btnTxt_Gallery, "White");
                setTextShadowLayerTv(btnTxt_ShowApps, "White");
                setTextShadowLayerTv(btnTxt_navigationApp, "White");
                setTextShadowLayerTv(btnTxt_internet, "White");
                setTextShadowLayerTv(btnTxt_PhoneNum01, "White");
                setTextShadowLayerTv(contacts_name01, "White");
                setTextShadowLayerTv(contacts_name02, "White");
                setTextShadowLayerTv(contacts_name03, "White");
                setTextShadowLayerTv(contacts_name04, "White");
                setTextShadowLayerTv(contacts_name05, "White");
                setTextShadowLayerTv(contacts_name06, "White");
                setTextShadowLayerTv(contacts_name07, "White");
                setTextShadowLayerTv(contacts_name08, "White");
                setTextShadowLayerTv(contacts_name09, "White");
                setTextShadowLayerTv(contacts_name10, "White");
                setTextShadowLayerTv(textViewClock, "White");
                setTextShadowLayerTv(textViewWeekDay, "White");
                setTextShadowLayerTv(textViewMonthDay, "White");
            } else {
                setTextShadowLayerTv(btnTxt_Dialer01, "Black");
                setTextShadowLayerTv(btnTxt_Text, "Black");
                setTextShadowLayerTv(btnTxt_Calculator, "Black");
                setTextShadowLayerTv(btnTxt_Contacts, "Black");
                setTextShadowLayerTv(btnTxt_Flashlight, "Black");
                setTextShadowLayerTv(btnTxt_Camera, "Black");
                setTextShadowLayerTv(btnTxt_Gallery, "Black");
                setTextShadowLayerTv(btnTxt_ShowApps, "Black");
                setTextShadowLayerTv(btnTxt_navigationApp, "Black");
                setTextShadowLayerTv(btnTxt_internet, "Black");
                setTextShadowLayerTv(btnTxt_PhoneNum01, "Black");
                setTextShadowLayerTv(contacts_name01, "Black");
                setTextShadowLayerTv(contacts_name02, "Black");
                setTextShadowLayerTv(contacts_name03, "Black");
                setTextShadowLayerTv(contacts_name04, "Black");
                setTextShadowLayerTv(contacts_name05, "Black");
                setTextShadowLayerTv(contacts_name06, "Black");
                setTextShadowLayerTv(contacts_name07, "Black");
                setTextShadowLayerTv(contacts_name08, "Black");
                setTextShadowLayerTv(contacts_name09, "Black");
                setTextShadowLayerTv(contacts_name10, "Black");
                setTextShadowLayerTv(textViewClock, "Black");
                setTextShadowLayerTv(textViewWeekDay, "Black");
                setTextShadowLayerTv(textViewMonthDay, "Black");
            }
        } else {
            setTextShadow = false;
        }
    }

    /**
     * Reaches into the SearchView's internal children by their platform id names and skips any
     * that are not found. Night mode whitens the text, hint, clear icon and magnifier icon; any
     * other mode makes the search plate background transparent.
     */
    void setUpSearchView(String nightModeString, SearchView selSearchTextView) {
        if (nightModeString.equals("NightM")) {
            int id = selSearchTextView.getContext()
                    .getResources()
                    .getIdentifier("android:id/search_src_text", null, null);
            int id2 = selSearchTextView.getContext()
                    .getResources()
                    .getIdentifier("android:id/search_close_btn", null, null);
            int id3 = selSearchTextView.getContext()
                    .getResources()
                    .getIdentifier("android:id/search_mag_icon", null, null);
            TextView textView = (TextView) selSearchTextView.findViewById(id);
            if (textView != null) {
                textView.setTextColor(Color.WHITE);
                textView.setHintTextColor(Color.WHITE);
            }
            ImageView imageView = (ImageView) selSearchTextView.findViewById(id2);
            if (imageView != null) {
                imageView.setColorFilter(getResources().getColor(R.color.drawableColorWhite));
            }
            ImageView imageView2 = (ImageView) selSearchTextView.findViewById(id3);
            if (imageView2 != null) {
                imageView2.setColorFilter(getResources().getColor(R.color.drawableColorWhite));
            }
        } else {
            int id = selSearchTextView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
            View searchPlate1 = selSearchTextView.findViewById(id);
            if (searchPlate1 != null) {
                searchPlate1.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Radius 8 with no offset gives an even glow in opaque white, or in opaque black for any other
     * value.
     */
    public void setTextShadowLayerTv(TextView selTextView, String textColor) {
        if (textColor.equals("White")) {
            selTextView.setShadowLayer(8f, 0f, 0f, Color.parseColor("#FFFFFFFF"));
        } else {
            selTextView.setShadowLayer(8f, 0f, 0f, Color.parseColor("#FF000000"));
        }
    }

    /**
     * A radius of 0 removes the shadow layer.
     */
    public void removeTextShadowLayerTv(TextView selTextView) {
        selTextView.setShadowLayer(0f, 0f, 0f, 0);
    }

    /**
     * Any value other than "White" gives opaque black text.
     */
    public void setTextColorTv(TextView selTextView, String textColor) {
        if (textColor.equals("White")) {
            selTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
        } else {
            selTextView.setTextColor(Color.parseColor("#FF000000"));
        }
    }

    /**
     * Tints the placeholder by background darkness: black on light backgrounds, white on dark
     * ones.
     */
    public void setImgViewTint(CircleImageView contacts_image_viewX) {
        if (!chkDark("")) {
            contacts_image_viewX.setColorFilter(ContextCompat.getColor(this, R.color.drawableColorBlack));
        } else {
            contacts_image_viewX.setColorFilter(ContextCompat.getColor(this, R.color.drawableColorWhite));
        }
    }

    private void tintViewDrawable(ImageView viewName, int color) {
        viewName.setColorFilter(ContextCompat.getColor(this, color));
    }

    /**
     * Forces the torch off through the API that matches the device, restores the button look and
     * clears the flag, so hardware and state start out in agreement.
     */
    public void turnOffFlashLight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toggleFlashLight_L("Off");
        } else {
            toggleFlashLight_preL("Off");
        }
        setFlashLightTheme("Off");
        isFlashlightOn[0] = false;
    }

    /**
     * Legacy toggle driven by isFlashlightOn. Turning on sets torch mode and starts a preview on
     * the open camera; turning off stops the preview, releases the camera and nulls the handle so
     * the next turn-on reopens it. Without a flash feature nothing happens and the flag is
     * unchanged.
     */
    public void toggleFlashLight_preL() {
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            if (cam == null) {
                cam = Camera.open();
            }
            Camera.Parameters p = cam.getParameters();
            if (isFlashlightOn[0]) {
                p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                cam.setParameters(p);
                cam.stopPreview();
                cam.release();
                cam = null;
                isFlashlightOn[0] = false;
            } else {
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                cam.setParameters(p);
                cam.startPreview();
                isFlashlightOn[0] = true;
            }
        }
    }

    /**
     * Toggles torch mode on every camera that reports a flash. Torch control needs Android 6, so
     * on 5.x the loop changes nothing; any exception is shown as a toast.
     */
    public void toggleFlashLight_L() {
        try {
            CameraManager camManager = (CameraManager) getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String[] cameraIds = camManager.getCameraIdList();
                // The previous state is read once, so every camera with a flash gets the same new
                // state; reading the flag inside the loop would switch a second camera back.
                boolean wasOn = isFlashlightOn[0];
                for (String id : cameraIds) {
                    CameraCharacteristics c = camManager.getCameraCharacteristics(id);
                    boolean hasFlash = c.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    if (hasFlash && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (wasOn) {
                            camManager.setTorchMode(id, false);
                            isFlashlightOn[0] = false;
                        } else {
                            camManager.setTorchMode(id, true);
                            isFlashlightOn[0] = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Toast.makeText(MainActivity.this, "Flashlight Failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as the legacy toggle, except that "Off" or "OFF" forces off and any other value forces
     * on.
     */
    public void toggleFlashLight_preL(String forceOffVal) {
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            if (cam == null) {
                cam = Camera.open();
            }
            Camera.Parameters p = cam.getParameters();
            if (forceOffVal.equals("Off") || forceOffVal.equals("OFF")) {
                p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                cam.setParameters(p);
                cam.stopPreview();
                cam.release();
                cam = null;
                isFlashlightOn[0] = false;
            } else {
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                cam.setParameters(p);
                cam.startPreview();
                isFlashlightOn[0] = true;
            }
        }
    }

    /**
     * Forced version of the CameraManager toggle: "Off" or "OFF" turns every flash off, and any
     * other value turns it on.
     */
    public void toggleFlashLight_L(String forceOffVal) {
        try {
            CameraManager camManager = (CameraManager) getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String[] cameraIds = camManager.getCameraIdList();
                for (String id : cameraIds) {
                    CameraCharacteristics c = camManager.getCameraCharacteristics(id);
                    boolean hasFlash = c.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    if (hasFlash && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        if (forceOffVal.equals("Off") || forceOffVal.equals("OFF")) {
                            camManager.setTorchMode(id, false);
                            isFlashlightOn[0] = false;
                        } else {
                            camManager.setTorchMode(id, true);
                            isFlashlightOn[0] = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Toast.makeText(MainActivity.this, "Flashlight Failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any value other than "off" in any case shows the lit state: a scrim background, contrasting
     * text and icon, the "turn off" label and no text shadow. Off restores the normal button and
     * the theme's shadow. It unboxes setTextShadow, so fnChangeBackground must have run first.
     */
    public void setFlashLightTheme(String flashStatus) {
        if (!flashStatus.toUpperCase().equals("OFF")) {
            if (!chkDark("")) {
                btn_flashlight01.setBackgroundResource(R.drawable.scrim_dark);
                btnTxt_Flashlight.setTextColor(Color.WHITE);
                tintViewDrawable(img_flashlight01, R.color.drawableColorWhite);
            } else {
                btn_flashlight01.setBackgroundResource(R.drawable.scrim_light);
                btnTxt_Flashlight.setTextColor(Color.BLACK);
                tintViewDrawable(img_flashlight01, R.color.drawableColorBlack);
            }
            btnTxt_Flashlight.setText(R.string.turnOff);
            if (setTextShadow) {
                removeTextShadowLayerTv(btnTxt_Flashlight);
            }
        } else {
            if (!chkDark("")) {
                btn_flashlight01.setBackgroundResource(R.drawable.btn_background_light);
                btnTxt_Flashlight.setTextColor(Color.BLACK);
                tintViewDrawable(img_flashlight01, R.color.drawableColorBlack);
            } else {
                btn_flashlight01.setBackgroundResource(R.drawable.btn_background_dark);
                btnTxt_Flashlight.setTextColor(Color.WHITE);
                tintViewDrawable(img_flashlight01, R.color.drawableColorWhite);
            }
            btnTxt_Flashlight.setText(R.string.turnOn);
            if (setTextShadow) {
                if (!chkDark("")) {
                    setTextShadowLayerTv(btnTxt_Flashlight, "White");
                } else {
                    setTextShadowLayerTv(btnTxt_Flashlight, "Black");
                }
            }
        }
    }

    /**
     * Shown when neither the calculator category nor a scanned calculator package could be
     * started.
     */
    public void couldNotFindCalc_Diag() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Error");
        alertDialog.setMessage("Could not find the calculator application");
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Popup for pinning or uninstalling the app in selAppIDstring; the transparent window
     * background lets the layout's rounded corners show.
     */
    public void ShowPopup_removePin(View v) {
        TextView txtclose;
        txtclose = (TextView) myDialog_removePin.findViewById(R.id.txtclose);
        txtclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog_removePin.dismiss();
                vibrate();
            }
        });
        myDialog_removePin.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog_removePin.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        myDialog_removePin.show();
    }

    /**
     * Tapping the contacts area asks for contact permission when it is missing. With read
     * permission granted, the starred contacts fill the tiles, the add-contact list is built while
     * the tenth tile is empty, and each tile gets listeners from its current number and id.
     */
    public void fn_Contacts() {
        findViewById(R.id.contacts_linearlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)) {
                    requestAllAppPermissions();
                }
                vibrate();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            updateContactsDisplay();
            // A tenth number means every tile is in use, so the add list is not built.
            if (phoneNum10 == null) {
                updateContactsDisplay01();
                listViewContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                        // The row's hidden contactID view carries the id; starring it with "1" and
                        // reloading shows it among the tiles.
                        long contactID = Long.parseLong(
                                ((TextView) view.findViewById(R.id.contactID)).getText().toString());
                        starContact(contactID, "1");
                        initContactsDisplay();
                        vibrate();
                        myDialog_addContacts.dismiss();
                    }
                });
            }
            // The listeners capture each tile's values as they are now, which is why this method
            // runs again after every change to the starred set.
            btnWatcher_setUpContacts(phoneNum01, findViewById(R.id.contacts_card_view01), starredContactID01);
            btnWatcher_setUpContacts(phoneNum02, findViewById(R.id.contacts_card_view02), starredContactID02);
            btnWatcher_setUpContacts(phoneNum03, findViewById(R.id.contacts_card_view03), starredContactID03);
            btnWatcher_setUpContacts(phoneNum04, findViewById(R.id.contacts_card_view04), starredContactID04);
            btnWatcher_setUpContacts(phoneNum05, findViewById(R.id.contacts_card_view05), starredContactID05);
            btnWatcher_setUpContacts(phoneNum06, findViewById(R.id.contacts_card_view06), starredContactID06);
            btnWatcher_setUpContacts(phoneNum07, findViewById(R.id.contacts_card_view07), starredContactID07);
            btnWatcher_setUpContacts(phoneNum08, findViewById(R.id.contacts_card_view08), starredContactID08);
            btnWatcher_setUpContacts(phoneNum09, findViewById(R.id.contacts_card_view09), starredContactID09);
            btnWatcher_setUpContacts(phoneNum10, findViewById(R.id.contacts_card_view10), starredContactID10);
        }
    }

    /**
     * Lists unstarred contacts for the add popup: phone rows of mobile, home, work, work-mobile,
     * callback or main type, one per contact id, with a photo when one can be decoded, sorted by
     * upper-cased name. A missing permission leaves the cursor null and the list empty.
     */
    private ArrayList<Contact> buildData() {
        ArrayList<Contact> list = new ArrayList<>();
        Cursor cursor = null;
        String name, number;
        Bitmap photo = null;
        String contactID;
        String[] projection = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            projection = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER, ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_URI, ContactsContract.CommonDataKinds.Phone.STARRED};
        } else {
            projection = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_URI, ContactsContract.CommonDataKinds.Phone.STARRED};
        }
        // starred = 0 limits the list to contacts that are not already on a tile; data2 in the
        // selection is the phone-type column of phone data rows.
        String[] selectionArgs = {"0"};
        try {
            cursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " = '1' AND starred=? AND (data2 = '" + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE + "' OR data2 = '" + ContactsContract.CommonDataKinds.Phone.TYPE_HOME + "' OR data2 = '" + ContactsContract.CommonDataKinds.Phone.TYPE_WORK + "' OR data2 = '" + ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE + "' OR data2 = '" + ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK + "' OR data2 = '" + ContactsContract.CommonDataKinds.Phone.TYPE_MAIN + "')", selectionArgs, ContactsContract.Data.SORT_KEY_ALTERNATIVE);
        } catch (SecurityException ex) {// missing READ_CONTACTS permission
        }
        if (cursor != null) {
            try {
                HashSet<String> contactIDsAlreadyFound = new HashSet<>();
                int indexOfContactName = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int indexOfContactNumber = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int indexOfContactContactID = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
                int indexPhotoUri = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI);
                String PhotoUriString;
                while (cursor.moveToNext()) {
                    number = cursor.getString(indexOfContactNumber);
                    // Rows without a usable number are skipped before the contact id is claimed,
                    // so a later valid number of the same contact can still be used.
                    if (isValidMobile(number)) {
                        contactID = cursor.getString(indexOfContactContactID);
                        // HashSet.add returns false for an id already taken, keeping the first
                        // valid number per contact in sort-key order.
                        if (contactIDsAlreadyFound.add(contactID)) {
                            name = cursor.getString(indexOfContactName);
                            PhotoUriString = cursor.getString(indexPhotoUri);
                            try {
                                // A photo that fails to decode sets photo to null.
                                if (Uri.parse(PhotoUriString) != null) {
                                    photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse(PhotoUriString));
                                }
                            } catch (Exception ex) {
                                photo = null;
                            }
                            // Rows with an empty name or an empty number are not listed.
                            if ((!number.equals("")) && (number != null) && (!name.equals("")) && (name != null))
                                list.add(new Contact(name, number, contactID, photo));
                        }
                    }
                }
            } finally {
                // Closed in finally so the cursor is released even if a row fails.
                cursor.close();
            }
        }
        try {
            // The final order ignores case, e.g. "alpha" sorts before "Beta".
            Collections.sort(list, new Comparator<Contact>() {
                @Override
                public int compare(Contact lhs, Contact rhs) {
                    return lhs.getContactName().toUpperCase().compareTo(rhs.getContactName().toUpperCase());
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Rejects null, anything containing a Latin letter, and anything shorter than three
     * characters: "12" and "4a5" fail, while "555" passes.
     */
    private boolean isValidMobile(String phoneNumberStr) {
        boolean check;
        Pattern letter = Pattern.compile(".*[a-zA-Z]+.*");
        if (phoneNumberStr == null || (letter.matcher(phoneNumberStr).matches()) || phoneNumberStr.length() < 3) {
            check = false;
        } else {
            check = true;
        }
        return check;
    }

    /**
     * Builds the add-contact list from buildData, with icon colors for the current night mode, and
     * routes search text to the adapter's filter.
     */
    private void updateContactsDisplay01() {
        String appIconStatus;
        int contactsIconColor;
        listViewContacts = myDialog_addContacts.findViewById(R.id.contactsListView);
        searchTextView = myDialog_addContacts.findViewById(R.id.contactsSearchView);
        contactArrList = buildData();
        // Night mode selects white icons and the non-default icon status for the adapter.
        if (!chkDark("ChkNightM")) {
            appIconStatus = "Default";
            contactsIconColor = R.color.drawableColorBlack;
        } else {
            appIconStatus = "x";
            contactsIconColor = R.color.drawableColorWhite;
        }
        final cAdapter cListAdapter = new cAdapter(MainActivity.this, contactArrList, contactsIconColor, appIconStatus);
        listViewContacts.setAdapter(cListAdapter);
        searchTextView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                cListAdapter.getFilter().filter(s);
                return false;
            }
        });
    }

    /**
     * Clears the previous search before showing, so the list opens unfiltered. searchTextView must
     * already have been set by updateContactsDisplay01.
     */
    public void ShowPopup_addContact(View v) {
        TextView txtclose;
        txtclose = (TextView) myDialog_addContacts.findViewById(R.id.txtclose);
        txtclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog_addContacts.dismiss();
                vibrate();
            }
        });
        searchTextView.setQuery("", false);
        myDialog_addContacts.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog_addContacts.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        searchTextView.clearFocus();
        myDialog_addContacts.show();
    }

    /**
     * Writes the contact's STARRED flag: "1" adds it to the tiles and "0" removes it.
     */
    private void starContact(long contactId, String contactFavStatus) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestAllAppPermissions();
        }
        Uri mSelectedContactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contactId));
        final ContentValues values = new ContentValues(1);
        values.put(ContactsContract.Contacts.STARRED, contactFavStatus);
        final ContentResolver resolver = getContentResolver();
        resolver.update(mSelectedContactUri, values, null, null);
    }

    /**
     * Reads the starred contacts, oldest update first, and fills tiles 1–10 by cursor position
     * with the id, phone number, photo or contact icon, and first name. The loop stops after the
     * tenth row, so further starred contacts are not shown.
     */
    private void updateContactsDisplay() {
        String[] selectionArgs = {"1"};
        long contactID = 0;
        String name, imageUriStr;
        Bitmap photo = null;
        CircleImageView contacts_image_viewSel;
        TextView contacts_nameSel;
        Cursor cursor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.STARRED + "=?", selectionArgs, ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP + " ASC");

        } else {
            cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.STARRED + "=?", selectionArgs, " ASC");
        }
        // With no starred contacts, every tile keeps the placeholder set by initContactsDisplay.
        if (cursor.moveToFirst()) {
            do {
                contactID = cursor.getLong(cursor.getColumnIndex("_ID"));
                name = cursor.getString(cursor.getColumnIndex("display_name"));
                imageUriStr = cursor.getString(cursor.getColumnIndex("photo_uri"));
                try {
                    if (Uri.parse(imageUriStr) != null) {
                        photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse(imageUriStr));
                    }
                } catch (Exception ex) {
                    photo = null;
                }
                int hasPhoneNum = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER)));
                // Cursor positions 0–9 select tiles 01–10, and the matching id and number fields
                // are stored with them.
                switch (cursor.getPosition()) {
                    case 0: {
                        contacts_image_viewSel = contacts_image_view01;
                        contacts_nameSel = contacts_name01;
                        starredContactID01 = contactID;
                        phoneNum01 = rtnContactPhoneNumber(hasPhoneNum, contactID);
                        break;
                    }
                    case 1: {
                        contacts_image_viewSel = contacts_image_view02;
                        contacts_nameSel = contacts_name02;
                        starredContactID02 = contactID;
                        phoneNum02 = rtnContactPhoneNumber(hasPhoneNum, contactID);
                        break;
                    }
                    case 2: {
                        contacts_image_viewSel = contacts_image_view03;
                        contacts_nameSel = contacts_name03;
                        starredContactID03 = contactID;
                        phoneNum03 = rtnContactPhoneNumber(hasPhoneNum, contactID);
                        break;
                    }
                    case 3: {
                        contacts_image_viewSel = contacts_image_view04;
                        contacts_nameSel = contacts_name04;
                        starredContactID04 = contactID;
                        phoneNum04 = rtnContactPhoneNumber(hasPhoneNum, contactID);
                        break;
                    }
                    case 4: {
                        contacts_image_viewSel = contacts_image_view05;
                        contacts_nameSel = contacts_name05;
                        starredContactID05 = contactID;
                        phoneNum05 = rtnContactPhoneNumber(hasPhoneNum, contactID);
                        break;
                    }
                    case 5: {
                        contacts_image_viewSel = contacts_image_view06;
                        contacts_nameSel = contacts_name06;
                        starredContactID06 = contactID;
                        phoneNum06 = rtnContactPhoneNumber(hasPhoneNum, contactID);
                        break;
                    }
                    case 6: {
                        contacts_image_viewSel = contacts_image_view07;
                        contacts_nameSel = contacts_name07;
                        starredContactID07 = contactID;
                        phoneNum07 = rtnContactPhoneNumber(hasPhoneNum, contactID);
                        break;
                    }
                    case 7: {
                        contacts_image_viewSel = contacts_image_view08;
                        contacts_nameSel = contacts_name08;
                        starredContactID08 = contactID;
                        phoneNum08 = rtnContactPhoneNumber(hasPhoneNum, contactID);
                        break;
                    }
                    case 8: {
                        contacts_image_viewSel = contacts_image_view09;
                        contacts_nameSel = contacts_name09;
                        starredContactID09 = contactID;
                        phoneNum09 = rtnContactPhoneNumber(hasPhoneNum, contactID);
                        break;
                    }
                    case 9: {
                        contacts_image_viewSel = contacts_image_view10;
                        contacts_nameSel = contacts_name10;
                        starredContactID10 = contactID;
                        phoneNum10 = rtnContactPhoneNumber(hasPhoneNum, contactID);
                        break;
                    }
                    default: {
                        contacts_image_viewSel = contacts_image_view01;
                        contacts_nameSel = contacts_name01;
                        starredContactID01 = contactID;
                        phoneNum01 = rtnContactPhoneNumber(hasPhoneNum, contactID);
                        break;
                    }
                }
                // A real photo is shown without the tint initContactsDisplay put on the
                // placeholder; without a photo, the contact icon is shown and keeps that tint.
                if (photo != null) {
                    contacts_image_viewSel.setImageBitmap(photo);
                    contacts_image_viewSel.setColorFilter(null);
                } else {
                    contacts_image_viewSel.setImageDrawable(getResources().getDrawable(R.drawable.ic_contacts));
                }
                // Only the first word of the name is shown, e.g. "Main Office" → "Main".
                contacts_nameSel.setText(firstWord(name));
            } while (cursor.moveToNext() && cursor.getPosition() < 10);
        }
        cursor.close();
    }

    /**
     * For a contact with numbers, reads all its phone rows and keeps the last one, or returns null
     * if no rows came back. A contact without numbers gets "N/A", which its tile treats as
     * open-the-contact rather than dial.
     */
    String rtnContactPhoneNumber(int hasPhoneNumInt, long contactID) {
        String phoneNumberStr;
        if (hasPhoneNumInt > 0) {
            Cursor phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactID, null, null);
            phoneNumberStr = null;
            while (phoneCursor.moveToNext()) phoneNumberStr = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            phoneCursor.close();
        } else {
            phoneNumberStr = "N/A";
        }
        return phoneNumberStr;
    }

    public void showApps(View v) {
        ShowPopup_appsList(v);
    }

    /**
     * Resets the search, stretches the popup to full width and shows it. searchTextView_AppsList
     * is set by loadApps, which must have completed first.
     */
    public void ShowPopup_appsList(View v) {
        TextView txtclose;
        txtclose = (TextView) myDialog_appsList.findViewById(R.id.txtclose);
        txtclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog_appsList.dismiss();
                vibrate();
            }
        });
        searchTextView_AppsList.setQuery("", false);
        myDialog_appsList.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog_appsList.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        myDialog_appsList.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        searchTextView_AppsList.clearFocus();
        myDialog_appsList.show();
    }

    /**
     * Binds a new adapter over apps, dark-styled in night mode, and routes search text to its
     * filter.
     */
    private void loadListView() {
        lstView = (ListView) myDialog_appsList.findViewById(R.id.lstView_allApps);
        if (selTheme.contains("NightM")) {
            adapter = new appsAdapter(MainActivity.this, apps, "NightM");
        } else {
            adapter = new appsAdapter(MainActivity.this, apps, "Default");
        }
        ((ListView) myDialog_appsList.findViewById(R.id.lstView_allApps)).setAdapter(adapter);
        searchTextView_AppsList.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        adapter.getFilter().filter(s);
                        return false;
                    }
                }
        );
    }

    /**
     * Builds the launcher app list only when apps is null, then sorts it by label ignoring case
     * and rebinds the list view. On any failure apps is reset to null so the next call rebuilds
     * it, and the list view is left alone. synchronized, so the background task and onResume
     * cannot build at the same time.
     */
    public synchronized void loadApps() {
        try {
            packageManager = getPackageManager();
            if (apps == null) {
                apps = new ArrayList<>();
                Intent i = new Intent(Intent.ACTION_MAIN, null);
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                availableApps = packageManager.queryIntentActivities(i, 0);
                for (ResolveInfo ri : availableApps) {
                    AppInfo app = new AppInfo(ri.loadLabel(packageManager), ri.activityInfo.packageName
                            , ri.activityInfo.loadIcon(packageManager));
                    // The launcher's own package is left out of its app list.
                    if (!ri.activityInfo.packageName.equals("com.zenrenia.simplur")) {
                        apps.add(app);
                    }
                }
            }
            // Sorting runs on every call, including when the cached list is reused.
            Collections.sort(apps, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo o1, AppInfo o2) {
                    return String.valueOf(o1.getLabel()).compareToIgnoreCase(String.valueOf(o2.getLabel()));
                }
            });
        } catch (Exception e) {
            Log.e("Simplur", "Loading apps failed", e);
            apps = null;
            return;
        }
        // The adapter is rebuilt over the current list; the search view is looked up here because
        // loadListView and ShowPopup_appsList both use it.
        adapter = null;
        searchTextView_AppsList = (SearchView) myDialog_appsList.findViewById(R.id.appsListSearchView);
        loadListView();
        addLstViewListener();
    }

    /**
     * A tap launches the app whose package is in the row's hidden appID view; a long-press stores
     * that package in selAppIDstring and opens the pin/uninstall popup.
     */
    public void addLstViewListener() {
        final TextView[] appID = new TextView[1];
        final String[] appIDString = new String[1];
        try {
            ((ListView) myDialog_appsList.findViewById(R.id.lstView_allApps)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    appID[0] = (TextView) view.findViewById(R.id.appID);
                    appIDString[0] = appID[0].getText().toString();
                    launchAppByID(appIDString[0]);
                    vibrate();
                }
            });
            ((ListView) myDialog_appsList.findViewById(R.id.lstView_allApps)).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    appID[0] = (TextView) view.findViewById(R.id.appID);
                    appIDString[0] = appID[0].getText().toString();
                    selAppIDstring = appIDString[0];
                    ShowPopup_removePin(view);
                    return true;
                }
            });
        } catch (Exception ee) {
            Toast.makeText(this, ee.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Launches an installed app. An id that is no longer installed is dropped from the pinned
     * list, the list is saved and the pinned row redrawn. Uses the packageManager field set in
     * loadApps.
     */
    void launchAppByID(String appIDsel) {
        if (isPackageInstalled(appIDsel, getPackageManager())) {
            Intent intent = packageManager.getLaunchIntentForPackage(appIDsel);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            removePinnedAppID(appIDsel);
            SharedPreferences sPref = getApplicationContext().getSharedPreferences("dataPrefOptions", Context.MODE_PRIVATE);
            SharedPreferences.Editor editPinned = sPref.edit();
            editPinned.putString("pinnedAppsIDStr", pinnedAppsIDStr);
            editPinned.apply();
            updatePinnedAppsDispl();
        }
    }

    /**
     * Normalises the pinned list and drops uninstalled apps, saving after each removal. Example:
     * ",a,,b," → "a,b", and then "a" if b is no longer installed. The loop walks the array split
     * before any removal, so removals do not disturb it.
     */
    void fixPinnedAppsIDStr() {
        if (!pinnedAppsIDStr.equals("")) {
            // collapse repeated commas
            pinnedAppsIDStr = pinnedAppsIDStr.replaceAll("(,)\\1+", "$1");
            // After collapsing, at most one comma can remain at either end.
            if (pinnedAppsIDStr.length() > 0 && pinnedAppsIDStr.substring(0, 1).equals(",")) {
                pinnedAppsIDStr = pinnedAppsIDStr.substring(1);
            }
            if (pinnedAppsIDStr.length() > 0 && pinnedAppsIDStr.charAt(pinnedAppsIDStr.length() - 1) == ',') {
                pinnedAppsIDStr = pinnedAppsIDStr.substring(0, pinnedAppsIDStr.length() - 1);
            }
            String[] tempStr = pinnedAppsIDStr.split(",");
            for (String appIDstr1 : tempStr) {
                if (!isPackageInstalled(appIDstr1, getPackageManager())) {
                    removePinnedAppID(appIDstr1);
                    SharedPreferences sPref = getApplicationContext().getSharedPreferences("dataPrefOptions", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editPinned = sPref.edit();
                    editPinned.putString("pinnedAppsIDStr", pinnedAppsIDStr);
                    editPinned.apply();
                }
            }
        }
    }

    // removes the whole comma-separated entry, so an id that is part of another pinned id is kept
    void removePinnedAppID(String appID) {
        // Example: pinned "a.b,a.b.c", removing "a.b" → ",a.b,a.b.c," → ",a.b.c," → "a.b.c".
        // Removing the only entry "a" gives "," and then "".
        pinnedAppsIDStr = ("," + pinnedAppsIDStr + ",").replace("," + appID + ",", ",");
        pinnedAppsIDStr = pinnedAppsIDStr.replaceAll("^,|,$", "");
    }

    /**
     * Adds an installed app at the end, up to ten, and skips one already pinned. The list is saved
     * whenever the app is installed, even if it is unchanged, and the row is redrawn in every
     * case.
     */
    void pinApp(String appIDstr) {
        String[] tempPinnedItems = {};
        if (isPackageInstalled(appIDstr, getPackageManager())) {
            // An empty string would split into one empty entry, so it is treated as zero pins.
            if (!pinnedAppsIDStr.equals("")) {
                tempPinnedItems = pinnedAppsIDStr.split(",");
            }
            // The cap of ten matches the ten pinned cards; an eleventh pin is ignored without
            // notice.
            if (tempPinnedItems.length < 10) {
                if (pinnedAppsIDStr.equals("")) {
                    pinnedAppsIDStr = appIDstr;
                } else if (!("," + pinnedAppsIDStr + ",").contains("," + appIDstr + ",")) {
                    pinnedAppsIDStr += "," + appIDstr;
                }
            }
            SharedPreferences sPref = getApplicationContext().getSharedPreferences("dataPrefOptions", Context.MODE_PRIVATE);
            SharedPreferences.Editor editPinned = sPref.edit();
            editPinned.putString("pinnedAppsIDStr", pinnedAppsIDStr);
            editPinned.apply();
        }
        updatePinnedAppsDispl();
    }

    /**
     * Binds a pinned card to a position, not a package. Each tap re-splits the current list and
     * launches whatever is at appIndex, so the card follows the list as it changes; a long-press
     * asks to unpin that position.
     */
    public void btnWatcher_setUpPinnedApps(CardView selPinnedAppCardView, int appIndex) {
        selPinnedAppCardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog_AreYouSure("Apps", appIndex, 0);
                return true;
            }
        });
        selPinnedAppCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] tempPinnedItems = {};
                if (!pinnedAppsIDStr.equals("")) {
                    tempPinnedItems = pinnedAppsIDStr.split(",");
                }
                // An index past the end of the current list does nothing.
                if (appIndex + 1 <= tempPinnedItems.length) {
                    if (!tempPinnedItems[0].equals("")) {
                        launchAppByID(tempPinnedItems[appIndex]);
                    }
                }
                vibrate();
            }
        });
    }

    /**
     * Removes the pinned entry at a position, e.g. index 1 of "a,b,c" → "a,c", then saves and
     * redraws; an index past the end changes nothing.
     */
    public void unpinSelApp(int selCardView) {
        String[] tempPinnedItems = {};
        if (!pinnedAppsIDStr.equals("")) {
            tempPinnedItems = pinnedAppsIDStr.split(",");
        }
        if (selCardView + 1 <= tempPinnedItems.length) {
            if (!tempPinnedItems[0].equals("")) {
                removePinnedAppID(tempPinnedItems[selCardView]);
                SharedPreferences sPref = getApplicationContext().getSharedPreferences("dataPrefOptions", Context.MODE_PRIVATE);
                SharedPreferences.Editor editPinned = sPref.edit();
                editPinned.putString("pinnedAppsIDStr", pinnedAppsIDStr);
                editPinned.apply();
            }
        }
        updatePinnedAppsDispl();
    }

    /**
     * Clearing both listeners leaves unused cards inert.
     */
    public void removeBtnWatcher_setUpPinnedApps(CardView selPinnedAppCardView) {
        selPinnedAppCardView.setOnLongClickListener(null);
        selPinnedAppCardView.setOnClickListener(null);
    }

    /**
     * Opens the system uninstall prompt for the package and drops it from the pinned list at once,
     * whether or not the uninstall is confirmed, then clears the app search.
     */
    void removeApp(String appIdStr_Rem) {
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + appIdStr_Rem));
        startActivity(intent);
        removePinnedAppID(appIdStr_Rem);
        SharedPreferences sPref = getApplicationContext().getSharedPreferences("dataPrefOptions", Context.MODE_PRIVATE);
        SharedPreferences.Editor editPinned = sPref.edit();
        editPinned.putString("pinnedAppsIDStr", pinnedAppsIDStr);
        editPinned.apply();
        updatePinnedAppsDispl();
        searchTextView_AppsList.setQuery("", false);
    }

    /**
     * Redraws the pinned row after cleanup: clears all ten icons, then centres the pins in two
     * rows of five. The first row uses slot 3 for one app, slots 2 and 4 for two, 2–4 for three,
     * 1–4 for four and all five for five or more. Apps six to ten fill the second row with the
     * same pattern, and cards left empty in an active row lose their listeners.
     */
    public void updatePinnedAppsDispl() {
        fixPinnedAppsIDStr();
        ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view01)).setImageDrawable(null);
        ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view02)).setImageDrawable(null);
        ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view03)).setImageDrawable(null);
        ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view04)).setImageDrawable(null);
        ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view05)).setImageDrawable(null);
        ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view01a)).setImageDrawable(null);
        ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view02a)).setImageDrawable(null);
        ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view03a)).setImageDrawable(null);
        ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view04a)).setImageDrawable(null);
        ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view05a)).setImageDrawable(null);
        String[] tempPinnedItems = {};
        if (!pinnedAppsIDStr.equals("")) {
            // Guards against a leading comma, which would make the first split entry empty.
            if (pinnedAppsIDStr.substring(0, 1).equals(",")) {
                pinnedAppsIDStr = pinnedAppsIDStr.substring(1);
            }
            tempPinnedItems = pinnedAppsIDStr.split(",");
        }
        // More than five pins opens the second row, which also shortens the app list.
        if (tempPinnedItems.length > 5) {
            runPinnedAppsFold("Show", "2");
        } else {
            runPinnedAppsFold("Show", "1");
        }
        if (tempPinnedItems.length >= 1) {
            // An icon that cannot be loaded stops the filling at that point; fixPinnedAppsIDStr
            // has already dropped uninstalled packages.
            try {
                if (tempPinnedItems.length == 1) {
                    Drawable appIcon = null;
                    appIcon = getPackageManager().getApplicationIcon(tempPinnedItems[0]);
                    ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view03)).setImageDrawable(appIcon);
                    btnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view03), 0);
                    removeBtnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view01));
                    removeBtnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view02));
                    removeBtnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view04));
                    removeBtnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view05));
                }
                if (tempPinnedItems.length == 2) {
                    Drawable appIcon = null;
                    appIcon = getPackageManager().getApplicationIcon(tempPinnedItems[0]);
                    ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view02)).setImageDrawable(appIcon);
                    appIcon = getPackageManager().getApplicationIcon(tempPinnedItems[1]);
                    ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view04)).setImageDrawable(appIcon);
                    btnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view02), 0);
                    btnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view04), 1);
                    removeBtnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view01));
                    removeBtnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view03));
                    removeBtnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view05));
                }
                if (tempPinnedItems.length == 3) {
                    Drawable appIcon = null;
                    appIcon = getPackageManager().getApplicationIcon(tempPinnedItems[0]);
                    ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view02)).setImageDrawable(appIcon);
                    appIcon = getPackageManager().getApplicationIcon(tempPinnedItems[1]);
                    ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view03)).setImageDrawable(appIcon);
                    appIcon = getPackageManager().getApplicationIcon(tempPinnedItems[2]);
                    ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view04)).setImageDrawable(appIcon);
                    btnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view02), 0);
                    btnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view03), 1);
                    btnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view04), 2);
                    removeBtnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view01));
                    removeBtnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view05));
                }
                if (tempPinnedItems.length == 4) {
                    Drawable appIcon = null;
                    appIcon = getPackageManager().getApplicationIcon(tempPinnedItems[0]);
                    ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view01)).setImageDrawable(appIcon);
                    appIcon = getPackageManager().getApplicationIcon(tempPinnedItems[1]);
                    ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view02)).setImageDrawable(appIcon);
                    appIcon = getPackageManager().getApplicationIcon(tempPinnedItems[2]);
                    ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view03)).setImageDrawable(appIcon);
                    appIcon = getPackageManager().getApplicationIcon(tempPinnedItems[3]);
                    ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view04)).setImageDrawable(appIcon);
                    btnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view01), 0);
                    btnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view02), 1);
                    btnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view03), 2);
                    btnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view04), 3);
                    removeBtnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view05));
                }
                if (tempPinnedItems.length >= 5) {
                    Drawable appIcon = null;
                    appIcon = getPackageManager().getApplicationIcon(tempPinnedItems[0]);
                    ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view01)).setImageDrawable(appIcon);
                    appIcon = getPackageManager().getApplicationIcon(tempPinnedItems[1]);
                    ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view02)).setImageDrawable(appIcon);
                    appIcon = getPackageManager().getApplicationIcon(tempPinnedItems[2]);
                    ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view03)).setImageDrawable(appIcon);
                    appIcon = getPackageManager().getApplicationIcon(tempPinnedItems[3]);
                    ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view04)).setImageDrawable(appIcon);
                    appIcon = getPackageManager().getApplicationIcon(tempPinnedItems[4]);
                    ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view05)).setImageDrawable(appIcon);
                    btnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view01), 0);
                    btnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view02), 1);
                    btnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view03), 2);
                    btnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view04), 3);
                    btnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view05), 4);
                }
                // The second row mirrors the first-row centring, offset by five: six pins use slot
                // 3a, seven use 2a and 4a, eight use 2a–4a, and so on.
                if (tempPinnedItems.length == 6) {
                    Drawable appIcon = null;
                    appIcon = getPackageManager().getApplicationIcon(tempPinnedItems[5]);
                    ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view03a)).setImageDrawable(appIcon);
                    btnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view03a), 5);
                    removeBtnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view01a));
                    removeBtnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view02a));
                    removeBtnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view04a));
                    removeBtnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view05a));
                }
                if (tempPinnedItems.length == 7) {
                    Drawable appIcon = null;
                    appIcon = getPackageManager().getApplicationIcon(tempPinnedItems[5]);
                    ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view02a)).setImageDrawable(appIcon);
                    appIcon = getPackageManager().getApplicationIcon(tempPinnedItems[6]);
                    ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view04a)).setImageDrawable(appIcon);
                    btnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view02a), 5);
                    btnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view04a), 6);
                    removeBtnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view01a));
                    removeBtnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view03a));
                    removeBtnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view05a));
                }
                if (tempPinnedItems.length == 8) {
                    Drawable appIcon = null;
                    appIcon = getPackageManager().getApplicationIcon(tempPinnedItems[5]);
                    ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view02a)).setImageDrawable(appIcon);
                    appIcon = getPackageManager().getApplicationIcon(tempPinnedItems[6]);
                    ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view03a)).setImageDrawable(appIcon);
                    appIcon = getPackageManager().getApplicationIcon(tempPinnedItems[7]);
                    ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view04a)).setImageDrawable(appIcon);
                    btnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view02a), 5);
                    btnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view03a), 6);
                    btnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view04a), 7);
                    removeBtnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view01a));
                    removeBtnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view05a));
                }
                if (tempPinnedItems.length == 9) {
                    Drawable appIcon = null;
                    appIcon = getPackageManager().getApplicationIcon(tempPinnedItems[5]);
                    ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view01a)).setImageDrawable(appIcon);
                    appIcon = getPackageManager().getApplicationIcon(tempPinnedItems[6]);
                    ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view02a)).setImageDrawable(appIcon);
                    appIcon = getPackageManager().getApplicationIcon(tempPinnedItems[7]);
                    ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view03a)).setImageDrawable(appIcon);
                    appIcon = getPackageManager().getApplicationIcon(tempPinnedItems[8]);
                    ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view04a)).setImageDrawable(appIcon);
                    btnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view01a), 5);
                    btnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view02a), 6);
                    btnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view03a), 7);
                    btnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view04a), 8);
                    removeBtnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view05a));
                }
                if (tempPinnedItems.length == 10) {
                    Drawable appIcon = null;
                    appIcon = getPackageManager().getApplicationIcon(tempPinnedItems[5]);
                    ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view01a)).setImageDrawable(appIcon);
                    appIcon = getPackageManager().getApplicationIcon(tempPinnedItems[6]);
                    ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view02a)).setImageDrawable(appIcon);
                    appIcon = getPackageManager().getApplicationIcon(tempPinnedItems[7]);
                    ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view03a)).setImageDrawable(appIcon);
                    appIcon = getPackageManager().getApplicationIcon(tempPinnedItems[8]);
                    ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view04a)).setImageDrawable(appIcon);
                    appIcon = getPackageManager().getApplicationIcon(tempPinnedItems[9]);
                    ((CircleImageView) myDialog_appsList.findViewById(R.id.pinnedApps_image_view05a)).setImageDrawable(appIcon);
                    btnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view01a), 5);
                    btnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view02a), 6);
                    btnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view03a), 7);
                    btnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view04a), 8);
                    btnWatcher_setUpPinnedApps(myDialog_appsList.findViewById(R.id.pinnedApps_card_view05a), 9);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // With no pins, both rows collapse and the list gets the full 300 dp.
            runPinnedAppsFold("Hide", "");
        }
    }

    /**
     * Wires the show-apps button, draws the pinned row once, and binds the pin and uninstall
     * buttons of the pin popup to selAppIDstring, which the long-press handler sets before that
     * popup is shown.
     */
    public void btnWatcher_removePin() {
        btnWatcher_ShowApps();
        updatePinnedAppsDispl();
        myDialog_removePin.findViewById(R.id.pinFavoriteApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty selection is ignored.
                if (!selAppIDstring.equals("")) {
                    pinApp(selAppIDstring);
                    myDialog_removePin.dismiss();
                }
                vibrate();
            }
        });
        myDialog_removePin.findViewById(R.id.removeApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selAppIDstring.equals("")) {
                    removeApp(selAppIDstring);
                    myDialog_removePin.dismiss();
                }
                vibrate();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing gets the result first; only results it does not handle go to the default
        // handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Example: 300 dp at density 2.0 → 600 px.
     */
    public float convertDpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Confirmation for unpinning. Yes on "Contacts" unstars selContactID and reloads the tiles;
     * Yes on any other value unpins the app at selCardView; both buttons vibrate. From Android
     * 5.1, night mode uses the dark Material alert theme with white text, and every other case
     * uses black text.
     */
    public void dialog_AreYouSure(String areYouSureString, int selCardView, long selContactID) {


        DialogInterface.OnClickListener areYouSureDialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (areYouSureString.equals("Contacts")) {
                            starContact(selContactID, "0");
                            initContactsDisplay();
                        } else {
                            unpinSelApp(selCardView);
                        }
                        vibrate();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        vibrate();
                        break;
                }
            }
        };
        // Below Android 5.1 the dialog uses the default theme with black text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            AlertDialog.Builder builder;
            if (selTheme.contains("NightM")) {
                builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(this);
            }
            if (selTheme.contains("NightM")) {
                if (areYouSureString.equals("Contacts")) {
                    builder.setTitle(Html.fromHtml("<font color='#FFFFFF'>Unpin Contact</font>"))
                            .setMessage(Html.fromHtml("<font color='#FFFFFF'>\nAre you sure?</font>"))
                            .setPositiveButton(Html.fromHtml("<font color='#FFFFFF'>Yes</font>"), areYouSureDialogClickListener)
                            .setNegativeButton(Html.fromHtml("<font color='#FFFFFF'>No</font>"), areYouSureDialogClickListener).show();
                } else {
                    builder.setTitle(Html.fromHtml("<font color='#FFFFFF'>Unpin App</font>"))
                            .setMessage(Html.fromHtml("<font color='#FFFFFF'>\nAre you sure?</font>"))
                            .setPositiveButton(Html.fromHtml("<font color='#FFFFFF'>Yes</font>"), areYouSureDialogClickListener)
                            .setNegativeButton(Html.fromHtml("<font color='#FFFFFF'>No</font>"), areYouSureDialogClickListener).show();
                }
            } else {
                if (areYouSureString.equals("Contacts")) {
                    builder.setTitle(Html.fromHtml("<font color='#000000'>Unpin Contact</font>"))
                            .setMessage(Html.fromHtml("<font color='#000000'>\nAre you sure?</font>"))
                            .setPositiveButton(Html.fromHtml("<font color='#000000'>Yes</font>"), areYouSureDialogClickListener)
                            .setNegativeButton(Html.fromHtml("<font color='#000000'>No</font>"), areYouSureDialogClickListener).show();
                } else {
                    builder.setTitle(Html.fromHtml("<font color='#000000'>Unpin App</font>"))
                            .setMessage(Html.fromHtml("<font color='#000000'>\nAre you sure?</font>"))
                            .setPositiveButton(Html.fromHtml("<font color='#000000'>Yes</font>"), areYouSureDialogClickListener)
                            .setNegativeButton(Html.fromHtml("<font color='#000000'>No</font>"), areYouSureDialogClickListener).show();
                }
            }
        } else {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(this);
            if (areYouSureString.equals("Contacts")) {
                builder.setTitle(Html.fromHtml("<font color='#000000'>Unpin Contact</font>"))
                        .setMessage(Html.fromHtml("<font color='#000000'>\nAre you sure?</font>"))
                        .setPositiveButton(Html.fromHtml("<font color='#000000'>Yes</font>"), areYouSureDialogClickListener)
                        .setNegativeButton(Html.fromHtml("<font color='#000000'>No</font>"), areYouSureDialogClickListener).show();
            } else {
                builder.setTitle(Html.fromHtml("<font color='#000000'>Unpin App</font>"))
                        .setMessage(Html.fromHtml("<font color='#000000'>\nAre you sure?</font>"))
                        .setPositiveButton(Html.fromHtml("<font color='#000000'>Yes</font>"), areYouSureDialogClickListener)
                        .setNegativeButton(Html.fromHtml("<font color='#000000'>No</font>"), areYouSureDialogClickListener).show();
            }
        }
    }

    public void btnWatcher_foldContacts() {
    }

    /**
     * shouldAllowBack returns false, so Back runs the empty alternative and never leaves the home
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (!shouldAllowBack()) {
            onBackPressedAlternative();
        } else {
            super.onBackPressed();
        }
    }

    void onBackPressedAlternative() {
    }

    boolean shouldAllowBack() {
        return false;
    }

    /**
     * Reads the platform's status_bar_height dimension in pixels, or returns 0 when the resource
     * is missing.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Returns the instance set by the latest initVariables call, or null before any call.
     */
    public static MainActivity getActivity() {
        return instance;
    }

    /**
     * Runs loadApps off the main thread at startup; onPostExecute runs back on the main thread and
     * calls the empty updateStuff hook.
     */
    public class LoadAppsTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... v) {
            loadApps();
            return "Success";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            updateStuff();
        }

        void updateStuff() {
        }
    }

    /**
     * true starts turn-by-turn navigation to "Home", limited to the Google Maps package; false
     * opens the maps web page in whatever app handles it.
     */
    public void openNavigationApp(boolean openGoogleMaps) {
        Intent mapsIntent;
        if (openGoogleMaps) {
            Uri gmmIntentUri = Uri.parse("google.navigation:q=Home");
            mapsIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapsIntent.setPackage("com.google.android.apps.maps");
            mapsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mapsIntent);
        } else {
            mapsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps"));
            mapsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mapsIntent);
        }
        vibrate();
    }

    /**
     * Any value containing "2 Row" shows the second contact row (weight 1) with contacts at 25 and
     * the bottom half at 60; any other value hides it and uses 13 and 72. Both totals are 85, as
     * in show_hideContacts. The choice is also recorded in contactSettings.
     */
    public void runContactFold(String layoutFold) {
        LinearLayout.LayoutParams lParams1;
        LinearLayout.LayoutParams lParams2;
        LinearLayout.LayoutParams lParams3;
        LinearLayout contactsLinearLayout02 = findViewById(R.id.linearView_contacts02);
        if (layoutFold.contains("2 Row")) {
            lParams1 = (LinearLayout.LayoutParams) contactsLinearLayout02.getLayoutParams();
            lParams1.weight = 1f;
            contactSettings = "2 Rows";
            contactsLinearLayout02.setLayoutParams(lParams1);

            lParams2 = (LinearLayout.LayoutParams) findViewById(R.id.contacts_linearlayout).getLayoutParams();
            lParams2.weight = 25;
            findViewById(R.id.contacts_linearlayout).setLayoutParams(lParams2);

            lParams3 = (LinearLayout.LayoutParams) findViewById(R.id.bottomhalf_linearlayout).getLayoutParams();
            lParams3.weight = 60;
            findViewById(R.id.bottomhalf_linearlayout).setLayoutParams(lParams3);
        } else {
            lParams1 = (LinearLayout.LayoutParams) contactsLinearLayout02.getLayoutParams();
            lParams1.weight = 0;
            contactSettings = "1 Row";
            contactsLinearLayout02.setLayoutParams(lParams1);

            lParams2 = (LinearLayout.LayoutParams) findViewById(R.id.contacts_linearlayout).getLayoutParams();
            lParams2.weight = 13;
            findViewById(R.id.contacts_linearlayout).setLayoutParams(lParams2);

            lParams3 = (LinearLayout.LayoutParams) findViewById(R.id.bottomhalf_linearlayout).getLayoutParams();
            lParams3.weight = 72;
            findViewById(R.id.bottomhalf_linearlayout).setLayoutParams(lParams3);
        }
    }

    /**
     * Sizes the pinned rows and the app list. "Show" with "1" shows one row and a 300 dp list;
     * "Show" with any other value shows both rows and a 250 dp list; any other first argument
     * hides both rows and uses a 300 dp list.
     */
    public void runPinnedAppsFold(String unFold, String _1Or2) {
        LinearLayout.LayoutParams lParams1;
        LinearLayout.LayoutParams lParams2;
        LinearLayout pinnedAppsView = (LinearLayout) myDialog_appsList.findViewById(R.id.pinnedAppsView);
        LinearLayout pinnedAppsView1 = (LinearLayout) myDialog_appsList.findViewById(R.id.pinnedAppsView1);
        lParams1 = (LinearLayout.LayoutParams) pinnedAppsView.getLayoutParams();
        lParams2 = (LinearLayout.LayoutParams) pinnedAppsView1.getLayoutParams();
        if (unFold.equals("Show")) {
            lParams1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            if (_1Or2.equals("1")) {
                lParams2.height = 0;
                ListView listDisplayArea = (ListView) myDialog_appsList.findViewById(R.id.lstView_allApps);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, Math.round(convertDpToPx(this, 300)));
                listDisplayArea.setLayoutParams(params);
            } else {
                lParams2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                ListView listDisplayArea = (ListView) myDialog_appsList.findViewById(R.id.lstView_allApps);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, Math.round(convertDpToPx(this, 250)));
                listDisplayArea.setLayoutParams(params);
            }
        } else {
            lParams1.height = 0;
            lParams2.height = 0;
            ListView listDisplayArea = (ListView) myDialog_appsList.findViewById(R.id.lstView_allApps);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, Math.round(convertDpToPx(this, 300)));
            listDisplayArea.setLayoutParams(params);
        }
        pinnedAppsView.setLayoutParams(lParams1);
        pinnedAppsView1.setLayoutParams(lParams2);
    }

    /**
     * Returns the text before the first space, e.g. "150 minutes" → "150".
     */
    public String firstWord(String fullstr) {
        return (fullstr + " ").split(" ")[0];
    }

    /**
     * A 5 ms pulse used as touch feedback after taps.
     */
    public void vibrate() {
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        v.vibrate(5);
    }

    /**
     * Same feedback with a length in milliseconds chosen by the caller.
     */
    public void vibrate(int length) {
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        v.vibrate(length);
    }

    @Override
    public void onClick(View v) {
    }
}
