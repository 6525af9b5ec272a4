package severe.security.context;

import java.beans.PropertyChangeListener;

/**
 * The latest interface of a context.
 */
public interface Context {
    /**
     * Implementations report every new state to their registered listeners.
     */
    public void setState(String state);
    public void addPropertyChangeListener(PropertyChangeListener pcl);
}
