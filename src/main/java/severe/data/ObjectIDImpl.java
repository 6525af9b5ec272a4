/*
 * Keeps the numeric id in a field and the name as the "object.name" property. getProperties
 * returns that Properties object itself, so callers can add keys or even replace the name.
 * Equality and hashing use the name alone: ids 1 and 2 with the name "x" are equal, and equals
 * accepts any ObjectID implementation.
 */
package severe.data;

import java.util.Properties;

public class ObjectIDImpl implements ObjectID {

    // generated serial ID
    private static final long serialVersionUID = 1L;

    // instance variables
    protected long _myId;
    protected Properties _myProperties;


    public ObjectIDImpl(long id, String name) {
        _myId = id;
        _myProperties = new Properties();
        // Properties rejects null values, so a null name throws NullPointerException here.
        _myProperties.setProperty("object.name", name);
    }

    // an object identifier rebuilt from its name alone
    public ObjectIDImpl(String name) {
        // Id 0 fills the field; it plays no part in equality.
        this(0, name);
    }


    // implements interface
    public long objectId() {
        return _myId;
    }

    public String objectName() {
        return _myProperties.getProperty("object.name");
    }

    public Properties getProperties() {
        return _myProperties;
    }


    public String toString() {
        return objectName();
    }

    // objects are identified by their name
    public boolean equals(Object obj) {
        boolean result;
        if (obj instanceof ObjectID)
            result = objectName().equals(((ObjectID) obj).objectName());
        else result = false;
        return result;
    }

    public int hashCode() {
        return objectName().hashCode();
    }

}
