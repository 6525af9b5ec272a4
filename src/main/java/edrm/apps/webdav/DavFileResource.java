/*
 * Represents a WebDAV file node for a VersionID, taking its length from SeVeReAdapter and always
 * reporting text/plain.
 */
package edrm.apps.webdav;

import com.bradmcevoy.http.FileResource;

import severe.data.VersionID;

public class DavFileResource extends DavResource implements FileResource {

    public DavFileResource( VersionID vid ) {
        super(vid);
    }

    public DavFileResource( DavResource r ) {
        super(r);
    }

    @Override
    public Long getContentLength() {
        return SeVeReAdapter.getContentLength(this);
    }

    @Override
    public String getContentType( String accepts ) {
        // The superclass call only logs the accepts value, and its null result is discarded.
        super.getContentType(accepts);
        return "text/plain";
    }
}
