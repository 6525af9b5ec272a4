// Stand-in for Milton 1 (not served here): only what edrm.apps.webdav uses.
package com.bradmcevoy.http;

import com.bradmcevoy.http.exceptions.BadRequestException;
import com.bradmcevoy.http.exceptions.ConflictException;
import com.bradmcevoy.http.exceptions.NotAuthorizedException;

public interface DeletableResource extends Resource {
    void delete() throws NotAuthorizedException, ConflictException, BadRequestException;
}
