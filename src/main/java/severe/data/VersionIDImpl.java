/*
 * Names an object's version by an array of short components shown dotted, such as 1.2.3, and
 * derives new names from it: next bumps the last component, and fork appends a new component
 * starting at 1. Every instance also gets its own Properties holding a lastModified timestamp
 * taken at construction, and a deletion (zombie) flag. Equality and hashCode rest on the object ID
 * and the dotted name only.
 */
package severe.data;

import java.util.Properties;

public class VersionIDImpl implements VersionID {

    // generated serial ID
    private static final long serialVersionUID = 1L;

    // instance variables
    protected ObjectID _myObjectId;
    /**
     * The default constructor makes this one component set to 0, so a new object's version name is
     * "0".
     */
    protected short[] _myVersionName;   // ad hoc versionning implementation
                                        // for the moment
    protected boolean _isDeleted;
    protected Properties _myProperties;
    
    
    public VersionIDImpl() {
        _myObjectId = null;
        _myVersionName = new short[1];
        _isDeleted = false;
        _myProperties = new Properties();
        // Each instance, including every copy, stamps its own creation time in milliseconds; the
        // copy constructors do not carry over the source's properties.
        _myProperties.setProperty("version.lastModified", 
            Long.toString(System.currentTimeMillis()));
        
    }
    
    
    // this constructor creates a version identifier for a new object
    // with the default 1-element version name
    public VersionIDImpl(ObjectID oid) {
        this();
        _myObjectId = oid;
    }
    

    public VersionIDImpl(ObjectID oid, short[] tab) {
        this(oid, tab, false);
    }


    public VersionIDImpl(ObjectID oid, short[] tab, boolean del) {
        this();
        _myObjectId = oid;
        // The array is copied element by element, so later changes to tab do not affect this
        // identifier.
        _myVersionName = new short[tab.length];
        for (int i=0; i<tab.length; i++) {
            _myVersionName[i] = tab[i];
        }
        _isDeleted = del;
    }

 
    public VersionIDImpl(VersionID vid) {
        // vid must be a VersionIDImpl or the cast throws ClassCastException; the zombie flag is
        // carried over.
        this(vid.objectId(),
            ((VersionIDImpl)vid)._myVersionName,
            vid.isZombie());
    }
 

    public VersionIDImpl(VersionID vid, boolean del) {
        this(vid.objectId(),
            ((VersionIDImpl)vid)._myVersionName);
        _isDeleted = del;
    }
    


    private String tabToString(short[] tab) {
        String result = "";
        for (int i=0; i<tab.length; i++) {
            result += tab[i];
            if (i < tab.length-1)
                result += "."; 
        }
        return result;
    }


    // implements interface
    
    public VersionID fork() {
        // Example: 1.2 forks to 1.2.1, and the result is not marked deleted.
        short[] temp = new short[_myVersionName.length + 1];
        for (int i=0; i<_myVersionName.length; i++)
            temp[i] = _myVersionName[i];
        // the new last component starts at 1
        temp[temp.length-1] = 1;
        return new VersionIDImpl(this.objectId(), temp);
    }
    
    
    public Properties getProperties() {
        return _myProperties;
    }
    
    
    public boolean isZombie() {
        return _isDeleted;
    }


    public VersionID next() {
        // Example: 1.2 becomes 1.3; the zombie flag is not carried over.
        short[] temp = new short[_myVersionName.length];
        for (int i=0; i<_myVersionName.length; i++)
            temp[i] = _myVersionName[i];
        // the latest one is increased by 1
        temp[temp.length-1]++;
        return new VersionIDImpl(this.objectId(), temp);
    }


    public ObjectID objectId() {
        return _myObjectId;
    }
    

    public String versionName() {
        return tabToString(_myVersionName);
    }


    public String toString() {
        String result = objectId() + "[" + versionName() + "]";
        if (isZombie()) result += " (Z)";
        return result;
    }


    public boolean equals(Object obj) {
        boolean result;
        if (obj instanceof VersionID) {
            VersionID vid = (VersionID)obj;
            result = (_myObjectId.equals(vid.objectId())) &&     // compare object IDs
                    (tabToString(_myVersionName).equals(vid.versionName()));  // AND compare version
        }
        else result = false;
        return result;
    }


    // as equals, the deletion flag aside
    public int hashCode() {
        return (objectId() + "[" + versionName() + "]").hashCode();
    }

		
}
