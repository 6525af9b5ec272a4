// Stand-in for Milton 1 (not served here): only what edrm.apps.webdav uses.
package com.bradmcevoy.http.webdav;

import com.bradmcevoy.http.AuthenticationService;

/** The stand-in writes its responses in HttpManager; it has nothing more to do. */
public class DefaultWebDavResponseHandler implements WebDavResponseHandler {
    public DefaultWebDavResponseHandler( AuthenticationService authenticationService ) {
    }
}
