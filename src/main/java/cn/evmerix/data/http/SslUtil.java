/*
 * Builds a TLS socket factory whose trust rests only on the single X.509 certificate read from a
 * raw resource. The certificate goes into an empty key store, the store seeds a trust manager
 * factory, and those trust managers initialise an SSLContext.
 */
package cn.evmerix.data.http;

import android.content.Context;
import android.support.annotation.RawRes;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

class SslUtil {

    static SSLSocketFactory createSslSocketFactory(Context context, @RawRes int certId) {

        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate ca;
            try (InputStream in = context.getResources().openRawResource(certId)) {
                ca = cf.generateCertificate(in);
            } catch (Exception e) {
                e.printStackTrace();
                ca = null;
            }

            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // load(null, null) creates an empty in-memory store; entries can't be added before a
            // store is loaded.
            keyStore.load(null, null);
            // The alias ca is the only entry, so the trust managers built from this store accept
            // only chains that end at this certificate.
            keyStore.setCertificateEntry("ca", ca);

            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            SSLContext sslContext = SSLContext.getInstance("SSL");
            // Null key managers mean no client certificate is offered; null randomness lets the
            // provider use its default source.
            sslContext.init(null, tmf.getTrustManagers(), null);

            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
