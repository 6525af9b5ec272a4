// Stand-in for Milton 1 (not served here): only what edrm.apps.webdav uses.
package com.bradmcevoy.http;

import java.util.List;

public interface CollectionResource extends Resource {
    Resource child( String childName );

    List<? extends Resource> getChildren();
}
