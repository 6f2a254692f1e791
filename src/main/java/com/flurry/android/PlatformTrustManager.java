/*
 * Checks TLS server certificate chains by handing them to the first X509TrustManager that the
 * default TrustManagerFactory yields for the platform's default trust store. Client chains are not
 * examined, and getAcceptedIssuers returns null. The delegate is looked up again on every server
 * check, so no state is kept between calls.
 */
package com.flurry.android;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class PlatformTrustManager implements X509TrustManager
{
    @Override
    public final void checkClientTrusted(X509Certificate[] certs, String authType)
    {
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] certs, String authType)
        throws CertificateException
    {
        // Validate the chain against the platform's default trust store
        X509TrustManager platform = null;
        try
        {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers())
            {
                if (manager instanceof X509TrustManager)
                {
                    platform = (X509TrustManager) manager;
                    // Only the first X509 manager is used; any managers after it are ignored.
                    break;
                }
            }
        }
        catch (GeneralSecurityException e)
        {
            // Setup failures surface as CertificateException, so the chain is rejected.
            throw new CertificateException(e);
        }
        // A factory that offers no X509 manager still rejects the chain instead of passing it.
        if (platform == null)
        {
            throw new CertificateException("No default X509TrustManager");
        }
        // A CertificateException from the platform check reaches the handshake unchanged and fails
        // it.
        platform.checkServerTrusted(certs, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers()
    {
        return null;
    }
}
