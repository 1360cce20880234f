/*
 * Writes queued messages to the socket one line at a time. take() blocks until a message arrives,
 * and stopped is checked only after that. So shutdown() alone ends the loop at the next message,
 * while an interrupt ends it at once.
 */
package app.core;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Takes messages off the shared outgoing queue and writes each one as a line to the socket.
 */
public final class SendThread extends NamedThreadBase {
    public final XPlaneInterfaceManager manager;

    public SendThread(XPlaneInterfaceManager manager) {
        super();
        this.manager = manager;
        setName("XPInterface-Sender");
    }

    @Override
    public void run() {
        try {
            // The writer is created once, from the socket the manager holds when run starts, and
            // serves every later message.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(XPlaneInterfaceManager.getSocket(this.manager).getOutputStream()));
            while (!super.stopped) {
                OutgoingMessage message = (OutgoingMessage) XPlaneInterfaceManager.getOutgoingQueue().take();
                writer.write(message.getLine());
                writer.write("\n");
                // Flushing after each line sends it at once instead of leaving it in the buffer.
                writer.flush();
            }
        } catch (InterruptedException e) {
            // disconnect interrupts the wait for the next message.
        } catch (IOException e) {
            // The receiver reports a lost link.
            e.printStackTrace();
        }
    }
}
