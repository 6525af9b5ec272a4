/*
 * Exposes a set of version IDs and two lists of relationships as arrays.
 */
package severe.data;

import java.io.Serializable;

public interface View extends Serializable {

    public VersionID[] versions();
    public Relationship[] childRelationships();
    public Relationship[] semanticRelationships();
    
}
