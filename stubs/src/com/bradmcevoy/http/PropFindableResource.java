// Stand-in for Milton 1 (not served here): only what edrm.apps.webdav uses.
package com.bradmcevoy.http;

import java.util.Date;

public interface PropFindableResource extends Resource {
    Date getCreateDate();
}
