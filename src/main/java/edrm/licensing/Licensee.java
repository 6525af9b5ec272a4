/*
 * Serializable licensee identified solely by its X.509 certificate.
 */
package edrm.licensing;

import java.security.cert.X509Certificate;

public interface Licensee extends java.io.Serializable {
    public X509Certificate getCertificat();

}
