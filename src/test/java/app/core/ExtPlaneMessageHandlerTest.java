/*
 * Feeds single lines to ExtPlaneMessageHandler and checks what reaches the manager. Dataref
 * updates are stored in its cache with their type and values. A version greeting either passes
 * silently or posts a message to the handler. The handler records each message's what in messages,
 * and receive drains the main looper after every line, so posted messages are counted before the
 * next assertion.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welbenix.android.xplaneremote.comms.DataRefType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Lines from ExtPlane as the receiver hands them on: dataref updates and the version greeting. */
@RunWith(RobolectricTestRunner.class)
public class ExtPlaneMessageHandlerTest {
    private final List<Integer> messages = new ArrayList<>();
    private XPInterfaceReceiver receiver;

    @Before
    public void setUp() {
        XPlaneInterfaceManager.clearStatics();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only msg.what is recorded, which is all the version checks compare.
                messages.add(msg.what);
            }
        };
        receiver = new XPInterfaceReceiver(new XPlaneInterfaceManager(handler, 51000));
    }

    private void receive(String line) {
        // run executes the handler synchronously on the test thread; idle then delivers anything
        // it posted to the main looper.
        new ExtPlaneMessageHandler(receiver, line).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertValue(String name, DataRefType type, String... values) {
        DataRefSpec spec = receiver.manager.getDataRefValue(name);
        assertEquals(type, spec.getType());
        assertArrayEquals(values, spec.getValues());
    }

    @Test
    public void parsesTheSixUpdateTypesAndRejectsBadLines() {
        List<String> heard = new ArrayList<>();
        // Listeners are keyed by dataref name, and only a/f has one, so heard should end up with
        // that single name.
        receiver.manager.addListener("a/f", spec -> heard.add(spec.getName()));
        receive("ui a/i 5");
        receive("uf a/f 1.5");
        receive("ud a/d -2.25");
        // Array values come in brackets with commas, and each element is stored as its own string.
        receive("uia a/ia [1,0,3]");
        receive("ufa a/fa [0.5,1]");
        // Base64 data is stored as the text received.
        receive("ub a/b SGk=");
        // A trailing space with nothing after it gives an empty Base64 value instead of a rejected
        // line.
        receive("ub a/empty ");
        assertValue("a/i", DataRefType.Int, "5");
        assertValue("a/f", DataRefType.Float, "1.5");
        assertValue("a/d", DataRefType.Double, "-2.25");
        assertValue("a/ia", DataRefType.ArrayInt, "1", "0", "3");
        assertValue("a/fa", DataRefType.ArrayFloat, "0.5", "1");
        assertValue("a/b", DataRefType.Base64, "SGk=");
        assertValue("a/empty", DataRefType.Base64, "");
        assertEquals(List.of("a/f"), heard);

        // No value, an array without brackets, an unknown type: nothing is cached.
        receive("ui a/novalue");
        receive("uia a/notarray 5");
        receive("ux a/x 1");
        assertNull(receiver.manager.getDataRefValue("a/novalue"));
        assertNull(receiver.manager.getDataRefValue("a/notarray"));
        assertNull(receiver.manager.getDataRefValue("a/x"));
        // Rejected lines are dropped without posting any message.
        assertEquals(List.of(), messages);
    }

    @Test
    public void acceptsExtPlaneOneOnly() {
        receive("EXTPLANE 1");
        // 1.5 is accepted as well as 1, and the EXTPLANE-VERSION line posts nothing.
        receive("EXTPLANE 1.5");
        receive("EXTPLANE-VERSION 1003");
        assertEquals(List.of(), messages);
        // Any other version posts message 2, including 0.9 and text that is not a number, and each
        // such line adds one entry.
        receive("EXTPLANE 2");
        assertEquals(List.of(2), messages);
        receive("EXTPLANE 0.9");
        receive("EXTPLANE x");
        assertEquals(List.of(2, 2, 2), messages);
    }
}
