/*
 * Wraps the platform default SSL socket factory so that each socket made by any of the five
 * createSocket overloads goes through configureSocket before it is returned. That step applies the
 * configured receive buffer size when it is positive and adds the socket to the config's socket
 * collection. Cipher suite queries are passed straight to the delegate.
 */
package app.core;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

import javax.net.ssl.SSLSocketFactory;

public final class BufferedSslSocketFactory extends SSLSocketFactory {
    public final ClientConfig config;
    public final SSLSocketFactory delegate;

    public BufferedSslSocketFactory(ClientConfig clientConfig) {
        this.delegate = (SSLSocketFactory) SSLSocketFactory.getDefault();
        this.config = clientConfig;
    }

    @Override
    public final Socket createSocket(String str, int i) throws IOException {
        return configureSocket(this.delegate.createSocket(str, i));
    }

    /**
     * If setReceiveBufferSize throws SocketException, the socket is neither added to the
     * collection nor returned.
     */
    public final Socket configureSocket(Socket socket) throws SocketException {
        int intValue = this.config.socketReceiveBufferSize;
        // A size of zero or less leaves the socket's default receive buffer in place.
        if (intValue > 0) {
            socket.setReceiveBufferSize(intValue);
        }
        // Each socket that reaches this line is recorded, so the config collects the sockets made
        // by this factory.
        this.config.sockets.add(socket);
        return socket;
    }

    @Override
    public final Socket createSocket(String str, int i, InetAddress inetAddress, int i2) throws IOException {
        return configureSocket(this.delegate.createSocket(str, i, inetAddress, i2));
    }

    @Override
    public final Socket createSocket(InetAddress inetAddress, int i) throws IOException {
        return configureSocket(this.delegate.createSocket(inetAddress, i));
    }

    @Override
    public final Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress2, int i2) throws IOException {
        return configureSocket(this.delegate.createSocket(inetAddress, i, inetAddress2, i2));
    }

    /**
     * Layers TLS over an already connected socket; the boolean is the autoClose flag of the
     * SSLSocketFactory API.
     */
    @Override
    public final Socket createSocket(Socket socket, String str, int i, boolean z) throws IOException {
        return configureSocket(this.delegate.createSocket(socket, str, i, z));
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }
}
