/*
 * Tests the main screen as a whole under Robolectric: start-up with both pager pages, the
 * first-run address dialog, the failed and lost connection dialogs, the options menu, and the
 * handling of upgrade purchases. Tests that need X-Plane start a StandIn and set COM1 in it before
 * the activity is built, then wait until the COM1 field shows that value as proof of a live
 * connection; tests that start none exercise the failure paths. The static helpers for
 * preferences, dialog lookup and COM1 waiting are package-visible so other tests in this package
 * can use them. setUp clears the interface manager's statics and the shared status text, and
 * tearDown closes only what the test opened.
 */
package com.welbenix.android.xplaneremote.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.welbenix.android.xplaneremote.R;
import com.welbenix.android.xplaneremote.RemoteApplication;
import com.welbenix.android.xplaneremote.StandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.core.XPlaneInterfaceManager;

@RunWith(RobolectricTestRunner.class)
public class RemoteActivityTest {
    /**
     * Dataref the tests set through the StandIn; values show divided by 1000, e.g. 118050 as
     * 118.050.
     */
    static final String COM1 = "sim/cockpit2/radios/actuators/com1_frequency_hz_833";

    private StandIn standIn;
    private ActivityController<RemoteActivity> controller;

    @Before
    public void setUp() {
        XPlaneInterfaceManager.clearStatics();
        // The status is held statically on RemoteActivity, so it is reset here or the previous
        // test's text could still be shown.
        RemoteActivity.setStatus("");
    }

