// Stand-in for Berry (not served here): only what edrm.apps.webdav uses.
package com.ettrema.berry.event;

/** Told of the server's events; the stand-in has none to tell. */
public interface EventListener {
}
