/*
 * Extends XLightWebAdapter so that its HTTP server starts with the SO_REUSEADDR socket option.
 * Each constructor passes its arguments straight to the superclass.
 */
package edrm.apps.webdav;

import com.ettrema.berry.event.EventListener;
import com.ettrema.berry.ha.Cluster;
import com.ettrema.berry.xlightweb.XLightWebAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xlightweb.client.HttpClient;
import org.xlightweb.server.HttpServer;

public class MyXLightWebAdapter extends XLightWebAdapter
{

    public MyXLightWebAdapter( int port )
    {
    super(port);
    }

    public MyXLightWebAdapter( int port, EventListener eventListener )
    {
    super(port,eventListener);
    }

    public MyXLightWebAdapter(
        int port, List<Cluster> clusters, EventListener eventListener )
    {
    super(port,clusters,eventListener);
    }

    @Override
    public void start(){

        // start builds a new HttpClient with automatic cookie handling turned off before the
        // server is created.
        httpClient = new HttpClient();
        httpClient.setAutoHandleCookies(false);

        try {
            // allows rebinding the port while an old socket is still lingering
            Map<String,Object> options = new HashMap<String,Object>();
            options.put("SOL_SOCKET.SO_REUSEADDR", true);
            // Binds the port and handler fields inherited from XLightWebAdapter, passing the
            // options map that holds the reuse flag.
            srv = new HttpServer( this.port, this.handler, options, null, false );
            srv.start();
            } catch( IOException e ) {
            // start declares no checked exceptions, so a bind failure is rethrown as an unchecked
            // RuntimeException.
            throw new RuntimeException( e );
            }
        }
    }
