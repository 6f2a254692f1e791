/*
 * Apache SSLSocketFactory that creates sockets from its own TLS context, set up with platform
 * defaults. It still runs the inherited hostname verifier on layered sockets.
 */
package com.flurry.android;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

final class PlatformTrustSocketFactory
        extends SSLSocketFactory {
    /**
     * getInstance can throw NoSuchAlgorithmException during construction, which the constructor
     * declares.
     */
    private SSLContext sslContext = SSLContext.getInstance("TLS");

    public PlatformTrustSocketFactory(MainController controller, KeyStore keyStore)
            throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super(keyStore);
        // Null key managers, trust managers and random source make the context use the installed
        // default for each.
        this.sslContext.init(null, null, null);
    }

    @Override
    public final Socket createSocket()
            throws IOException {
        return this.sslContext.getSocketFactory().createSocket();
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // A host mismatch makes verify throw an IOException, so the socket is never returned to
        // the caller.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
}
