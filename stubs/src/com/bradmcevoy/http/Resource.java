// Stand-in for Milton 1 (not served here): only what edrm.apps.webdav uses.
package com.bradmcevoy.http;

import java.util.Date;

public interface Resource {
    String getUniqueId();

    String getName();

    Object authenticate( String user, String password );

    boolean authorise( Request request, Request.Method method, Auth auth );

    String getRealm();

    Date getModifiedDate();

    String checkRedirect( Request request );
}
