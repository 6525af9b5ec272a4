// Stand-in for Berry (not served here): only what edrm.apps.webdav uses.
package com.ettrema.berry.ha;

/** A peer of a high-availability cluster; the stand-in serves alone. */
public interface Cluster {
}
