package com.welbenix.android.xplaneremote.parser;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.welbenix.android.xplaneremote.RemoteApplication;
import com.welbenix.android.xplaneremote.comms.DataRefType;
import com.welbenix.android.xplaneremote.comms.XPLMCommandKeyID;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlContext;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.JexlScript;
import org.apache.commons.jexl3.MapContext;

import app.core.AppUtil;
import app.core.DataRefListener;
import app.core.DataRefSpec;
import app.core.IdentifierToken;
import app.core.NumberToken;
import app.core.TokenSequence;
import app.core.ValueFormatter;
import app.core.XPlaneInterfaceManager;
import app.core.CommandTask;

/**
 * The Handler object for commands run via JEXL. Methods in this class with public visibility can be
 * called from JEXL. See the comments to the methods in {@linkplain CommandHandler} for an
 * explanation of what they do.
 */
@SuppressWarnings("unused")
public final class CommandHandler implements DataRefListener {
    /**
     * Receives the outcome of a command run through runCommandAsync.
     */
    public interface CommandCallback {
        void onCommandError(TokenSequence command, Throwable cause);

        void onCommandSuccess(TokenSequence command);
    }

    /** The time in milliseconds to wait for a newly subscribed dataref to deliver its value. */
    private static final long LATCH_TIMEOUT = 3000L;

    /** The constant TAG. */
    private static final String TAG = "CommandHandler";

    /** The JEXL engine used for expression evaluation. */
    private final JexlEngine mJexlEngine;

    /** The JEXL context for the execution of a command. */
    private final JexlContext mJexlContext;

    /** The interface manager for access the X-Plane interface. */
    private final XPlaneInterfaceManager mInterfaceManager;

    /** The command currently being validated or run. */
    private TokenSequence mCommand;

    /** The executor on which commands are run asynchronously. */
    private ExecutorService mCommandTaskExecutor = Executors.newSingleThreadExecutor();

    /** The latch used to wait for the first update of a newly subscribed dataref. */
    private volatile CountDownLatch mLatch;

    /** The scaling factor for X-plane timeout period. By default, the factor is 1.0 and scales up by factor 2 for values 10 and 20 retrieved from preferences. */
    private float mSleepFactor = 1.0f;

    /**
     * Instantiates a new Jexl interpreter with a map context.
     */
    public CommandHandler(XPlaneInterfaceManager interfaceManager) {
        this.mInterfaceManager = interfaceManager;

        this.mJexlEngine = new JexlBuilder().create();
        this.mJexlContext = new MapContext();                     // Default Jexl Context

        // Register our object handler to permit running commands as methods like cmd.pause(1000);
        mJexlContext.set("cmd", this);
    }

    /**
     * Searches the token sequence for the first numeric token.
     *
     * @return the numeric token found or null
     */
    private NumberToken findNumericToken() {
        // The order of this array sets priority. A NUMBER token is preferred over the frequency,
        // degree and altimeter tokens, whatever their position. mCommand must already be set.
        for (String id : new String[]{"NUMBER",
            "COM_FREQUENCY", "NAV_FREQUENCY",
            "ADF_FREQUENCY", "DEGREES",
            "ALTIMETER_SETTING"}) {
            NumberToken token = (NumberToken) mCommand.findToken(id);
            if (token != null)
                return token;
        }

        return null;
    }

    /**
     * Generate a fake keypress by setting the given key dataref to 1.
     */
    private void sendFFKey(String keyRef) {
        // The key dataref is subscribed on first use. The 100 ms sleep below comes before the
        // write on every call, whether or not the dataref was already subscribed.
        if (!mInterfaceManager.isSubscribed(keyRef))
            mInterfaceManager.subscribeDataRef(keyRef);

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }

