package edrm.licensing;

import java.security.cert.X509Certificate;

public interface Licensee {
    public X509Certificate getCertificat();

}
