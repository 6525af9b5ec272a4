/*
 * Controller that collects contexts and relays their state changes: contexts added via addContext
 * notify this manager, whose propertyChange re-fires each event to listeners registered on it. All
 * Controller hooks are no-ops, and filterView returns the view it was given.
 */
package severe.security.context;

import edrm.licensing.License;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import severe.data.VersionID;
import severe.data.View;
import severe.security.ResourceEvent;
import severe.security.SecurityKernel;
import severe.security.UserID;

/**
 * Partial implementation of a context manager.
 */
public class ContextManagerImpl implements ContextManager {
	private Vector<Context> _contexts;
	private PropertyChangeSupport _pcs;

    /**
     * May be null when the no-argument constructor is used; nothing here reads it.
     */
    protected SecurityKernel _sk;
  
    public ContextManagerImpl() {
    	this(null);
    }
    
    public ContextManagerImpl(SecurityKernel sk) {
    	_sk = sk;
        _contexts = new Vector<Context>();
        _pcs = new PropertyChangeSupport(this);
    }
    
    // ContextManager Support:
    public void addContext(Context ctx) {
    	_contexts.add(ctx);
    	// Only ContextImpl instances are subscribed; other Context implementations are stored, but
    	// their changes are not relayed.
    	if (ctx instanceof ContextImpl) {
    		((ContextImpl)ctx).addPropertyChangeListener(this);
    	}
    }
    
    public void addPropertyChangeListener(PropertyChangeListener l) {
    	_pcs.addPropertyChangeListener(l);
    }

    // PropertyChangeListener Support:
	public void propertyChange(PropertyChangeEvent evt) {
		// Forwards the event object unchanged, so listeners see the original context as its
		// source, not this manager.
		_pcs.firePropertyChange(evt);
	}
    
    // Controller Support:
    public void checkEvent(ResourceEvent ev) throws severe.security.SecurityException {
    }
    
    public void logEvent(ResourceEvent ev) {
    }
       
    public View filterView(UserID uid, View v) {
        return v;
    }

    public void setBuildViewDebuggingOptions(short debugLevel) {
    }
    
    public void loadLicense(UserID uid, License lic) {
    }
  
    public void loadLicense(UserID uid, License lic, String licServers) {
    }
  
    public void unloadLicense(UserID uid) {
    }
  
    public void grantFullAccess(VersionID vid, UserID uid) {
    }

    public void shutdown() {
    }
}
