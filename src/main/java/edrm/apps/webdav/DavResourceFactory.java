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
    Resource r1 = new DavFolderResource(SeVeReAdapter.getRoot());
    Resource r2;
    while ((r1 != null) && (! path.isRoot())) {
        r2 = (r1 instanceof DavFolderResource) ? ((DavFolderResource)r1).child(path.getFirst()) : null;
        r1 = r2;
        path = path.getStripFirst();
    }
    return r1;
    }

    @Override
    public Resource getResource( String host, String p ) {
        Path path = Path.path(p);
        return _getResource(path);
    }

}
