/*
 * Helpers that play the device's side in the tests. They install fake apps with icons and intent
 * filters, reach the two preference stores the home reads, build the home activity, drain the
 * intents it starts, and wait for background search filters. All methods are static and act on the
 * one Robolectric application, so whatever one call changes is seen by later calls in the same
 * test.
 */
package com.zenrenia.simplur;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/** The host's part in the tests: installed apps, stored settings and the activities it starts. */
final class Host {

    /**
     * The Robolectric application serves as the context for every helper.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * setup() runs the whole launch sequence up to a resumed, visible activity; each call builds a
     * new home, which then reads the current installs and preferences.
     */
    static MainActivity startHome() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Installs an app with an icon, whose one activity answers ACTION_MAIN with the given category. */
    static void installApp(String packageName, String label, String category) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager packageManager = shadowOf(app().getPackageManager());
        packageManager.installPackage(info);
        // The icon colour comes from the label length: "Zebra" gives rgb(100, 120, 200). A
        // drawable is set so drawer rows and pinned slots have a non-null icon.
        packageManager.setApplicationIcon(packageName, new ColorDrawable(Color.rgb(label.length() * 20, 120, 200)));
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(category);
        // CATEGORY_DEFAULT is added because implicit startActivity and resolveActivity calls
        // require it; without it, the app would be found by queries but not started.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(main, filter);
    }

    /**
     * The private "dataPrefOptions" file holds the home's stored options, such as the pinned apps,
     * theme and chosen messenger.
     */
    static SharedPreferences options() {
        return app().getSharedPreferences("dataPrefOptions", Context.MODE_PRIVATE);
    }

    /**
     * The default preferences hold the values the settings screen writes, such as the clock tap
     * and the navigation mode.
     */
    static SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /**
     * Idles first so that work posted by a click runs before reading. Each call removes one intent
     * from the queue and returns null when none is left.
     */
    static Intent nextStarted() {
        ShadowLooper.idleMainLooper();
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Waits for a search filter, which runs on its own thread, to leave the given number of rows. */
    static void awaitCount(ListAdapter adapter, int count) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, idling so the filter's result is
        // published; if the count never matches, the assertion reports the actual count.
        for (int i = 0; i < 500 && adapter.getCount() != count; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(count, adapter.getCount());
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
