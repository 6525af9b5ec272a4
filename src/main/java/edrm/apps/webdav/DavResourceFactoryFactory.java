/*
 * Builds the WebDAV services for the framework. init creates one AuthenticationService and one
 * DavResourceFactory in static fields shared by every instance, and the create methods hand them
 * out. createResourceFactory returns null if it is called before init.
 */
package edrm.apps.webdav;

import com.bradmcevoy.http.AuthenticationService;
import com.bradmcevoy.http.ResourceFactory;
import com.bradmcevoy.http.ResourceFactoryFactory;
import com.bradmcevoy.http.webdav.DefaultWebDavResponseHandler;
import com.bradmcevoy.http.webdav.WebDavResponseHandler;

public class DavResourceFactoryFactory implements ResourceFactoryFactory {
    private static AuthenticationService _authenticationService;
    private static DavResourceFactory _resourceFactory;

    public DavResourceFactoryFactory()
    {
    }

    private void _checkInitialData( )
    {

    }

    @Override
    public ResourceFactory createResourceFactory() {
    return _resourceFactory;
    }

    @Override
    public WebDavResponseHandler createResponseHandler() {
        // Each call builds a new response handler around the same shared authentication service.
        return new DefaultWebDavResponseHandler(_authenticationService);
    }

    @Override
    public void init() {
        // the shared services are created only once
        if( _authenticationService == null ) {
            _authenticationService = new AuthenticationService();
            _resourceFactory = new DavResourceFactory();
            _checkInitialData();
        }
    }

}
