/*
 * Robolectric tests of the app drawer popup. Each test installs launcher apps through Host, starts
 * the home screen and opens the drawer with the All Apps button. It then drives the list, its
 * search box, the long-press menu and the pinned-app cards. Results are checked through the
 * intents the home starts, the pinned slot images and the comma-joined pinnedAppsIDStr field.
 */
package com.zenrenia.simplur;

import static com.zenrenia.simplur.Host.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppDrawerTest {

    /**
     * Asks the adapter for a new row each time, with no convertView, because the ListView in a
     * dialog under test has not laid out child views; the returned row still carries the bound
     * appID text that the click listeners read.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Calls the long-click listener directly with a freshly built row, passing the position as
     * both position and id, the way the list would on a real long press.
     */
    private static void longPress(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
    }

    /**
     * Pinned-app images sit inside the drawer dialog rather than the activity layout, so they are
     * looked up through myDialog_appsList.
     */
    private static ImageView pinned(MainActivity home, int id) {
        return home.myDialog_appsList.findViewById(id);
    }

    @Test
    public void allAppsListsSearchesLaunchesAndPinsApps() throws Exception {
        // Zebra is installed before Alpha, so the check that row 0 is Alpha shows the drawer
        // orders by label, not by install order.
        Host.installApp("com.example.zebra", "Zebra", Intent.CATEGORY_LAUNCHER);
        Host.installApp("com.example.alpha", "Alpha", Intent.CATEGORY_LAUNCHER);
        MainActivity home = Host.startHome();

        home.findViewById(R.id.btn_showApps).performClick();
        assertTrue(home.myDialog_appsList.isShowing());
        ListView apps = home.myDialog_appsList.findViewById(R.id.lstView_allApps);
        assertEquals(2, apps.getAdapter().getCount());
        assertEquals("Alpha", apps.getAdapter().getItem(0).toString());
        // "ze" matches only Zebra. The filter runs on a worker thread, so awaitCount polls until
        // one row is left before row 0 is used.
        home.searchTextView_AppsList.setQuery("ze", false);
        Host.awaitCount(apps.getAdapter(), 1);
        apps.performItemClick(row(apps, 0), 0, 0);
        assertEquals("com.example.zebra", nextStarted().getComponent().getPackageName());

        // Row 0 of the filtered list is still Zebra. With exactly one app pinned, the test expects
        // its icon in slot 03, and tapping that card launches it.
        longPress(apps, 0);
        assertTrue(home.myDialog_removePin.isShowing());
        home.myDialog_removePin.findViewById(R.id.pinFavoriteApp).performClick();
        assertNotNull(pinned(home, R.id.pinnedApps_image_view03).getDrawable());
        home.myDialog_appsList.findViewById(R.id.pinnedApps_card_view03).performClick();
        assertEquals("com.example.zebra", nextStarted().getComponent().getPackageName());

        // A long click on a pinned card shows an AlertDialog. Its positive button unpins the app,
        // and idling the looper lets posted work finish before the empty slot and empty ID string
        // are checked.
        home.myDialog_appsList.findViewById(R.id.pinnedApps_card_view03).performLongClick();
        AlertDialog unpin = (AlertDialog) ShadowDialog.getLatestDialog();
        unpin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(pinned(home, R.id.pinnedApps_image_view03).getDrawable());
        assertEquals("", home.pinnedAppsIDStr);
    }

    @Test
    public void removeAsksToUninstallAndUnpinsAndAnUninstalledPinnedAppIsDropped() {
        Host.installApp("com.example.alpha", "Alpha", Intent.CATEGORY_LAUNCHER);
        Host.installApp("com.example.beta", "Beta", Intent.CATEGORY_LAUNCHER);
        // The pinned list is stored before start in the "dataPrefOptions" file as comma-separated
        // package names, so the home reads it on creation; with two pinned, the second shows in
        // slot 04.
        Host.options().edit().putString("pinnedAppsIDStr", "com.example.alpha,com.example.beta").commit();
        MainActivity home = Host.startHome();
        home.findViewById(R.id.btn_showApps).performClick();
        assertNotNull(pinned(home, R.id.pinnedApps_image_view04).getDrawable());

        ListView apps = home.myDialog_appsList.findViewById(R.id.lstView_allApps);
        // Row 0 is Alpha. Remove asks the system to uninstall it through ACTION_DELETE with a
        // package: URI and also drops it from the pinned string, leaving only beta.
        longPress(apps, 0);
        home.myDialog_removePin.findViewById(R.id.removeApp).performClick();
        Intent delete = nextStarted();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals(Uri.parse("package:com.example.alpha"), delete.getData());
        assertEquals("com.example.beta", home.pinnedAppsIDStr);

        // Beta is uninstalled without the home knowing. Reopening the drawer checks the pinned
        // list against installed apps and drops the missing one, so the string becomes empty.
        shadowOf(home.getPackageManager()).deletePackage("com.example.beta");
        home.findViewById(R.id.btn_showApps).performClick();
        assertEquals("", home.pinnedAppsIDStr);
    }

    @Test
    public void atMostTenAppsArePinnedAcrossBothRows() {
        // Eleven names, one more than the ten pinned slots the test expects.
        String[] names = {"aa", "bb", "cc", "dd", "ee", "ff", "gg", "hh", "ii", "jj", "kk"};
        for (String name : names) {
            Host.installApp("com.example." + name, name, Intent.CATEGORY_LAUNCHER);
        }
        MainActivity home = Host.startHome();
        // Sets the selected app field directly instead of long-pressing, then clicks the pin
        // button; the menu dialog need not be showing for its button's listener to run.
        for (String name : names) {
            home.selAppIDstring = "com.example." + name;
            home.myDialog_removePin.findViewById(R.id.pinFavoriteApp).performClick();
        }
        // Only ten entries remain after eleven pin clicks, so the eleventh, "kk", was refused.
        assertEquals(10, home.pinnedAppsIDStr.split(",").length);
        assertNotNull(pinned(home, R.id.pinnedApps_image_view01).getDrawable());
        assertNotNull(pinned(home, R.id.pinnedApps_image_view05a).getDrawable());
        // With ten pinned, the slots span both rows: slot 01 and slot 05a are filled, and card 05a
        // launches the tenth app, "jj".
        home.myDialog_appsList.findViewById(R.id.pinnedApps_card_view05a).performClick();
        assertEquals("com.example.jj", nextStarted().getComponent().getPackageName());
    }
}