        // Writing 1 to the key dataref acts as one press of that key.
        mInterfaceManager.setDataRef(keyRef, "1");
    }

    /**
     * Generate a fake keypress by setting the given key dataref to 1.
     */
    private void sendSSGKey(String keyRef) {


        if (!mInterfaceManager.isSubscribed(keyRef))
            mInterfaceManager.subscribeDataRef(keyRef);

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }

        mInterfaceManager.setDataRef(keyRef, "1");
    }

    /** Cancels the running asynchronous commands and starts a new executor. */
    public void clear() {
        // shutdownNow interrupts the running command and drops queued ones. A fresh executor is
        // then created so later async commands can still be submitted.
        if (!mCommandTaskExecutor.isShutdown())
            mCommandTaskExecutor.shutdownNow();

        mCommandTaskExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Gets barometric scale factor.
     *
     * @return the barometric scale factor
     */
    public float getBarometricFactor() {
        // Get the default SharedPreferences object that stores this app's settings.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RemoteApplication.getAppContext());
        // A missing preference counts as "inHg". Any stored value other than "inHg" selects the
        // second factor.
        String inhg = prefs.getString("pref_pressure_inhg", "inHg");

        // X-Plane's integer sending of inhg, represented as x100 inhg
        final float XP_INHG_FACTOR = 0.01f;

        // In inHg mode the X-Plane value is the pressure times 100. For example, 2992 × 0.01 gives
        // 29.92.
        if (inhg.equals("inHg"))
            // We are already in inhg mode, return x-plane's format in inhg
            return XP_INHG_FACTOR;
        else
            // Millibar mode
            return 0.029529972F;
    }

    /**
     * Gets the value of a {@linkplain DataRefSpec} array value.
     *
     * @param aDataRef the dataref identifier
     * @param aIndex   the array index to the value (IMPORTANT: 1 is the first index! The index
     * value is decremented by 1 to compute the <strong>real</strong> index into the array.)
     *
     * @return the dataref array value
     */
    public float getDataRefArrayValue(String aDataRef, int aIndex) {
        return getDataRefArrayValue(aDataRef, aIndex, 0d);
    }

    /**
     * Gets the value of a {@linkplain DataRefSpec} array value.
     *
     * @param aDataRef   the dataref identifier
     * @param aIndex     the array index to the value (IMPORTANT: 1 is the first index! The index
     * value is decremented by 1 to compute the <strong>real</strong> index into the array.)
     * @param aDefault   the value to return in case of error
     *
     * @return the dataref array value
     */
    public synchronized float getDataRefArrayValue(String aDataRef, int aIndex, double aDefault) {
        if (TextUtils.isEmpty(aDataRef))
            return (float) aDefault;

        aDataRef = aDataRef.trim();

        if (!mInterfaceManager.isSubscribed(aDataRef)) {
            // The latch is created before the listener is added, and the listener is added before
            // the subscription is sent. This way the first update cannot arrive before there is
            // something to count down. The three waiting methods share this field, and they are
            // synchronized so one call cannot replace another's latch.
            mLatch = new CountDownLatch(1);
            mInterfaceManager.addListener(aDataRef, this);
            mInterfaceManager.subscribeDataRef(aDataRef);

            try {
                // The wait ends after LATCH_TIMEOUT (3000 ms) even if no update came. The lookup
                // below then runs anyway and falls back to aDefault when nothing is known.
                mLatch.await(LATCH_TIMEOUT, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                e.printStackTrace();
            }

            // The listener is only needed for the first value. Removing it keeps later updates of
            // this dataref from counting down a latch that belongs to another call.
            mInterfaceManager.removeListener(aDataRef, this);
        }

        DataRefSpec dr = mInterfaceManager.getDataRefValue(aDataRef);

        if (dr != null) {
            String[] values = dr.getValues();

            // Script indices are 1-based. For example, aIndex 1 reads element 0 and aIndex 3 reads
            // element 2. Zero, negative or too large indices log an error and return aDefault.
            --aIndex;

            if ((aIndex < 0) || aIndex >= values.length) {
                Log.e(TAG, "getDataRefArrayValue: index outside bounds: " + aDataRef);
                return (float) aDefault;
            }

            return AppUtil.toFloat(dr.getValues()[aIndex]);
        } else {
            Log.e(TAG, "getDataRefArrayValue: DataRef not found: " + aDataRef);
            return (float) aDefault;
        }
    }

    /**
     * Gets the value of a {@linkplain DataRefSpec}.
     *
     * @param aDataRef the dataref identifier
     *
     * @return a float representing the dataref value
     */
    public float getDataRefValue(String aDataRef) {
        return getDataRefValue(aDataRef, 0d);
    }

    /**
     * Gets the value of a {@linkplain DataRefSpec}
     *
     * @param aDataRef the dataref identifier
     *
     * @return the dataref value
     */
    public float getDataRefValue(String aDataRef, double aDefault) {
        // The default goes through a string and back. For example, 0d becomes "0.0" and is parsed
        // again by AppUtil.toFloat, so a missing dataref yields the default as a float.
        return AppUtil.toFloat(getDataRefStringValue(aDataRef, "" + aDefault));
    }

    /**
     * This method is intended to be called from within JEXL code to return a numeric value
     *
     * @return double representation of the first double operand found in the command
     */
    public double getDoubleOperand() {
        final NumberToken result;
        result = findNumericToken();
        return (result == null) ? 0d : result.doubleValue();
    }

    /**
     * This method is intended to be called from within JEXL code to return a numeric value
     *
     * @return float representation of the first number operand found in the command
     */
    public float getFloatOperand() {
        final NumberToken result;
        result = findNumericToken();
        return (result == null) ? 0f : result.floatValue();
    }

    /**
     * This method is intended to be called from within JEXL code to return an identifier
     *
     * @return string representation of the first identifier operand found in the command
     */
    public String getIdentifierOperand() {
        final IdentifierToken token = (IdentifierToken) mCommand.findToken("IDENTIFIER");
        return (token != null) ? token.getNormalizedText() : "";
    }

    /**
     * This method is intended to be called from within JEXL code to return an int value for the
     * first number operand found
     *
     * @return int value of the first number operand found in the command
     */
    public int getIntegerOperand() {
        final NumberToken result;
        result = findNumericToken();
        return (result == null) ? 0 : result.intValue();
    }

    /**
     * This method is intended to be called from within JEXL code to return a string value
     *
     * @return the string representing the first numeric or identifier token found
     */
    public String getStringOperand() {
        final NumberToken result;
        // Only NUMBER tokens are looked at here. Frequency and other numeric token types fall
        // through to the identifier lookup.
        result = (NumberToken) mCommand.findToken("NUMBER");
        return (result != null) ? result.getValue() : getIdentifierOperand();
    }

    /**
     * Gets the value of a {@linkplain DataRefSpec}
     *
     * @param aDataRef the dataref identifier
     *
     * @return the dataref value
     */
    public String getDataRefStringValue(String aDataRef) {
        return getDataRefStringValue(aDataRef, "");
    }

    /**
     * Gets the value of a {@linkplain DataRefSpec}
     *
     * @param aDataRef the dataref identifier
     *
     * @return the dataref value
     */
    public synchronized String getDataRefStringValue(String aDataRef, String aDefault) {
        if (TextUtils.isEmpty(aDataRef))
            return aDefault;

        aDataRef = aDataRef.trim();

        if (!mInterfaceManager.isSubscribed(aDataRef)) {
            mLatch = new CountDownLatch(1);
            mInterfaceManager.addListener(aDataRef, this);
            mInterfaceManager.subscribeDataRef(aDataRef);

            try {
                mLatch.await(LATCH_TIMEOUT, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                e.printStackTrace();
            }

            mInterfaceManager.removeListener(aDataRef, this);
        }

        DataRefSpec dr = mInterfaceManager.getDataRefValue(aDataRef);

        if (dr != null) {
            // Only the first alias is returned, even for array datarefs.
            String val = dr.getValues()[0];

            if (dr.getType() == DataRefType.Base64) {
                try {
                    // Base64 datarefs are decoded to text. If decoding throws
                    // IllegalArgumentException, the raw value is returned unchanged.
                    val = new String(Base64.decode(val, Base64.DEFAULT));
                } catch (IllegalArgumentException e) {
                    // Assume is already "decoded"
                }
            }

            return val;
        } else {
            Log.e(TAG, "getDataRefStringValue: DataRef not found: " + aDataRef);
            return aDefault;
        }
    }

    /**
     * Log a message. The message is tagged using the command invoking this interpreter.
     *
     * @param aMsg the message to log
     */
    public void log(String aMsg) {
        // The log tag is the command's long string with spaces replaced by underscores. TAG is
        // used when there is no command or the string is empty.
        String tag = ((mCommand != null) && (!TextUtils.isEmpty(mCommand.toLongString()))) ?
            mCommand.toLongString().replace(" ", "_") : TAG;
        Log.i(tag, aMsg);
    }

    /**
     * Suspend execution for at most 2 seconds.
     *
     * @param aDuration the millisecond time duration to suspend the execution for (the value is
     * truncated at 2000 milliseconds)
     */
    public void pause(int aDuration) {
        if (aDuration > 0) {
            try {
                // The duration is scaled first and then capped. For example, 1500 ms with factor
                // 2.0 becomes 3000 and is cut to 2000. Zero or negative durations do not sleep at
                // all.
                int ms = Math.min((int) (aDuration * mSleepFactor), 2000);
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag so the executor thread can see it, for example after
                // clear() calls shutdownNow.
                Thread.currentThread()
                    .interrupt();
            }
        }
    }

    /**
     * Runs a command through the JEXL engine.
     *
     * @param aCommand     the command to run
     */
    public void runCommand(TokenSequence aCommand) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RemoteApplication.getAppContext());

        // Connection timeout preference in milliseconds, converted to seconds
        int timeoutPreference = AppUtil.parseInt(prefs.getString("pref_connection_timeout", ""), 5000) / 1000;

        if( (timeoutPreference == 10) || (timeoutPreference == 20) )
            mSleepFactor = 2.0f;
        else
            mSleepFactor = 1.0f;
        try {
            // mCommand must be set before the script runs, because the operand getters and log()
            // read it during execution.
            mCommand = aCommand;

            // Run the command through the JEXL engine
            String script = aCommand.getScript();
            JexlScript work = mJexlEngine.createScript(script);
            work.execute(mJexlContext);
        } catch (final Throwable theThrowable) {
            Log.e(TAG, "Exception executing JEXL for command: " + aCommand);
            Log.e(TAG, "JEXL excecution failed", theThrowable);
            // The throwable is logged here and then passed on unchanged to the caller.
            throw theThrowable;
        }
    }

    /**
     * Send a once-command to the interface.
     *
     * @param aCommand the command that will be sent to the interface
     */
    public void sendCommand(String aCommand) {
        if (TextUtils.isEmpty(aCommand))
            return;

        // The command name is trimmed; null or empty names are ignored. The same rule applies to
        // the begin and end variants.
        mInterfaceManager.onceCommand(aCommand.trim());
    }

    /**
     * Begin a long-running command on the interface.
     *
     * @param aCommand the command that will be sent to the interface
     */
    public void sendCommandBegin(String aCommand) {
        if (TextUtils.isEmpty(aCommand))
            return;

        mInterfaceManager.beginCommand(aCommand.trim());
    }

    /**
     * End a long-running command on the interface.
     *
     * @param aCommand the command that will be sent to the interface
     */
    public void sendCommandEnd(String aCommand) {
        if (TextUtils.isEmpty(aCommand))
            return;

        mInterfaceManager.endCommand(aCommand.trim());
    }

    /**
     * Generate the fake CDU keypresses corresponding to a string.
     *
     * @param aKeystrokes the keystrokes to send to the FF 757 FMS interface
     */
    public void sendFFFMSKeys(String aKeystrokes) {
        if (TextUtils.isEmpty(aKeystrokes))
            return;

        for (int i = 0, length = aKeystrokes.length(); i < length; ++i) {
            char c = aKeystrokes.charAt(i);

            switch (c) {
                case ' ':
                    // Each key goes to both the 757 CDU datarefs and the FFA320 MCDU commands, so
                    // the same string drives either aircraft. Lowercase letters are control keys,
                    // and uppercase letters and digits are literal keys.
                    sendFFKey("757Avionics/CDU/space");
                    sendCommand("MOKNY/FFA320/MCDUKeySpace");
                    break;
                case 'd':
                    sendFFKey("757Avionics/CDU/delete");
                    break;
                case 'c':
                    sendFFKey("757Avionics/CDU/clear");
                    sendCommand("MOKNY/FFA320/MCDUKeyClear");
                    break;
                case '/':
                    sendFFKey("757Avionics/CDU/slash");
                    sendCommand("MOKNY/FFA320/MCDUKeySlash");
                    break;
                case 'p':
                    sendFFKey("757Avionics/CDU/prev_page");
                    break;
                case 'n':
                    sendFFKey("757Avionics/CDU/next_page");
                    break;
                case '.':
                    sendFFKey("757Avionics/CDU/point");
                    sendCommand("MOKNY/FFA320/MCDUKeyPoint");
                    break;
                case '-':
                    sendFFKey("757Avionics/CDU/plusminus");
                    sendCommand("MOKNY/FFA320/MCDUKeyPlusMinus");
                    break;
                case '~':
                    sendCommand("MOKNY/FFA320/MCDUKeyOverfly");
                    break;
                default:
                    // Characters with no mapping, such as lowercase letters other than the control
                    // keys, send nothing but still trigger the 250 ms pause.
                    if (Character.isUpperCase(c) || Character.isDigit(c)) {
                        sendFFKey("757Avionics/CDU/" + c);
                        sendCommand("MOKNY/FFA320/MCDUKey" + c);
                    }
            }

            // Each character is followed by a scaled pause of up to 2000 ms, so long strings take
            // several seconds to send.
            pause(250);
        }
    }

    /**
     * Generate the fake FMS keypresses corresponding to an int.
     *
     * @param aKeystrokes the value whose digits are sent
     */
    public void sendFMSKeys(int aKeystrokes) {
        // The int is sent digit by digit. For example, 120 becomes "1","2","0", and a negative
        // value starts with the '-' key.
        sendFMSKeys("" + aKeystrokes);
    }

    /**
     * Generate the fake keypress on the command bus corresponding to a key id.
     * Handy when you need to execute an action associated with a key press
     *
     * @param aKeyId the key id corresponding to the keystroke {@link XPLMCommandKeyID}
     */
    public void sendKey(String aKeyId) {
        try {
            // The key id must match an XPLMCommandKeyID constant name exactly. Unknown names are
            // logged and ignored. A null name makes Enum.valueOf throw NullPointerException, which
            // this catch does not handle.
            mInterfaceManager.sendKey(XPLMCommandKeyID.valueOf(aKeyId));
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "sendKey: keyId not found: " + aKeyId);
            e.printStackTrace();
        }
    }

    /**
     * Generate the fake keypresses corresponding to an array of characters.
     *
     * @param aKeystrokes the keystrokes that are sent to the connected x-plane instance
     */
    public void sendSSGFMSKeys(String aKeystrokes) {
        if (TextUtils.isEmpty(aKeystrokes))
            return;

        for (int i = 0, length = aKeystrokes.length(); i < length; ++i) {
            char c = aKeystrokes.charAt(i);

            switch (c) {
                case ' ':
                    // These SSG key names are dataref names and must match exactly.
                    sendSSGKey("SSG/UFMC/espacio");
                    break;
                case 'd':
                    sendSSGKey("SSG/UFMC/DEL");
                    break;
                case 'c':
                    sendSSGKey("SSG/UFMC/CLR");
                    break;
                case '/':
                    sendSSGKey("SSG/UFMC/barra");
                    break;
                case 'p':
                    sendSSGKey("SSG/UFMC/PREVPAGE");
                    break;
                case 'n':
                    sendSSGKey("SSG/UFMC/NEXTPAGE");
                    break;
                case '.':
                    sendSSGKey("SSG/UFMC/punto");
                    break;
                case '-':
                    sendSSGKey("SSG/UFMC/menos");
                    break;
                default:
                    if (Character.isUpperCase(c) || Character.isDigit(c))
                        sendSSGKey("SSG/UFMC/" + c);
            }

            pause(250);
        }
    }

    /**
     * Generate the fake keypresses corresponding to an array of characters, passing through
     * commands to AirbusFBW.
     *
     * @param aKeystrokes the keystrokes to send to the AirbusFBW MCDU
     */
    public void sendToLissFMSKeys(String aKeystrokes) {
        if (TextUtils.isEmpty(aKeystrokes))
            return;

        for (int i = 0, length = aKeystrokes.length(); i < length; ++i) {
            char c = aKeystrokes.charAt(i);

            switch (c) {
                case ' ':
                    // Only commands are sent here, with no key datarefs. The ~ key sends the
                    // overfly command.
                    sendCommand("AirbusFBW/MCDU1KeySpace");
                    break;
                case 'c':
                    sendCommand("AirbusFBW/MCDU1KeyClear");
                    break;
                case '/':
                    sendCommand("AirbusFBW/MCDU1KeySlash");
                    break;
                case '.':
                    sendCommand("AirbusFBW/MCDU1KeyDecimal");
                    break;
                case '-':
                    sendCommand("AirbusFBW/MCDU1KeyPM");
                    break;
                case '~':
                    sendCommand("AirbusFBW/MCDU1KeyOverfly");
                    break;
                default:
                    if (Character.isUpperCase(c) || Character.isDigit(c))
                        sendCommand("AirbusFBW/MCDU1Key" + c);
            }

            pause(250);
        }
    }

    /**
     * Generate the fake FMS keypresses corresponding to an array of characters.
     *
     * @param aKeystrokes the keystrokes to send to the default FMS interface
     */
    public void sendFMSKeys(String aKeystrokes) {
        if (TextUtils.isEmpty(aKeystrokes))
            return;

        for (int i = 0, length = aKeystrokes.length(); i < length; ++i) {
            char c = aKeystrokes.charAt(i);

            switch (c) {
                case ' ':
                    // Each key is sent to the default FMS and the laminar B738 FMC. Delete and
                    // alphanumeric keys also go to the tbm900 keypad. The keys b, s and l exist
                    // only for the default FMS.
                    mInterfaceManager.onceCommand("sim/FMS/key_space");
                    mInterfaceManager.onceCommand("laminar/B738/button/fmc1_SP");
                    break;
                case 'b':
                    mInterfaceManager.onceCommand("sim/FMS/key_back");
                    break;
                case 'd':
                    mInterfaceManager.onceCommand("sim/FMS/key_delete");
                    mInterfaceManager.onceCommand("laminar/B738/button/fmc1_del");
                    mInterfaceManager.onceCommand("tbm900/actuators/efis/mfd_keypad_bksp");
                    break;
                case 's':
                    mInterfaceManager.onceCommand("sim/FMS/key_save");
                    break;
                case 'l':
                    mInterfaceManager.onceCommand("sim/FMS/key_load");
                    break;
                case 'c':
                    mInterfaceManager.onceCommand("sim/FMS/clear");
                    mInterfaceManager.onceCommand("laminar/B738/button/fmc1_clr");
                    break;
                case '/':
                    mInterfaceManager.onceCommand("sim/FMS/key_slash");
                    mInterfaceManager.onceCommand("laminar/B738/button/fmc1_slash");
                    break;
                case 'p':
                    mInterfaceManager.onceCommand("sim/FMS/key_previous");
                    mInterfaceManager.onceCommand("laminar/B738/button/fmc1_prev_page");
                    break;
                case 'n':
                    mInterfaceManager.onceCommand("sim/FMS/key_next");
                    mInterfaceManager.onceCommand("laminar/B738/button/fmc1_next_page");
                    break;
                case '.':
                    mInterfaceManager.onceCommand("sim/FMS/key_period");
                    mInterfaceManager.onceCommand("laminar/B738/button/fmc1_period");
                    break;
                case '-':
                    mInterfaceManager.onceCommand("sim/FMS/key_minus");
                    mInterfaceManager.onceCommand("laminar/B738/button/fmc1_minus");
                    break;
                default:
                    if (Character.isUpperCase(c) || Character.isDigit(c)) {
                        mInterfaceManager.onceCommand("sim/FMS/key_" + c);
                        mInterfaceManager.onceCommand("laminar/B738/button/fmc1_" + c);
                        mInterfaceManager.onceCommand("tbm900/actuators/efis/mfd_keypad_" + c);
                    }
            }

            pause(250);
        }
    }

    /**
     * Generate the fake FMS keypresses corresponding to a float.
     *
     * @param aKeystrokes the value whose characters are sent
     */
    public void sendFMSKeys(float aKeystrokes) {
        // Float.toString can produce scientific notation for very large or very small values. For
        // example, 1.0E10 would send an 'E' key press.
        sendFMSKeys("" + aKeystrokes);
    }

    /**
     * Generate the fake FMS keypresses corresponding to a double.
     *
     * @param aKeystrokes the value whose characters are sent
     */
    public void sendFMSKeys(double aKeystrokes) {
        sendFMSKeys("" + aKeystrokes);
    }

    /**
     * Runs a command asynchronously on the command executor.
     *
     * @param aCommand the command to run.
     * @param aCallback the callback notified of the outcome
     */
    public void runCommandAsync(final TokenSequence aCommand, final CommandCallback aCallback) {
        // The single-thread executor runs async commands one at a time, in submission order.
        mCommandTaskExecutor.submit(new CommandTask(this, aCommand, aCallback));
    }

    /**
     * Sets barometric unit to hPa
     */
    public void setBaroHPA(boolean newVal) {
        // Get the default SharedPreferences object that stores this app's settings.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RemoteApplication.getAppContext());

        prefs.edit()
            .putString("pref_pressure_inhg", (newVal ? "mb" : "inHg"))
            .apply();
    }

    /**
     * Sets the same value on all indices of an array {@linkplain DataRefSpec}.
     *
     * @param aDataRef the dataref ID
     * @param aIndex   the value to set
     */
    public void setDataRefArrayValue(String aDataRef, int aIndex) {
        // The int argument is the value, not an index. Passing index 0 means it is written to all
        // elements.
        setDataRefArrayValue(aDataRef, 0, "" + aIndex);
    }

    /**
     * Sets the same value on all indices of an array {@linkplain DataRefSpec}.
     *
     * @param aDataRef the dataref ID
     * @param aValue   the value to set
     */
    public void setDataRefArrayValue(String aDataRef, double aValue) {
        setDataRefArrayValue(aDataRef, 0, "" + aValue);
    }

    /**
     * Sets the value on an array {@linkplain DataRefSpec}.
     *
     * @param aDataRef the dataref ID
     * @param aIndex   the array index to the value (IMPORTANT: use an index less than one to
     * set the
     * same value on all indices)
     * @param aValue   the value to set
     */
    public void setDataRefArrayValue(String aDataRef, int aIndex, int aValue) {
        setDataRefArrayValue(aDataRef, aIndex, "" + aValue);
    }

    /**
     * Sets the value on an array {@linkplain DataRefSpec}.
     *
     * @param aDataRef the dataref ID
     * @param aIndex   the array index to the value (IMPORTANT: use an index less than one to
     * set the
     * same value on all indices)
     * @param aValue   the value to set
     */
    public void setDataRefArrayValue(String aDataRef, int aIndex, double aValue) {
        setDataRefArrayValue(aDataRef, aIndex, "" + aValue);
    }

    /**
     * Sets the value on an array {@linkplain DataRefSpec}.
     *
     * @param aDataRef the dataref ID
     * @param aIndex   the array index to the value (IMPORTANT: use an index less than one to
     * set the
     * same value on all indices)
     * @param aValue   the value to set
     */
    public synchronized void setDataRefArrayValue(final String aDataRef, final int aIndex, final String aValue) {
        if (TextUtils.isEmpty(aDataRef))
            return;

        String real = aDataRef.trim();

        if (!mInterfaceManager.isSubscribed(real)) {
            mLatch = new CountDownLatch(1);
            mInterfaceManager.addListener(real, this);
            mInterfaceManager.subscribeDataRef(real);

            try {
                mLatch.await(LATCH_TIMEOUT, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread()
                    .interrupt();
                e.printStackTrace();
            }

            mInterfaceManager.removeListener(real, this);
        }

        DataRefSpec dr = mInterfaceManager.getDataRefValue(real);

        if (dr != null) {
            String[] values = dr.getValues();

            // An array with no elements leaves nothing to set, so the method returns without
            // sending.
            if ((values == null) || (values.length <= 0))
                return;

            // A 1-based index turns into a 0-based one. An aIndex below 1 gives a negative index,
            // and the value is written to every element. An aIndex past the end fails the check
            // below, and nothing is sent or logged.
            int index = aIndex - 1;

            if (index < values.length) {
                if (index < 0) {
                    for (int i = 0; i < values.length; ++i) {
                        values[i] = aValue;
                    }
                } else {
                    values[index] = aValue;
                }

                mInterfaceManager.setDataRef(real, values);
            }
        } else {
            Log.e(TAG, "setDataRefArrayValue: DataRef not found: " + real);
        }
    }

    /**
     * Sets a {@linkplain DataRefSpec} to the value that the map holds for the given key. Nothing is
     * set when the map has no value for the key.
     *
     * @param aDataRef the dataref ID
     * @param aMap     the map of keys to values
     * @param aValue   the key to look up
     */
    public void setDataRefMappedValue(String aDataRef, Map aMap, Number aValue) {
        // The lookup relies on Number.equals, so the boxed type must match the map keys. An
        // Integer 1 does not find a Double 1.0 key. A missing key sets nothing.
        Object value = aMap.get(aValue);

        if (value != null) {
            setDataRefValue(aDataRef, value.toString());
        }
    }

    /**
     * Sets the value of a {@linkplain DataRefSpec}.
     *
     * @param aDataRef the dataref ID
     * @param aValue   the value to set
     */
    public void setDataRefValue(String aDataRef, double aValue) {
        setDataRefValue(aDataRef, "" + aValue);
    }

    /**
     * Sets the value of a {@linkplain DataRefSpec}.
     *
     * @param aDataRef the dataref ID
     * @param aValue   the value to set
     */
    public void setDataRefValue(String aDataRef, float aValue) {
        setDataRefValue(aDataRef, "" + aValue);
    }

    /**
     * Sets the value of a {@linkplain DataRefSpec}.
     *
     * @param aDataRef the dataref ID
     * @param aValue   the value to set
     */
    public void setDataRefValue(String aDataRef, int aValue) {
        setDataRefValue(aDataRef, "" + aValue);
    }

    /**
     * Sets the value of a {@linkplain DataRefSpec}.
     *
     * @param aDataRef the dataref ID
     * @param aValue   the value to set
     */
    public void setDataRefValue(String aDataRef, String aValue) {
        if (TextUtils.isEmpty(aDataRef))       // test for null or empty
            return;

        aDataRef = aDataRef.trim();

        // The subscription is sent without waiting for a first value. This differs from the array
        // setter, which waits on the latch.
        if (!mInterfaceManager.isSubscribed(aDataRef))
            mInterfaceManager.subscribeDataRef(aDataRef);

        // The value is passed through ValueFormatter with an empty format before it is sent.
        mInterfaceManager.setDataRef(aDataRef, ValueFormatter.format("", aValue));
    }

    /**
     * Converts an integer value to float. Applies no scaling.
     *
     * @param aValue the integer value
     */
    public float toFloatOperand(int aValue) {
        return (float) aValue;
    }

    /**
     * Converts a floating point number to integer. Applies no scaling other than rounding in the
     * direction away from zero.
     *
     * @param aValue the float value to convert
     */
    public int toIntegerOperand(double aValue) {
        // The cast truncates toward zero, so shifting by 0.5 away from zero rounds halves outward.
        // For example, 2.5 gives 3, -2.5 gives -3 and 2.4 gives 2.
        return (int) ((aValue < 0.0d) ? (aValue - 0.5d) : (aValue + 0.5d));
    }

    /**
     * Converts a floating point number to integer. Applies no scaling other than rounding in the
     * direction away from zero.
     *
     * @param aValue the float value to convert
     */
    public int toIntegerOperand(float aValue) {
        // Same rounding as the double version. For example, -1.5f gives -2 and 1.49f gives 1.
        return (int) ((aValue < 0.0f) ? (aValue - 0.5f) : (aValue + 0.5f));
    }

    /**
     * Validates that the input command string is valid.
     *
     * @param aCommand the command to check
     *
     * @return true it the command is valid
     */
    public boolean validateCommand(TokenSequence aCommand) {
        try {
            mCommand = aCommand;

            // Compile the command through the JEXL engine
            String script = aCommand.getScript();
            // Compiling only checks syntax; nothing is executed. The call still replaces mCommand,
            // which the operand getters use.
            mJexlEngine.createScript(script);
            return true;
        } catch (final Throwable theThrowable) {
            Log.e(TAG, "Exception validating JEXL for command: " + aCommand);
            Log.e(TAG, "JEXL validation failed", theThrowable);
            return false;
        }
    }

    /*
     * Overridden methods
     */

    @Override
    public void update(DataRefSpec aDataRefSpec) {
        // Counts down whichever latch is current. This handler is registered as a listener only
        // between a latch being set and the matching removeListener call, so each first update
        // releases the waiting synchronized getter or setter.
        mLatch.countDown();            //send message that dataref properties have been obtained
    }
}
