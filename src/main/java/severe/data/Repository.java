package severe.data;

/**
 * Versioned repository: objects, their versions, version (child) relationships between versions
 * of one object and semantic relationships between any versions.
 */
public interface Repository {

    // objects and versions
    public ObjectID createObject(String name);
    public void addVersion(VersionID vid, Content content);
    public Version getVersion(VersionID vid);

    // version relationships
    public void addVRel(Relationship r);
    public void delVRel(Relationship r);
    public Relationship[] getVRel(VersionID vid);
    public Relationship[] getVRelFrom(VersionID vid);
    public Relationship[] getVRelTo(VersionID vid);
    public boolean hasChild(VersionID vid);
    public boolean isAncestorOf(VersionID vid1, VersionID vid2);

    // semantic relationships
    public void addSRel(Relationship r);
    public void delSRel(Relationship r);
    public Relationship[] getSRel(VersionID vid);
    public Relationship[] getSRelFrom(VersionID vid);
    public Relationship[] getSRelTo(VersionID vid);
    // versions from the root to vid along semantic relationships of type relType
    public VersionID[] getPath(VersionID vid, String relType);

    // views
    public View buildView();
    public View buildViewFromRoot(VersionID vid);
    public View buildViewFromList(VersionID[] vids);

    public void display();
    public void shutdown();

}
