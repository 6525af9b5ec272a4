// Stand-in for Milton 1 (not served here): only what edrm.apps.webdav uses.
package com.bradmcevoy.http;

public interface ResourceFactory {
    /** @return the resource at that path, or null */
    Resource getResource( String host, String path );
}
