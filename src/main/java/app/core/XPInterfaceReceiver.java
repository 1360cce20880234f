/*
 * Background thread that reads newline-terminated messages from the manager's socket and hands
 * each line to a two-thread pool, where ExtPlaneMessageHandler processes it. If the stream ends or
 * fails while the thread is still running and the manager is not closing, the thread sends message
 * 1 to the manager's handler. On exit a finally block shuts the pool down, resets the manager's
 * state and closes the socket.
 */
package app.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class XPInterfaceReceiver extends NamedThreadBase {
    public final XPlaneInterfaceManager manager;
    /**
     * With two workers, lines can be handled at the same time, so they may finish in a different
     * order than they arrived.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public XPInterfaceReceiver(XPlaneInterfaceManager manager) {
        super();
        this.manager = manager;
        setName("XPInterface-Receiver");
    }

    @Override
    public void run() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(XPlaneInterfaceManager.getSocket(this.manager).getInputStream()));
            while (!super.stopped) {
                // readLine blocks until a full line arrives and returns null once the peer has
                // closed the stream.
                String line = reader.readLine();
                if (line != null) {
                    this.executor.execute(new ExtPlaneMessageHandler(this, line));
                } else if (!super.stopped) {
                    if (!XPlaneInterfaceManager.isClosingOf(this.manager)) {
                        XPlaneInterfaceManager.getHandler(this.manager).sendEmptyMessage(1);
                    }
                    // Setting stopped ends the loop at end of stream even when nothing else asked
                    // the thread to stop.
                    super.stopped = true;
                }
            }
        } catch (IOException e) {
            if (!super.stopped) {
                if (!XPlaneInterfaceManager.isClosingOf(this.manager)) {
                    XPlaneInterfaceManager.getHandler(this.manager).sendEmptyMessage(1);
                }
            }
            e.printStackTrace();
        } finally {
            this.executor.shutdown();
            XPlaneInterfaceManager.resetStateOf(this.manager);
            // A failure to close is ignored because the thread is already finishing.
            try {
                XPlaneInterfaceManager.getSocket(this.manager).close();
            } catch (IOException ioException) {
            }
        }
    }
}
