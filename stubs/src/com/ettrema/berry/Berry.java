// Stand-in for Berry (not served here): only what edrm.apps.webdav uses.
package com.ettrema.berry;

import com.bradmcevoy.http.HttpManager;
import com.ettrema.berry.xlightweb.XLightWebAdapter;
import com.ettrema.common.Service;

import java.util.List;

/** Starts and stops the HTTP adapters, each of them handing its requests to one HttpManager. */
public class Berry implements Service {
    private final HttpManager httpManager;
    private final List<Service> httpAdapters;

    public Berry( HttpManager httpManager, List<Service> httpAdapters ) {
        this.httpManager = httpManager;
        this.httpAdapters = httpAdapters;
    }

    public void start() {
        for( Service s : httpAdapters ) {
            if( s instanceof XLightWebAdapter ) ((XLightWebAdapter) s).setHttpManager(httpManager);
            s.start();
        }
    }

    public void stop() {
        for( Service s : httpAdapters ) s.stop();
    }
}