    @After
    public void tearDown() {
        // controller and standIn stay null in tests that never start them; the refused-connect
        // test only opens its StandIn halfway through.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (standIn != null) {
            standIn.close();
        }
    }

    /** Starts the main screen with the address setting, or none when ip is null. */
    private RemoteActivity start(String ip) {
        // With null nothing is stored, so the activity starts without an address and shows the
        // address dialog, as the first-run test expects.
        if (ip != null) {
            prefs().edit().putString("pref_ip_address", ip).commit();
        }
        controller = Robolectric.buildActivity(RemoteActivity.class).setup();
        return controller.get();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Waits until the COM1 field shows the text: values arrive only over a live connection. */
    static void waitForCom1(Activity activity, String shown) throws Exception {
        // Polled rather than asserted once, since the value arrives over the connection after the
        // activity has started.
        StandIn.waitFor(() -> shown.contentEquals(((TextView) activity.findViewById(R.id.com1_edittext)).getText()));
    }

    static String title(Dialog dialog) {
        // Uses the AppCompat alert title id, so it only works on androidx AlertDialogs; other
        // dialogs give a null view and the call throws.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits for the app's alert dialog with the title and returns it. */
    static AlertDialog waitForDialog(Activity activity, int titleId) throws Exception {
        String wanted = activity.getString(titleId);
        // The latest dialog is reread on each poll, and type, showing state and title must all
        // match, so a dismissed dialog or one with another title is not taken.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && wanted.equals(title(ShadowDialog.getLatestDialog())));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so work posted by a click or a purchase update
        // is done before the asserts that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsWithBothPagesConnectsAndShowsValuesFromXPlane() throws Exception {
        standIn = StandIn.start();
        // Set before the activity starts, so the first values the app receives include it.
        standIn.type("set " + COM1 + " 118050");
        RemoteActivity activity = start("127.0.0.1");
        ViewPager pager = activity.findViewById(R.id.pager);
        // Two pages: autopilot at position 0 and radios at 1; fragmentMap holds one entry per page
        // created.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.title_page_autopilot), pager.getAdapter().getPageTitle(0));
        assertEquals(activity.getString(R.string.title_page_radios), pager.getAdapter().getPageTitle(1));
        assertEquals(2, RemoteActivity.fragmentMap.size());

        waitForCom1(activity, "118.050");
        assertEquals(activity.getString(R.string.title_activity_remote), activity.getTitle().toString());
        // The test build fails the signature check, so the connection never marks the app initialized.
        assertFalse(RemoteApplication.getInstance().isInitialized());
    }

    @Test
    public void ipDialogOnFirstRunFiltersTheAddressAndOkConnects() throws Exception {
        standIn = StandIn.start();
        standIn.type("set " + COM1 + " 119100");
        // No address is stored, so the ip_address dialog fragment is shown at start.
        RemoteActivity activity = start(null);
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ip_address")).getDialog();
        assertTrue(dialog.isShowing());
        EditText field = dialog.findViewById(R.id.ip_address);

        // Only a partial dotted address with groups up to 255 gets in.
        field.setText("256.1");
        // "256.1" has a group above 255, so the whole setText is refused and the field stays
        // empty.
        assertEquals("", field.getText().toString());
        field.setText("127.0.0.1");
        field.append(".5");
        field.append("9");
        // Appending ".5" would give a fifth group and is refused; "9" then extends the last group
        // to 19, which is allowed.
        assertEquals("127.0.0.19", field.getText().toString());
        field.setText("127.0.");
        // A trailing dot is kept, since an address being typed must pass through partial forms.
        assertEquals("127.0.", field.getText().toString());

        field.setText("127.0.0.1");
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("127.0.0.1", prefs().getString("pref_ip_address", ""));
        waitForCom1(activity, "119.100");
    }

    @Test
    public void refusedConnectShowsFailureDialogWhoseButtonsRetryAndOpenSettings() throws Exception {
        // No StandIn is running yet, so the connection is refused, bringing up the failure dialog
        // and the toast.
        RemoteActivity activity = start("127.0.0.1");
        AlertDialog dialog = waitForDialog(activity, R.string.title_connection_failed);
        assertEquals(activity.getString(R.string.message_connection_failed, "127.0.0.1"), message(dialog));
        assertEquals(activity.getString(R.string.connect_failed), ShadowToast.getTextOfLatestToast());

        // The neutral button opens SettingsActivity; the extra key is the one PreferenceActivity
        // reads to choose which fragment to show, here the ExtPlane preferences.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(SettingsActivity.ExtPlanePreferenceFragment.class.getName(), settings.getStringExtra(":android:show_fragment"));

        // Connect tries again, and now X-Plane answers.
        standIn = StandIn.start();
        standIn.type("set " + COM1 + " 120500");
        // The positive button retries from the same dialog, and the retry finds the StandIn
        // started just before.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        waitForCom1(activity, "120.500");
    }

    @Test
    public void droppedLinkShowsLostConnection() throws Exception {
        standIn = StandIn.start();
        standIn.type("set " + COM1 + " 121250");
        RemoteActivity activity = start("127.0.0.1");
        waitForCom1(activity, "121.250");

        // Closing the StandIn drops the live link, which must bring the lost-connection dialog
        // rather than the failed-connect one, and set the status line.
        standIn.close();
        AlertDialog dialog = waitForDialog(activity, R.string.title_lost_connection);
        assertEquals(activity.getString(R.string.message_lost_connection), message(dialog));
        assertEquals(activity.getString(R.string.connection_lost), ((TextView) activity.findViewById(R.id.status_text)).getText().toString());
    }

    @Test
    public void menuOpensSettingsCommandListAndPrivacyPage() {
        RemoteActivity activity = start(null);
        // items and screens are parallel arrays: each menu item must start the screen at the same
        // index.
        int[] items = {R.id.action_settings, R.id.action_command_list, R.id.action_privacy};
        Class<?>[] screens = {SettingsActivity.class, CommandListActivity.class, PrivacyActivity.class};
        Intent next = null;
        for (int i = 0; i < items.length; i++) {
            // The click must be reported as handled, and the intent it started is taken before the
            // next item is clicked.
            assertTrue(shadowOf(activity).clickMenuItem(items[i]));
            next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        // next holds the last intent, the privacy one, which is used to build PrivacyActivity; its
        // WebView must load the privacy_url string.
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, next).setup().get();
        WebView page = privacy.findViewById(R.id.webView);
        assertEquals(privacy.getString(R.string.privacy_url), shadowOf(page).getLastLoadedUrl());
    }

    //========================================
    // Upgrade
    //========================================

    private static Purchase purchase(String sku, int jsonState) throws Exception {
        // Builds a Purchase from its JSON form, already acknowledged; jsonState fills
        // purchaseState, where the tests use 0 as bought and 4 as the pending case.
        return new Purchase(new JSONObject().put("productId", sku).put("purchaseState", jsonState)
                .put("acknowledged", true).put("purchaseToken", "token").toString(), "sig");
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /** Pages whose main_layout holds a banner. */
    private static int pagesWithBanner() {
        // Counts AdView children directly under each page's main_layout, so 2 means both pages
        // show a banner and 0 that both were removed.
        int count = 0;
        for (RemoteActivity$RemoteFragment page : RemoteActivity.fragmentMap.values()) {
            ViewGroup main = page.getView().findViewById(R.id.main_layout);
            for (int i = 0; i < main.getChildCount(); i++) {
                if (main.getChildAt(i) instanceof AdView) {
                    count++;
                }
            }
        }
        return count;
    }

    private static boolean upgradeItemShown(RemoteActivity activity) {
        // The PopupMenu only supplies a fresh Menu; running onCreateOptionsMenu and then
        // onPrepareOptionsMenu on it gives the visibility the activity would set right now.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.status_text)).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.action_upgrade).isVisible();
    }

    private static int thankYouDialogs(Activity activity) {
        // Counts every alert shown with the thank-you title, so a second thank-you for the same
        // purchase would make the count 2.
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && activity.getString(R.string.title_thank_you).equals(title(dialog))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void unpaidShowsBannersAndOnlyToastsOnLongPressWhateverFailedPurchaseArrives() throws Exception {
        // No address and no StandIn: purchase handling is checked without any connection.
        RemoteActivity activity = start(null);
        String sku = activity.getString(R.string.upgrade_sku);
        // Cancelled, failed, pending or another product: none of them unlocks the app.
        RemoteActivity.handlePurchasesUpdated(activity, true, result(BillingClient.BillingResponseCode.USER_CANCELED), Collections.singletonList(purchase(sku, 0)));
        RemoteActivity.handlePurchasesUpdated(activity, true, result(BillingClient.BillingResponseCode.ERROR), Collections.singletonList(purchase(sku, 0)));
        // An OK result still does not unlock when the product's purchase is pending, or when the
        // purchased product is a different one.
        RemoteActivity.handlePurchasesUpdated(activity, true, result(BillingClient.BillingResponseCode.OK), Arrays.asList(purchase(sku, 4), purchase("other", 0)));
        // An OK result with a null purchase list must be tolerated and change nothing.
        RemoteActivity.handlePurchasesUpdated(activity, true, result(BillingClient.BillingResponseCode.OK), null);
        idle();

        assertEquals(0, thankYouDialogs(activity));
        assertEquals(2, pagesWithBanner());
        assertFalse(activity.findViewById(R.id.inhg_edittext).isFocusable());
        // Locked, a long press on the heading button only shows the upgrade toast instead of
        // sending a sync.
        activity.findViewById(R.id.hdg_button).performLongClick();
        assertEquals(activity.getString(R.string.message_pro_to_sync), ShadowToast.getTextOfLatestToast());

        // Without Play the upgrade item reports billing unavailable.
        assertTrue(upgradeItemShown(activity));
        shadowOf(activity).clickMenuItem(R.id.action_upgrade);
        String unavailable = activity.getString(R.string.message_billing_unavailable);
        // The toast can come after the click returns, so it is polled.
        StandIn.waitFor(() -> unavailable.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void purchaseRemovesBannersThanksOnceAndUnlocksSyncAndBarometer() throws Exception {
        standIn = StandIn.start();
        // 122575 shows as 122.575.
        standIn.type("set " + COM1 + " 122575");
        RemoteActivity activity = start("127.0.0.1");
        waitForCom1(activity, "122.575");
        assertEquals(2, pagesWithBanner());

        // A purchase restored at start unlocks quietly; one just bought is thanked for once.
        List<Purchase> bought = Collections.singletonList(purchase(activity.getString(R.string.upgrade_sku), 0));
        // A restored purchase (false) removes both banners and hides the upgrade item without a
        // thank-you dialog.
        RemoteActivity.handlePurchasesUpdated(activity, false, result(BillingClient.BillingResponseCode.OK), bought);
        idle();
        assertEquals(0, thankYouDialogs(activity));
        assertEquals(0, pagesWithBanner());
        assertFalse(upgradeItemShown(activity));
        // Two identical new-purchase updates must still produce only one thank-you.
        RemoteActivity.handlePurchasesUpdated(activity, true, result(BillingClient.BillingResponseCode.OK), bought);
        RemoteActivity.handlePurchasesUpdated(activity, true, result(BillingClient.BillingResponseCode.OK), bought);
        idle();
        assertEquals(1, thankYouDialogs(activity));

        // Unlocked, the same long press now sends heading_sync instead of the toast.
        activity.findViewById(R.id.hdg_button).performLongClick();
        standIn.expect("cmd once sim/autopilot/heading_sync");

        // The next value from X-Plane refreshes the page with editable barometer fields.
        standIn.type("set sim/cockpit2/gauges/actuators/barometer_setting_in_hg_pilot 30.12");
        View inHg = activity.findViewById(R.id.inhg_edittext);
        StandIn.waitFor(() -> "30.12".contentEquals(((TextView) inHg).getText()));
        // The inHg field becomes focusable only after that refresh, and the read-write preference
        // is stored as true.
        assertTrue(inHg.isFocusable());
        assertTrue(prefs().getBoolean(RemoteActivity.getReadWritePrefKey(), false));
    }
}
