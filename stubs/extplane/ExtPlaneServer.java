// A stand-in for X-Plane with the ExtPlane plugin, for trying and testing the app without the
// simulator. It speaks ExtPlane's text protocol (lines ending in "\n") on one TCP port and keeps
// the datarefs in memory.
//
// Run from the repository root:  java stubs/extplane/ExtPlaneServer.java [port] [datafile]
// (port 51000 and stubs/extplane/datarefs.txt by default). Standard output gets "listening on
// <port>" once, then every set, cmd, key, but and rel line a client sends, as sent. Typing
// "set <name> <value>" on standard input changes a dataref and pushes it to its subscribers.
// Everything else (ignored lines, connections) goes to standard error.

import java.io.*;
import java.math.BigDecimal;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

/**
 * Unlike ExtPlane inside X-Plane, the datarefs here exist only in this process, loaded from a
 * file, and only set lines from a client or the console change them.
 */
public class ExtPlaneServer {
    /** Dataref name to {type, value}, the value in the form it is sent. Guards clients too. */
    static final Map<String, String[]> refs = new HashMap<>();
    static final List<Client> clients = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 51000;
        load(dataFile(args.length > 1 ? args[1] : "stubs/extplane/datarefs.txt"));
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread console = new Thread(ExtPlaneServer::readConsole);
        console.setDaemon(true);
        console.start();
        System.out.println("listening on " + server.getLocalPort());
        while (true) {
            new Thread(new Client(server.accept())).start();
        }
    }

    /** A relative path is looked up in the working directory, then beside this source file. */
    static Path dataFile(String name) {
        Path path = Paths.get(name);
        String source = System.getProperty("jdk.launcher.sourcefile");
        if (Files.exists(path) || source == null) {
            return path;
        }
        return Paths.get(source).toAbsolutePath().getParent().resolve(path.getFileName());
    }

    /** Reads "type name value" lines; blank lines and lines starting with # are skipped. */
    static void load(Path file) throws IOException {
        for (String line : Files.readAllLines(file)) {
            String[] words = line.trim().split("\\s+", 3);
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            String value = format(words[0], words.length > 2 ? words[2].trim() : "");
            if (words.length < 2 || value == null) {
                System.err.println("skipped: " + line);
                continue;
            }
            refs.put(words[1], new String[] {words[0], value});
        }
    }

    /**
     * The value as ExtPlane prints it (1 not 1.0, arrays as [a,b], base64 for b), or null if it
     * does not suit the type.
     */
    static String format(String type, String value) {
        try {
            switch (type) {
                case "i":
                    return String.valueOf(Integer.parseInt(value));
                case "f":
                    return new BigDecimal(Float.toString(Float.parseFloat(value))).stripTrailingZeros().toPlainString();
                case "d":
                    return new BigDecimal(Double.toString(Double.parseDouble(value))).stripTrailingZeros().toPlainString();
                case "b":
                    Base64.getDecoder().decode(value);
                    return value;
                case "ia":
                case "fa":
                    if (!value.startsWith("[") || !value.endsWith("]")) {
                        return null;
                    }
                    StringJoiner joined = new StringJoiner(",", "[", "]");
                    String body = value.substring(1, value.length() - 1).trim();
                    for (String element : body.isEmpty() ? new String[0] : body.split(",", -1)) {
                        String formatted = format(type.substring(0, 1), element.trim());
                        if (formatted == null) {
                            return null;
                        }
                        joined.add(formatted);
                    }
                    return joined.toString();
                default:
                    return null;
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static String update(String name) {
        String[] ref = refs.get(name);
        return "u" + ref[0] + " " + name + " " + ref[1];
    }

    /** Applies a value and sends a change to every subscriber. The caller holds refs. */
    static void set(String name, String value) {
        String[] ref = refs.get(name);
        String formatted = ref == null ? null : format(ref[0], value);
        if (formatted == null) {
            System.err.println("ignored: set " + name + " " + value);
        } else if (!formatted.equals(ref[1])) {
            ref[1] = formatted;
            for (Client client : clients) {
                if (client.subscribed.contains(name)) {
                    client.send(update(name));
                }
            }
        }
    }

    /** The operator's "set <name> <value>" lines. */
    static void readConsole() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            while ((line = in.readLine()) != null) {
                String[] words = line.trim().split("\\s+");
                if (words.length == 3 && words[0].equals("set")) {
                    synchronized (refs) {
                        set(words[1], words[2]);
                    }
                } else if (!line.isBlank()) {
                    System.err.println("usage: set <name> <value>");
                }
            }
        } catch (IOException e) {
            // No console: the server runs on.
        }
    }

    /** One connected app: its subscriptions and its side of the socket. */
    static class Client implements Runnable {
        final Socket socket;
        final Writer out;
        final Set<String> subscribed = new HashSet<>();

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        public void run() {
            System.err.println("connected: " + socket.getRemoteSocketAddress());
            synchronized (refs) {
                clients.add(this);
                send("EXTPLANE 1");
            }
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    handle(line.trim().split("\\s+"));
                }
            } catch (IOException e) {
                // The app went away.
            } finally {
                synchronized (refs) {
                    clients.remove(this);
                }
                try {
                    socket.close();
                } catch (IOException e) {
                    // Already closed.
                }
                System.err.println("disconnected: " + socket.getRemoteSocketAddress());
            }
        }

        /** sub, unsub and set act on datarefs; other lines (the app's ping) are ignored. */
        void handle(String[] words) {
            // cmd, key, but and rel are only echoed to standard output here, whereas in ExtPlane
            // they act on the simulator's commands, keys and buttons.
            switch (words[0]) {
                case "set":
                case "cmd":
                case "key":
                case "but":
                case "rel":
                    System.out.println(String.join(" ", words));
            }
            synchronized (refs) {
                // ExtPlane's sub accepts an optional accuracy after the name; this stub ignores
                // any words after the name and pushes every change.
                if (words[0].equals("sub") && words.length > 1 && refs.containsKey(words[1])) {
                    subscribed.add(words[1]);
                    send(update(words[1]));
                } else if (words[0].equals("sub") && words.length > 1) {
                    System.err.println("Ref not found: " + words[1]);
                } else if (words[0].equals("unsub") && words.length > 1) {
                    subscribed.remove(words[1]);
                } else if (words[0].equals("set") && words.length == 3 && subscribed.contains(words[1])) {
                    set(words[1], words[2]);
                } else if (words[0].equals("set")) {
                    System.err.println("ignored, needs 3 words and a subscribed dataref: " + String.join(" ", words));
                }
            }
        }

        void send(String line) {
            try {
                out.write(line + "\n");
                out.flush();
            } catch (IOException e) {
                // The reading side notices the closed socket.
            }
        }
    }
}
