/*
 * Drives the radios page of RemoteActivity under Robolectric against a StandIn the app reaches at
 * 127.0.0.1. Each test starts a fresh StandIn and activity, turns the pager to the second page and
 * waits until the transponder value has arrived, so every field holds X-Plane data before anything
 * is checked. Tests then read field text, type into fields key by key as a keyboard would, click
 * buttons or push sets through the StandIn, and check both what the page shows and the lines the
 * StandIn receives. Static interface state is cleared first, and the activity and StandIn are torn
 * down after each test, so no connection or cached value carries over between tests.
 */
package com.welbenix.android.xplaneremote.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welbenix.android.xplaneremote.R;
import com.welbenix.android.xplaneremote.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.core.XPlaneInterfaceManager;

/** The radios page (second page of the main screen) connected to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommsFragmentTest {
    /**
     * Common dataref prefix of the radio actuators; tests append the dataref name, e.g. RADIOS +
     * "transponder_code".
     */
    private static final String RADIOS = "sim/cockpit2/radios/actuators/";
    private StandIn standIn;
    private ActivityController<RemoteActivity> controller;
    private RemoteActivity activity;

    @Before
    public void setUp() throws Exception {
        // Runs before the StandIn and the activity exist, so the activity starts from empty static
        // state.
        XPlaneInterfaceManager.clearStatics();
        standIn = StandIn.start();
        // The address is stored before the activity is built so it connects at once instead of
        // opening the address dialog that a missing address brings up.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_ip_address", "127.0.0.1").commit();
        // setup() runs create, start and resume, so the page views exist when findViewById is
        // called next.
        controller = Robolectric.buildActivity(RemoteActivity.class).setup();
        activity = controller.get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // Values in the cache come from this stand-in only (the cache was cleared).
        StandIn.waitFor(() -> RemoteActivity.getClient(activity).getDataRefValue(RADIOS + "transponder_code") != null);
    }

    @After
    public void tearDown() {
        // Pause, stop and destroy are walked in lifecycle order, as Android would, before the
        // StandIn is closed.
        controller.pause().stop().destroy();
        standIn.close();
    }

    private TextView field(int id) {
        return activity.findViewById(id);
    }

    private void waitForText(int id, String text) throws Exception {
        // Polled because values arrive from the connection asynchronously; contentEquals compares
        // the field's CharSequence without converting it first.
        StandIn.waitFor(() -> text.contentEquals(field(id).getText()));
    }

    /** Types into the emptied field as the keyboard does, one key at a time; returns its text. */
    private String type(int id, String keys) {
        EditText editText = (EditText) field(id);
        editText.requestFocus();
        // Emptied first so an earlier value cannot mix with the typed keys; the returned text is
        // whatever the input handling let through.
        editText.setText("");
        for (char key : keys.toCharArray()) {
            // Each key is inserted at the cursor through the Editable rather than with setText, so
            // filters and watchers see one keystroke at a time, as they would from a keyboard.
            editText.getText().insert(editText.getSelectionEnd(), String.valueOf(key));
        }
        return editText.getText().toString();
    }

    /** Types, then presses the keyboard's Done. */
    private void typeAndDone(int id, String keys) {
        type(id, keys);
        // The editor action is delivered straight to the view, the way a soft keyboard's Done key
        // reaches it.
        field(id).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void showsValuesFromXPlaneAndFollowsChanges() throws Exception {
        // Starting values held by the StandIn: COM fields show three decimals, NAV two, ADF four
        // digits and one decimal, the transponder four digits, inHg two decimals.
        waitForText(R.id.com1_edittext, "122.800");
        waitForText(R.id.com1_stdby_edittext, "121.500");
        waitForText(R.id.com2_stdby_edittext, "118.700");
        waitForText(R.id.nav1_edittext, "110.30");
        waitForText(R.id.nav2_stdby_edittext, "108.70");
        waitForText(R.id.adf1_edittext, "0350.0");
        waitForText(R.id.adf2_stdby_edittext, "0278.0");
        waitForText(R.id.xpdr_edittext, "1200");
        waitForText(R.id.inhg_edittext, "29.92");

        // A set typed into the StandIn reaches the app as an update: 119100 in the _833 dataref
        // shows as 119.100, and 11795 in the NAV dataref as 117.95, so COM divides by 1000 and NAV
        // by 100.
        standIn.type("set " + RADIOS + "com2_frequency_hz_833 119100");
        waitForText(R.id.com2_edittext, "119.100");
        standIn.type("set " + RADIOS + "nav2_frequency_hz 11795");
        waitForText(R.id.nav2_edittext, "117.95");
    }

    @Test
    public void fieldsSetTheirDatarefs() throws Exception {
        // "1225" is completed to 122.500 on screen and sent as 122500, the shown value times 1000.
        typeAndDone(R.id.com1_edittext, "1225");
        assertEquals("122.500", field(R.id.com1_edittext).getText().toString());
        standIn.expect("set " + RADIOS + "com1_frequency_hz_833 122500");
        // Abbreviated entries are completed and clamped to the band.
        typeAndDone(R.id.com2_stdby_edittext, "22");
        // Here "22" is taken as 122.000 and sent as 122000.
        standIn.expect("set " + RADIOS + "com2_standby_frequency_hz_833 122000");
        typeAndDone(R.id.nav1_stdby_edittext, "1085");
        // NAV values are sent times 100: 108.50 becomes 10850.
        standIn.expect("set " + RADIOS + "nav1_standby_frequency_hz 10850");
        typeAndDone(R.id.adf2_edittext, "2");
        // "2" is below the ADF band and is raised to 190, shown padded to four digits with one
        // decimal.
        assertEquals("0190.0", field(R.id.adf2_edittext).getText().toString());
        standIn.expect("set " + RADIOS + "adf2_frequency_hz 190");
        typeAndDone(R.id.xpdr_edittext, "9000");
        // 9000 is clamped to 7777, the highest transponder code, and that clamped value is also
        // what gets sent.
        assertEquals("7777", field(R.id.xpdr_edittext).getText().toString());
        standIn.expect("set " + RADIOS + "transponder_code 7777");

        // The stand-in applied the sets, so the page shows them once the fields are left.
        activity.findViewById(R.id.com1_textview).requestFocus();
        waitForText(R.id.com2_stdby_edittext, "122.000");
        waitForText(R.id.xpdr_edittext, "7777");
    }

    @Test
    public void fieldsRefuseKeysBeyondTheirFormat() {
        // The watchers add the dot; a key past the last place (or a letter) is refused.
        assertEquals("122.500", type(R.id.com1_edittext, "12250099"));
        // NAV allows two decimals, so the sixth key is refused.
        assertEquals("117.95", type(R.id.nav1_edittext, "117955"));
        // ADF allows four digits and one decimal, so the last 5 is refused.
        assertEquals("1750.5", type(R.id.adf1_edittext, "175055"));
        // The transponder takes four keys; below, the letter and the minus are dropped and only
        // the digits stay.
        assertEquals("1234", type(R.id.xpdr_edittext, "12345"));
        assertEquals("12", type(R.id.xpdr_edittext, "1a2-"));
        // Both barometer fields take two decimals: inHg after two digits, millibars after four.
        assertEquals("29.92", type(R.id.inhg_edittext, "29925"));
        assertEquals("1013.25", type(R.id.mbar_edittext, "1013259"));
    }

    @Test
    public void swapAndIdentSendCommands() throws Exception {
        int[] swaps = {R.id.com1_xfer_button, R.id.com2_xfer_button, R.id.nav1_xfer_button,
                R.id.nav2_xfer_button, R.id.adf1_xfer_button, R.id.adf2_xfer_button};
        // All six buttons are clicked before any expect, and the expected commands are listed in
        // the same order as the clicks.
        for (int id : swaps) {
            activity.findViewById(id).performClick();
        }
        for (String radio : new String[] {"com1", "com2", "nav1", "nav2", "adf1", "adf2"}) {
            standIn.expect("cmd once sim/radios/" + radio + "_standy_flip");
        }
        // The IDT button sends the transponder ident as a single command.
        activity.findViewById(R.id.idt_button).performClick();
        standIn.expect("cmd once sim/transponder/transponder_ident");
    }

    @Test
    public void pressureUnitSwitchesBarometerFields() throws Exception {
        View inHg = activity.findViewById(R.id.inhg_edittext);
        View mbar = activity.findViewById(R.id.mbar_edittext);
        // Waiting for a value first ensures the page has been filled before visibility and
        // focusability are checked.
        waitForText(R.id.inhg_edittext, "29.92");
        assertEquals(View.VISIBLE, inHg.getVisibility());
        assertEquals(View.GONE, mbar.getVisibility());
        // Without the upgrade the barometer is read-only.
        assertFalse(inHg.isFocusable());

        // Changing the preference to "mb" while the activity runs switches the shown field without
        // restarting it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("pref_pressure_inhg", "mb").commit();
        // 1013.21 is 29.92 inHg converted to millibars and rounded to two places.
        waitForText(R.id.mbar_edittext, "1013.21");
        assertEquals(View.GONE, inHg.getVisibility());
        assertEquals(View.VISIBLE, mbar.getVisibility());
        assertFalse(mbar.isFocusable());
        // Only the inHg dataref is set; the millibar field follows it, 30.01 giving 1016.26.
        standIn.type("set sim/cockpit2/gauges/actuators/barometer_setting_in_hg_pilot 30.01");
        waitForText(R.id.mbar_edittext, "1016.26");
    }
}
