/*
 * Builds a WebDAV HTTP server on port 4040 and runs it until the JVM exits. The resource factory
 * from DavResourceFactoryFactory feeds an HttpManager, which a Berry instance serves through one
 * HTTP adapter. main starts the server, adds a shutdown hook that stops it, then opens a
 * GraphFrame on the SeVeReAdapter session and registers it for property changes from the context
 * manager.
 */
package edrm.apps.webdav;

import com.bradmcevoy.http.HttpManager;
import com.bradmcevoy.http.ResourceFactory;
import com.ettrema.berry.Berry;
import com.ettrema.common.Service;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import severe.tools.jgraph.GraphFrame;

import tests.allInOne.Common;

public class Server {
	private Berry _berry;
		
    /**
     * The port is fixed here, and the constructor never reads its args, so changing the port means
     * editing this field.
     */
    private int _port = 4040;    
    
    public Server( String[] args ) {                        
        DavResourceFactoryFactory rff = new DavResourceFactoryFactory();
        rff.init();
        
        ResourceFactory resourceFactory = rff.createResourceFactory();
                                                           
        HttpManager httpManager = new HttpManager( resourceFactory );
        
        List<Service> httpAdapters = new ArrayList<Service>();
        httpAdapters.add( new MyXLightWebAdapter( _port ) );             
              
        _berry = new Berry(httpManager, httpAdapters);  
    }
    
    public void start(){
    	_berry.start();
    	System.out.println("[ Berry - running on port " + _port + " ]");                
    }
    
    public void stop(){
    	_berry.stop();
        System.out.println("[ Berry - down ]");
    }
    
    public static void main( String[] args ){
        final Server s = new Server( args );
        s.start();
        // The hook runs on normal JVM exit or on an interrupt such as Ctrl+C, so Berry is stopped
        // even though main returns right after setup.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                System.out.println("Running Shutdown Hook...");
                s.stop();
            }
        });
        System.out.println("Added a Shutdown Hook to the JVM");
        
        // The first use of SeVeReAdapter runs its static initializer, which opens the session. The
        // session stays null if an exception occurs before openSession completes, because that
        // initializer only prints the exception.
        PropertyChangeListener frame = new GraphFrame(SeVeReAdapter.getSession());
        Common._sk.getContextManager().addPropertyChangeListener(frame);
    }
}
