/*
 * Wraps the platform's TLS socket factory and limits each socket it creates to the application's
 * protocol list. Each createSocket overload forwards to the delegate and passes the result through
 * enableProtocols.
 */
package com.android.foundation.httpworker;

import com.android.foundation.FNApplicationHelper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket factory for HTTPS connections that enables the TLS protocols the application lists
 * (R.array.tls_protocols).
 */
public class FNTLSSocketFactory extends SSLSocketFactory {
    private final SSLSocketFactory delegate;
    private final String[] protocols;

    public FNTLSSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null arguments make SSLContext use the platform's default key managers, trust managers
        // and SecureRandom.
        context.init(null, null, null);
        delegate = context.getSocketFactory();
        // The protocol list is fetched once, when the factory is built.
        protocols = FNApplicationHelper.application().getTlsProtocols();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Cipher suites are left as the delegate chooses; only protocols are changed.
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableProtocols(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }

    private Socket enableProtocols(Socket socket) {
        // A null or empty list leaves the socket on the delegate's default protocols, and a socket
        // that is not an SSLSocket is returned unchanged. setEnabledProtocols throws
        // IllegalArgumentException if the socket does not support a listed protocol.
        if (socket instanceof SSLSocket && protocols != null && protocols.length > 0)
            ((SSLSocket) socket).setEnabledProtocols(protocols);
        return socket;
    }
}
