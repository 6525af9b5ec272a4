/*
 * Represents a WebDAV folder node for a VersionID. Child lookup, listing, and creating a subfolder
 * or a file are each handed to SeVeReAdapter together with this folder.
 */
package edrm.apps.webdav;

import com.bradmcevoy.http.CollectionResource;
import com.bradmcevoy.http.FolderResource;
import com.bradmcevoy.http.Resource;
import com.bradmcevoy.http.exceptions.BadRequestException;
import com.bradmcevoy.http.exceptions.ConflictException;
import com.bradmcevoy.http.exceptions.NotAuthorizedException;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import severe.data.VersionID;

public class DavFolderResource extends DavResource implements FolderResource {

    public DavFolderResource( VersionID vid ) {
        super(vid);
    }

    /**
     * Takes r's VersionID, so the two resources name the same object.
     */
    public DavFolderResource( DavResource r ) {
        super(r);
    }

    @Override
    public Resource child( String name ) {
        // DavResourceFactory resolves paths through this method one segment per call, and a null
        // result ends that walk.
        return SeVeReAdapter.child(this,name);
    }

    @Override
    public List<? extends Resource> getChildren() {
        return SeVeReAdapter.getChildren(this);
    }

    @Override
    public CollectionResource createCollection( String name ) throws NotAuthorizedException, ConflictException, BadRequestException {
        return SeVeReAdapter.createCollection( this, name );
    }

    @Override
    public Resource createNew( String name, InputStream in, Long length, String contentType ) throws IOException, ConflictException, NotAuthorizedException, BadRequestException {
        // The stream, declared length and content type go to SeVeReAdapter unchanged, and its
        // result becomes the new resource.
        return SeVeReAdapter.createNewFile(this,name,in,length,contentType);
    }

}
