package edrm.licensing;

import java.security.cert.X509Certificate;

public interface Licensor {
    public X509Certificate getCertificat();

}
