/*
 * Licensor that wraps the X.509 certificate given at construction and returns it unchanged.
 */
package edrm.licensing;

import java.security.cert.X509Certificate;

public class LicensorImpl implements Licensor {

    private X509Certificate _mycert;

    public LicensorImpl(X509Certificate certif) {
        _mycert = certif;
    }
    public X509Certificate getCertificat() {
        return _mycert;
    }

    public static void main(String[] args) {
        
    }

}
