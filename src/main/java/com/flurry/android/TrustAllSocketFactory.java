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

final class TrustAllSocketFactory
        extends SSLSocketFactory {
    /**
     * getInstance may throw NoSuchAlgorithmException, which is why the constructor declares it.
     */
    private SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustAllSocketFactory(MainController paramMainController, KeyStore paramKeyStore)
            throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super(paramKeyStore);
        // Null arguments select the platform default key managers, trust managers and random
        // source.
        this.sslContext.init(null, null, null);
    }

    @Override
    public final Socket createSocket()
            throws IOException {
        return this.sslContext.getSocketFactory().createSocket();
    }

    @Override
    public final Socket createSocket(Socket paramSocket, String paramString, int paramInt, boolean paramBoolean)
            throws IOException {
        SSLSocket localSSLSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(paramSocket, paramString, paramInt, paramBoolean);
        // Checks the host name against the certificate on layered sockets; a mismatch throws and
        // no socket is returned.
        getHostnameVerifier().verify(paramString, localSSLSocket);
        return localSSLSocket;
    }
}
