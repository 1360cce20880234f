package com.welbenix.android.xplaneremote;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs the ExtPlane stand-in (stubs/extplane) as its own process for a test, as README starts it,
 * and reads what it prints: each set, cmd, key, but and rel line the app sends.
 */
public final class StandIn implements AutoCloseable {
    public final int port;
    private final Process process;
    private final Writer console;
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();

    public StandIn(int port) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The source path is relative to the working directory. Standard error is discarded so
        // that it can never fill up and block the child.
        process = new ProcessBuilder(java, "stubs/extplane/ExtPlaneServer.java", String.valueOf(port))
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        console = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String first = out.readLine();
        if (first == null || !first.startsWith("listening on ")) {
            throw new IllegalStateException("stand-in did not start: " + first);
        }
        // The port is taken from the printed text; for example, "listening on 51000" gives 51000.
        this.port = Integer.parseInt(first.substring("listening on ".length()));
        // Output is drained on a separate thread so the child never blocks on a full pipe. The
        // thread is a daemon so that it does not keep the JVM alive.
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (Exception ignored) {
                // the process ended
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /** The ExtPlane port the app uses. */
    public static StandIn start() throws Exception {
        return new StandIn(51000);
    }

    /**
     * Waits for the stand-in to print the line, running the main looper meanwhile, and fails if
     * it does not come within five seconds. Lines printed before it are dropped.
     */
    public void expect(String line) throws Exception {
        // Each poll waits at most 20 ms, so the looper is idled about fifty times a second. Any
        // line that does not match is taken off the queue and lost.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            String next = lines.poll(20, TimeUnit.MILLISECONDS);
            if (line.equals(next)) {
                return;
            }
        }
        throw new AssertionError("stand-in did not receive: " + line);
    }

    /** Drops what was printed so far. */
    public void clear() {
        lines.clear();
    }

    /** Types a line at the stand-in's console, e.g. "set sim/x 1". */
    public void type(String line) throws Exception {
        console.write(line + "\n");
        console.flush();
    }

    @Override
    public void close() {
        process.destroy();
        try {
            // Waits up to five seconds for the process to exit. If the wait is interrupted, the
            // interrupt flag is restored for the caller.
            process.waitFor(5, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Runs the main looper until the condition holds, and fails after five seconds; the app's
     * network threads work meanwhile.
     */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            // The condition is checked before the deadline, so a condition that already holds
            // returns at once, without idling the looper.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 5 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
