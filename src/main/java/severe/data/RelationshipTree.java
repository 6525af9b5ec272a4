package severe.data;

/**
 * Parent to child relationship of a tree: the children follow a new version of their parent.
 */
public class RelationshipTree extends RelationshipNoname {

    // generated serial ID
    private static final long serialVersionUID = 1L;

    public RelationshipTree(VersionID from, VersionID to) {
        super(from, to);
    }

    public String relName() {
        return "tree";
    }

    public boolean pod() {
        return true;
    }

}
