/*
 * Manages a TCP link to an X-Plane remote server. connect opens a socket and starts a receiver
 * thread and a send thread, each given this manager. The subscribe, command, button and key
 * methods only add messages to a static outgoing queue exposed by getOutgoingQueue. The queue, the
 * dataref value map and the listener map are static, so every instance shares them. Static
 * accessors expose the handler, socket, closing flag, reset and listener notification outside the
 * class. disconnect stops both threads, releases the Wi-Fi lock and resets state, while close only
 * closes the socket.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.welbenix.android.xplaneremote.RemoteApplication;
import com.welbenix.android.xplaneremote.comms.XPLMCommandButtonID;
import com.welbenix.android.xplaneremote.comms.XPLMCommandKeyID;
import com.welbenix.android.xplaneremote.comms.message.ButtonAction;
import com.welbenix.android.xplaneremote.comms.message.CommandAction;
import com.welbenix.android.xplaneremote.comms.message.DataRefAction;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Pattern;

public final class XPlaneInterfaceManager {
    /**
     * Shared by all instances and emptied by resetState and clearStatics, so messages queued
     * before a reset are dropped.
     */
    private static final BlockingQueue<OutgoingMessage> outgoingQueue;
    /**
     * Nothing in this class writes to it; getDataRefValue reads it and getDataRefValues exposes
     * it.
     */
    private static final ConcurrentHashMap<String, DataRefSpec> dataRefValues;
    /**
     * The constructor clears this map, so creating a new manager drops the listeners registered
     * with an earlier one.
     */
    private static final ConcurrentHashMap<String, List<DataRefListener>> listenersByName;
    private static final Pattern dataRefPattern;
    /**
     * Set by endAllCommands and cleared by resetState; read through isClosingOf.
     */
    private volatile boolean closing;
    private volatile SendThread sendThread;
    private volatile XPInterfaceReceiver receiveThread;
    private volatile Socket socket;
    private final Handler handler;
    private int port;
    /**
     * Names marked as subscribed, which isSubscribed consults; resetState clears it, but
     * unsubscribe messages are not sent for them.
     */
    private final Set<String> activeDataRefs;
    /**
     * A synchronized set: endCommand and endAllCommands lock the set itself because they
     * check-then-remove or iterate.
     */
    private final Set<String> activeCommands;
    private WifiManager.WifiLock wifiLock;

    public XPlaneInterfaceManager(Handler handler, int port) {
        this.activeDataRefs = Collections.synchronizedSet(new HashSet());
        this.activeCommands = Collections.synchronizedSet(new HashSet());
        this.handler = handler;
        this.port = port;
        listenersByName.clear();
    }

    private void acquireWifiLock() {
        try {
            WifiManager wifiManager = (WifiManager)RemoteApplication.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                // Reference counting is off, so the single release in releaseWifiLock frees the
                // lock however many times acquire ran.
                this.wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "xp_remote.wifi_lock");
                this.wifiLock.setReferenceCounted(false);
                this.wifiLock.acquire();
            }
        } catch (Exception e) {
            // Failures are only logged, and connect carries on without the lock.
            Log.e("XPInterfaceManager", e.getMessage(), e);
        }

    }

    private void releaseWifiLock() {
        try {
            if (this.wifiLock != null && this.wifiLock.isHeld()) {
                this.wifiLock.release();
                // The reference is cleared only after a held lock is released.
                this.wifiLock = null;
            }
        } catch (Exception e) {
            Log.e("XPInterfaceManager", e.getMessage(), e);
        }

    }

    private void resetState() {
        // Pending messages and subscriptions are discarded, but activeCommands and listeners are
        // kept.
        outgoingQueue.clear();
        this.activeDataRefs.clear();
        this.closing = false;
    }

    public synchronized void disconnect() {
        // Does not touch the socket; close is the separate step that closes it.
        if (this.receiveThread != null) {
            this.receiveThread.shutdown();
            this.receiveThread.interrupt();
        }

        this.receiveThread = null;
        if (this.sendThread != null) {
            this.sendThread.shutdown();
            this.sendThread.interrupt();
        }

        this.sendThread = null;
        this.releaseWifiLock();
        // Runs after both thread fields are nulled, so isConnected already reports false when the
        // queue is emptied.
        this.resetState();
    }

    /**
     * Closes the socket, which releases a receiver still blocked in readLine.
     */
    public void close() {
        try {
            if (this.socket != null) {
                this.socket.close();
            }
        } catch (IOException e) {
            Log.e("XPInterfaceManager", e.getMessage(), e);
        }
    }

    public boolean isConnected() {
        // Connected means both thread objects exist, not that the socket is still open.
        return this.receiveThread != null && this.sendThread != null;
    }

    public synchronized void connect(String host) throws IOException {
        // Calling connect again while connected does nothing.
        if (!this.isConnected()) {
            try {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RemoteApplication.getAppContext());
                this.acquireWifiLock();
                this.socket = new Socket();
                this.socket.setTcpNoDelay(true);
                // The timeout in milliseconds comes from the connection timeout preference, with
                // 5000 passed as the default.
                this.socket.connect(new InetSocketAddress(AddressResolver.resolve(host), this.port), AppUtil.parseIntOrDefault(preferences.getString("pref_connection_timeout", ""), 5000));
                // The receiver is started before the sender.
                this.receiveThread = new XPInterfaceReceiver(this);
                this.receiveThread.start();
                this.sendThread = new SendThread(this);
                this.sendThread.start();
            } catch (Exception e) {
                // On any failure, the threads, the Wi-Fi lock and the queue are rolled back before
                // rethrowing, so isConnected is false and a later connect can retry.
                this.disconnect();
                throw e;
            }

        }
    }

    private void enqueue(OutgoingMessage message) {
        // Messages are silently dropped while LocaleRegistry.enabled is false.
        if (LocaleRegistry.enabled) {
            outgoingQueue.add(message);
        }

    }

    public void subscribeDataRef(String name) {
        this.subscribeDataRef(name, null);
    }

    public void subscribeDataRef(String name, Float accuracy) {
        // The name is recorded as subscribed even when enqueue drops the message, and a null
        // accuracy leaves the message's own default.
        this.activeDataRefs.add(name);
        DataRefMessage message = new DataRefMessage(DataRefAction.Sub, name);
        if (accuracy != null) {
            message.setAccuracy(accuracy);
        }

        this.enqueue(message);
    }

    public void unsubscribeDataRef(String name) {
        this.activeDataRefs.remove(name);
        this.enqueue(new DataRefMessage(DataRefAction.Unsub, name));
    }

    public void setDataRef(String name, String ... values) {
        this.enqueue(new DataRefMessage(DataRefAction.Set, name, values));
    }

    public void beginCommand(String command) {
        this.activeCommands.add(command);
        this.enqueue(new CommandMessage(CommandAction.Begin, command));
    }

    public void endCommand(String command) {
        // The check and removal share the set's lock with endAllCommands, so one command cannot
        // get two End messages; an unknown command is logged and nothing is sent.
        synchronized (this.activeCommands) {
            if (!this.activeCommands.contains(command)) {
                Log.e("XPInterfaceManager", "Command '" + command + "' not found in running commands");
                return;
            }

            this.activeCommands.remove(command);
        }

        this.enqueue(new CommandMessage(CommandAction.End, command));
    }

    public void endAllCommands() {
        // Sets the flag read by isClosingOf. resetState clears it again.
        this.closing = true;
        // Queues an End for every running command and then empties the set, all under the set's
        // lock.
        synchronized (this.activeCommands) {
            Iterator<String> iterator = this.activeCommands.iterator();

            while(iterator.hasNext()) {
                String command = iterator.next();
                this.enqueue(new CommandMessage(CommandAction.End, command));
            }

            this.activeCommands.clear();
        }

        // The ping is queued after all the End messages.
        this.enqueue(new PingMessage());
    }

    public void onceCommand(String command) {
        this.enqueue(new CommandMessage(CommandAction.Once, command));
    }

    public void pressButton(XPLMCommandButtonID id) {
        this.enqueue(new ButtonMessage(ButtonAction.Press, id));
    }

    public void sendKey(XPLMCommandKeyID id) {
        this.enqueue(new CommandKeyMessage(id));
    }

    public void sleepMillis(int millis) {
        if (millis > 0) {
            try {
                // Waits at most 2000 ms, e.g. 5000 becomes 2000; zero or negative values return at
                // once.
                Thread.sleep(Math.min(millis, 2000));
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag that the thrown exception cleared.
                Thread.currentThread().interrupt();
            }
        }

    }

    public void addListener(String name, DataRefListener listener) {
        this.addListenerFor(name, listener);
    }

    public void removeListener(String name, DataRefListener listener) {
        this.removeListenerFor(name, listener);
    }

    private void addListenerFor(String name, DataRefListener listener) {
        List list;
        // The lookup, create and add all happen under the map lock, so two callers cannot create
        // separate lists for one name, and a listener is stored at most once per name.
        synchronized(listenersByName) {
            list = listenersByName.get(name);
            if (list == null) {
                list = new ArrayList();
                listenersByName.put(name, list);
            }

            if (!list.contains(listener)) {
                list.add(listener);
            }

        }
    }

    private void removeListenerFor(String name, DataRefListener listener) {
        synchronized(listenersByName) {
            List list = listenersByName.get(name);
            if (list != null) {
                // An emptied list stays in the map.
                list.remove(listener);
            }

        }
    }

    private void notifyListeners(DataRefSpec spec) {
        List list;
        // Callbacks run while the map lock is held, so add and remove calls from other threads
        // block until every listener has returned.
        synchronized(listenersByName) {
            list = listenersByName.get(spec.getName());
            if (list != null && !list.isEmpty()) {
                // Iterate over a copy so listeners may change the registrations
                Iterator iterator = (new ArrayList(list)).iterator();

                while(iterator.hasNext()) {
                    DataRefListener listener = (DataRefListener)iterator.next();
                    listener.update(spec);
                }

            }
        }
    }

    public DataRefSpec getDataRefValue(String name) {
        return dataRefValues.get(name);
    }

    public boolean isSubscribed(String name) {
        return this.activeDataRefs.contains(name);
    }

    public static BlockingQueue getOutgoingQueue() {
        return outgoingQueue;
    }

    public static ConcurrentHashMap getDataRefValues() {
        return dataRefValues;
    }

    public static Pattern getDataRefPattern() {
        return dataRefPattern;
    }

    public static void clearStatics() {
        // Empties only the shared static state; instance sets, threads and the socket are
        // untouched.
        outgoingQueue.clear();
        dataRefValues.clear();
        listenersByName.clear();
    }

    public static Handler getHandler(XPlaneInterfaceManager manager) {
        return manager.handler;
    }

    public static void resetStateOf(XPlaneInterfaceManager manager) {
        manager.resetState();
    }

    public static void notifyListenersOf(XPlaneInterfaceManager manager, DataRefSpec spec) {
        manager.notifyListeners(spec);
    }

    public static boolean isClosingOf(XPlaneInterfaceManager manager) {
        return manager.closing;
    }

    public static Socket getSocket(XPlaneInterfaceManager manager) {
        return manager.socket;
    }

    static {
        outgoingQueue = new LinkedBlockingQueue();
        dataRefValues = new ConcurrentHashMap();
        listenersByName = new ConcurrentHashMap();
        // Matches a line starting with u, then one of the type codes i, f, d, ia, fa or b, then
        // whitespace and at least one more character, e.g. "uf some/name 1.0".
        dataRefPattern = Pattern.compile("^u(i|f|d|ia|fa|b)\\s.+");
    }
}
