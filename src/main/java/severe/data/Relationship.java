package severe.data;

import java.io.Serializable;

/**
 * Relationship between two versions. Implementations are built by class name through a
 * (VersionID, VersionID) constructor: relType() is that class name.
 */
public interface Relationship extends Serializable {

    public VersionID vidFrom();
    public VersionID vidTo();

    // short name of the relationship (repository node name, Prolog atom, graph label)
    public String relName();
    // class name of the relationship
    public String relType();
    // true if the relationship moves from a version to its successor on update
    public boolean pod();

}
