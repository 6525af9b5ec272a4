// Stand-in for Milton 1 (not served here): only what edrm.apps.webdav uses.
package com.bradmcevoy.http;

import com.bradmcevoy.http.exceptions.BadRequestException;
import com.bradmcevoy.http.exceptions.ConflictException;
import com.bradmcevoy.http.exceptions.NotAuthorizedException;

import java.io.IOException;
import java.io.InputStream;

public interface FolderResource extends CollectionResource, CopyableResource, DeletableResource,
        GetableResource, MoveableResource, PropFindableResource {
    /** MKCOL */
    CollectionResource createCollection( String newName )
        throws NotAuthorizedException, ConflictException, BadRequestException;

    /** PUT */
    Resource createNew( String newName, InputStream inputStream, Long length, String contentType )
        throws IOException, ConflictException, NotAuthorizedException, BadRequestException;
}
