/*
 * Contract for a controller that tracks contexts and, as a property change listener, relays their
 * changes to its own listeners.
 */
package severe.security.context;

import java.beans.PropertyChangeListener;

import severe.security.Controller;

/**
 * The latest interface of a context manager.
 */
public interface ContextManager extends Controller,
                                        PropertyChangeListener {
    public void addContext(Context ctx);
	public void addPropertyChangeListener(PropertyChangeListener listener);
}
