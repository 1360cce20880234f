/*
 * Wraps the platform's default SSL socket factory so that every socket it creates goes through
 * configureSocket before it is returned. That step applies the configured receive buffer size and
 * records the socket in the SocketConfig list, so code holding the config can reach the opened
 * sockets. Cipher-suite queries go straight to the default factory.
 */
package app.core;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

import javax.net.ssl.SSLSocketFactory;

public final class BufferedSocketFactory extends SSLSocketFactory {
    public final SocketConfig config;
    public final SSLSocketFactory delegate;

    public BufferedSocketFactory(SocketConfig config) {
        // The delegate is the JVM-wide default factory, so TLS behaviour matches
        // SSLSocketFactory.getDefault().
        this.delegate = (SSLSocketFactory) SSLSocketFactory.getDefault();
        this.config = config;
    }

    public final Socket configureSocket(Socket socket) throws SocketException {
        // A size of zero or less keeps the socket's own default receive buffer.
        int size = this.config.receiveBufferSize;
        if (size > 0) {
            socket.setReceiveBufferSize(size);
        }
        // Every created socket is added here, layered ones included, and nothing in this class
        // removes entries.
        this.config.sockets.add(socket);
        return socket;
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public final Socket createSocket(String host, int port) throws IOException {
        return configureSocket(this.delegate.createSocket(host, port));
    }

    @Override // javax.net.ssl.SSLSocketFactory, javax.net.SocketFactory
    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return configureSocket(this.delegate.createSocket(host, port, localHost, localPort));
    }

    @Override // javax.net.ssl.SSLSocketFactory, javax.net.SocketFactory
    public final Socket createSocket(InetAddress host, int port) throws IOException {
        return configureSocket(this.delegate.createSocket(host, port));
    }

    @Override // javax.net.ssl.SSLSocketFactory, javax.net.SocketFactory
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return configureSocket(this.delegate.createSocket(address, port, localAddress, localPort));
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public final Socket createSocket(Socket socket, String host, int port, boolean z) throws IOException {
        return configureSocket(this.delegate.createSocket(socket, host, port, z));
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public final String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public final String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }
}
