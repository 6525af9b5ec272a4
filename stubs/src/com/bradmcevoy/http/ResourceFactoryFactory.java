// Stand-in for Milton 1 (not served here): only what edrm.apps.webdav uses.
package com.bradmcevoy.http;

import com.bradmcevoy.http.webdav.WebDavResponseHandler;

public interface ResourceFactoryFactory {
    void init();

    ResourceFactory createResourceFactory();

    WebDavResponseHandler createResponseHandler();
}
