// Stand-in for Milton 1 (not served here): only what edrm.apps.webdav uses.
package com.bradmcevoy.http;

import com.bradmcevoy.http.exceptions.BadRequestException;
import com.bradmcevoy.http.exceptions.ConflictException;
import com.bradmcevoy.http.exceptions.NotAuthorizedException;

import java.util.Map;

public interface PostableResource extends Resource {
    /** @return the address to redirect to, or null */
    String processForm( Map<String, String> parameters, Map<String, FileItem> files )
        throws BadRequestException, NotAuthorizedException, ConflictException;
}
