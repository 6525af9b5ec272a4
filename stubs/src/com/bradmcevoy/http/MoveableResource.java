// Stand-in for Milton 1 (not served here): only what edrm.apps.webdav uses.
package com.bradmcevoy.http;

import com.bradmcevoy.http.exceptions.ConflictException;

public interface MoveableResource extends Resource {
    void moveTo( CollectionResource rDest, String name ) throws ConflictException;
}
