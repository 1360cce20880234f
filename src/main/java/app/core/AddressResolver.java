/*
 * Resolves a host name or literal IP address to an InetAddress. A name that cannot be resolved
 * throws UnknownHostException, and a name lookup can block the calling thread.
 */
package app.core;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Turns the address from the settings into an InetAddress.
 */
public final class AddressResolver {
    public static InetAddress resolve(String host) throws UnknownHostException {
        return InetAddress.getByName(host);
    }
}
