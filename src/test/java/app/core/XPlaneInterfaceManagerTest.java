package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welbenix.android.xplaneremote.StandIn;
import com.welbenix.android.xplaneremote.comms.DataRefType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's ExtPlane client against the stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class XPlaneInterfaceManagerTest {
    private static final String COM1 = "sim/cockpit2/radios/actuators/com1_frequency_hz_833";

    /** Message codes the manager sent to the app's handler. */
    private final List<Integer> messages = new CopyOnWriteArrayList<>();
    /**
     * Records only msg.what. Under Robolectric this handler runs only when the test idles the main
     * looper, which the StandIn helpers do while waiting.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what);
        }
    };
    private StandIn standIn;
    private XPlaneInterfaceManager manager;

    @Before
    public void setUp() throws Exception {
        // Statics are cleared before a new manager is built, so values cached by an earlier test
        // cannot satisfy this test's waits.
        XPlaneInterfaceManager.clearStatics();
        standIn = StandIn.start();
        manager = new XPlaneInterfaceManager(handler, standIn.port);
        manager.connect("127.0.0.1");
    }

    @After
    public void tearDown() {
        manager.endAllCommands();
        manager.disconnect();
        manager.close();
        standIn.close();
    }

    @Test
    public void receivesValuesAndSendsSetsAndCommands() throws Exception {
        List<String> heard = new CopyOnWriteArrayList<>();
        // The listener receives the whole spec; only the first of its values is kept, which for
        // this single-valued int dataref is the frequency.
        manager.addListener(COM1, spec -> heard.add(spec.getValues()[0]));
        manager.subscribeDataRef(COM1);
        StandIn.waitFor(() -> heard.contains("122800"));
        assertEquals(DataRefType.Int, manager.getDataRefValue(COM1).getType());
        assertArrayEquals(new String[] {"122800"}, manager.getDataRefValue(COM1).getValues());

        manager.setDataRef(COM1, "122500");
        standIn.expect("set " + COM1 + " 122500");
        // The stand-in applies the set and pushes the new value back.
        StandIn.waitFor(() -> heard.contains("122500"));
        assertEquals("122500", manager.getDataRefValue(COM1).getValues()[0]);

        manager.onceCommand("sim/transponder/transponder_ident");
        standIn.expect("cmd once sim/transponder/transponder_ident");
        // A held command is ended by endAllCommands, as the app does on leaving.
        manager.beginCommand("sim/flight_controls/flaps_down");
        standIn.expect("cmd begin sim/flight_controls/flaps_down");
        manager.endAllCommands();
        standIn.expect("cmd end sim/flight_controls/flaps_down");
        // EXTPLANE 1 was accepted and the link never dropped.
        assertEquals(List.of(), messages);
    }

    @Test
    public void lostLinkRaisesMessageOneAndReconnectFails() throws Exception {
        manager.subscribeDataRef(COM1);
        StandIn.waitFor(() -> manager.getDataRefValue(COM1) != null);
        standIn.close();
        StandIn.waitFor(() -> messages.contains(1));
        assertFalse(messages.contains(2));

        // The app's reconnect: disconnect, then connect to a server that is gone.
        manager.disconnect();
        // With no process listening on the port, connect throws instead of returning, and
        // afterwards the manager still reports itself not connected.
        assertThrows(IOException.class, () -> manager.connect("127.0.0.1"));
        assertFalse(manager.isConnected());
    }
}
