/*
 * Base for contexts: publishes every setState call to registered listeners as a "context" property
 * change.
 */
package severe.security.context;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Partial implementation for a context.
 */
public abstract class ContextImpl implements Context {
    private PropertyChangeSupport _pcs;
    
    public ContextImpl() {
    	_pcs = new PropertyChangeSupport(this);
    }

    public void setState(String state) {
    	// A null old value makes the support fire even when the same state is set twice.
    	_pcs.firePropertyChange("context", null, state);
    }
    
    public void addPropertyChangeListener(PropertyChangeListener l) {
    	_pcs.addPropertyChangeListener(l);
    }
}
