package severe.data;

/**
 * "use" binding: stays on the version it was made for.
 */
public class RelationshipUse extends RelationshipNoname {

    // generated serial ID
    private static final long serialVersionUID = 1L;

    public RelationshipUse(VersionID from, VersionID to) {
        super(from, to);
    }

    public String relName() {
        return "use";
    }

}
