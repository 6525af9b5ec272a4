// Stand-in for Berry (not served here): only what edrm.apps.webdav uses.
package com.ettrema.common;

public interface Service {
    void start();

    void stop();
}
