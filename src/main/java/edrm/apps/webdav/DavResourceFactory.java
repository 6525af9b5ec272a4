/*
 * Maps a request path to a resource by starting at SeVeReAdapter's root folder and asking each
 * folder for the next path segment. The constructor calls SeVeReAdapter.init, so every new factory
 * triggers it.
 */
package edrm.apps.webdav;

import com.bradmcevoy.common.Path;
import com.bradmcevoy.http.Resource;
import com.bradmcevoy.http.ResourceFactory;

public class DavResourceFactory implements ResourceFactory {


    public static final String REALM = "SeVeRe";

    public DavResourceFactory() {
        SeVeReAdapter.init();
    }

    private Resource _getResource( Path path
        )
    {
    // walk down from the root folder one path segment at a time
    Resource resource = new DavFolderResource(SeVeReAdapter.getRoot());
    while ((resource != null) && (! path.isRoot())) {
        // A file reached before the path ends makes the result null. For example, "/a/b" where a
        // is a file gives null.
        resource = (resource instanceof DavFolderResource) ? ((DavFolderResource)resource).child(path.getFirst()) : null;
        path = path.getStripFirst();
    }
    return resource;
    }

    @Override
    public Resource getResource( String host, String p ) {
        // The host is ignored, so every host sees the same tree.
        Path path = Path.path(p);
        return _getResource(path);
    }

}
