package severe.data;

import java.io.Serializable;

/**
 * An object checked out of the repository: a single object or a compound one.
 * It travels over RMI, hence Serializable.
 */
public interface LocalObject extends Serializable {

    public void display();

}
