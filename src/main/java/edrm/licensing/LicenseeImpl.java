/*
 * Licensee that wraps the X.509 certificate given at construction and returns it unchanged.
 */
package edrm.licensing;

import java.security.cert.X509Certificate;

public class LicenseeImpl implements Licensee {

    private X509Certificate _mycert;

    public LicenseeImpl(X509Certificate cert) {
        _mycert = cert;
    }
    public X509Certificate getCertificat() {
        return _mycert;
    }

    public static void main(String[] args) {
    }
}
