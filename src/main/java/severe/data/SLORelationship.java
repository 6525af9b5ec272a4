package severe.data;

import java.io.Serializable;

/**
 * Relationship between two components of a compound local object, by loid.
 */
public interface SLORelationship extends Serializable {

    public long loidFrom();
    public long loidTo();
    // class name of the repository relationship it stands for
    public String relType();

}
