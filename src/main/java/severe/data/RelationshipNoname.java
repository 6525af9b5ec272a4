/*
 * Stores two version identifiers and answers "noname", its runtime class name and false for pod;
 * subclasses change the name and pod. Equality needs the same relType and null-safe equal ends, so
 * a tree and a use relationship between the same versions differ, while any Relationship
 * implementation with the same type and ends matches.
 */
package severe.data;

import java.util.Objects;

/**
 * Plain relationship: version relationships and untyped semantic ones. It stays on the version it
 * was made for.
 */
public class RelationshipNoname implements Relationship {

    // generated serial ID
    private static final long serialVersionUID = 1L;

    // instance variables
    protected VersionID _myVidFrom;
    protected VersionID _myVidTo;


    public RelationshipNoname(VersionID from, VersionID to) {
        _myVidFrom = from;
        _myVidTo = to;
    }


    // implements interface
    public VersionID vidFrom() {
        return _myVidFrom;
    }

    public VersionID vidTo() {
        return _myVidTo;
    }

    public String relName() {
        return "noname";
    }

    public String relType() {
        // getClass gives the runtime class, so each subclass reports its own name without
        // overriding this.
        return getClass().getName();
    }

    public boolean pod() {
        return false;
    }


    public String toString() {
        return vidFrom() + " -> " + vidTo();
    }

    public boolean equals(Object obj) {
        boolean result;
        if (obj instanceof Relationship) {
            Relationship rel = (Relationship) obj;
            result = relType().equals(rel.relType()) &&
                        Objects.equals(vidFrom(), rel.vidFrom()) &&
                        Objects.equals(vidTo(), rel.vidTo());
        }
        else result = false;
        return result;
    }

    public int hashCode() {
        return Objects.hash(relType(), vidFrom(), vidTo());
    }

}
