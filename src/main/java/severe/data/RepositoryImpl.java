/*
 * Keeps versions in a map keyed by VersionID in insertion order, and version and semantic
 * relationships in two separate Vectors; every relationship query scans a whole list through
 * _select. Object ids come from a counter starting at 1. addVersion stores a new ContentImpl made
 * from the given content, while identifiers and relationships are kept as given. buildView passes
 * the repository's own key set and lists to ViewImpl; the other two view builders gather new
 * collections, by a breadth-first walk or by filtering a list of ids.
 */
package severe.data;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Vector;

/**
 * In-memory repository. It keeps the identifiers it is given, so properties set on them later
 * show in the views.
 */
public class RepositoryImpl implements Repository {

    // instance variables
    protected long _myLastObjectId;
    protected LinkedHashMap<VersionID,Version> _myVersions;
    protected Vector<Relationship> _myVRels;
    protected Vector<Relationship> _mySRels;


    public RepositoryImpl() {
        _myLastObjectId = 0;
        _myVersions = new LinkedHashMap<VersionID,Version>();
        _myVRels = new Vector<Relationship>();
        _mySRels = new Vector<Relationship>();
    }


    // relationships of list with vid at the given end(s)
    private static Relationship[] _select(Vector<Relationship> list, VersionID vid,
                                          boolean from, boolean to) {
        Vector<Relationship> result = new Vector<Relationship>();
        // vid is dereferenced, so a null vid throws; a relationship with vid at both ends is
        // selected once.
        for (Relationship rel : list)
            if ((from && vid.equals(rel.vidFrom())) || (to && vid.equals(rel.vidTo())))
                result.add(rel);
        return result.toArray(new Relationship[0]);
    }


    // implements interface

    public ObjectID createObject(String name) {
        // Incremented before use, so the first object gets id 1; names are not checked for
        // duplicates.
        _myLastObjectId++;
        return new ObjectIDImpl(_myLastObjectId, name);
    }

    public void addVersion(VersionID vid, Content content) {
        // Putting an equal VersionID again replaces the stored version but keeps its first place
        // in iteration order.
        _myVersions.put(vid, new VersionImpl(vid, new ContentImpl(content)));
    }

    public Version getVersion(VersionID vid) {
        return _myVersions.get(vid);
    }


    public void addVRel(Relationship r) {
        // No duplicate check: adding an equal relationship twice stores two entries.
        _myVRels.add(r);
    }

    /**
     * Vector.remove drops only the first equal element, so the loop repeats until no equal entry
     * is left.
     */
    public void delVRel(Relationship r) {
        while (_myVRels.remove(r));
    }

    public Relationship[] getVRel(VersionID vid) {
        return _select(_myVRels, vid, true, true);
    }

    public Relationship[] getVRelFrom(VersionID vid) {
        return _select(_myVRels, vid, true, false);
    }

    public Relationship[] getVRelTo(VersionID vid) {
        return _select(_myVRels, vid, false, true);
    }

    public boolean hasChild(VersionID vid) {
        return getVRelFrom(vid).length > 0;
    }

    /**
     * Walks version relationships backwards from vid2, depth-first, and stops at the first match.
     * Example: with a->b and b->c, isAncestorOf(a, c) finds b->c, recurses on b, finds a->b and
     * returns true. No visited set is kept, so the relationships must form no cycle.
     */
    public boolean isAncestorOf(VersionID vid1, VersionID vid2) {
        boolean result = false;
        Relationship[] vrelList = getVRelTo(vid2);
        for (int i = 0; ! result && i < vrelList.length; i++) {
            Relationship rel = vrelList[i];
            if (rel.vidFrom().equals(vid1))
                result = true;
            else
                result = isAncestorOf(vid1, rel.vidFrom());
        }
        return result;
    }


    public void addSRel(Relationship r) {
        _mySRels.add(r);
    }

    public void delSRel(Relationship r) {
        while (_mySRels.remove(r));
    }

    public Relationship[] getSRel(VersionID vid) {
        return _select(_mySRels, vid, true, true);
    }

    public Relationship[] getSRelFrom(VersionID vid) {
        return _select(_mySRels, vid, true, false);
    }

    public Relationship[] getSRelTo(VersionID vid) {
        return _select(_mySRels, vid, false, true);
    }

    /**
     * Example: with semantic relationships r->m and m->v of type T, the walk adds v, then m, then
     * r, each at the front, and returns [r, m, v]. A vid with no such parent gives just [vid].
     */
    public VersionID[] getPath(VersionID vid, String relType) {
        Vector<VersionID> result = new Vector<VersionID>();
        VersionID current = vid;
        // climb through the first parent of that type, up to the root (or round a cycle)
        while (current != null && ! result.contains(current)) {
            result.add(0, current);
            VersionID parent = null;
            // When several relationships of the type reach one version, the first in insertion
            // order is taken.
            for (Relationship rel : getSRelTo(current))
                if (parent == null && rel.relType().equals(relType))
                    parent = rel.vidFrom();
            current = parent;
        }
        return result.toArray(new VersionID[0]);
    }


    public View buildView() {
        return new ViewImpl(_myVersions.keySet(), _myVRels, _mySRels);
    }

    public View buildViewFromRoot(VersionID vid) {
        LinkedHashSet<VersionID> resList = new LinkedHashSet<VersionID>();
        Vector<Relationship> vrelList = new Vector<Relationship>();
        Vector<Relationship> srelList = new Vector<Relationship>();
        Vector<VersionID> toVisit = new Vector<VersionID>();
        // A vid with no stored version gives an empty view, even if relationships leave from it.
        if (_myVersions.containsKey(vid)) {
            resList.add(vid);
            toVisit.add(vid);
        }
        // follow child and semantic relationships, each version once
        while (! toVisit.isEmpty()) {
            // Taking from the front makes the walk breadth-first, so versions appear in order of
            // distance from vid.
            VersionID current = toVisit.remove(0);
            Vector<Relationship> out = new Vector<Relationship>();
            for (Relationship rel : getVRelFrom(current)) {
                vrelList.add(rel);
                out.add(rel);
            }
            for (Relationship rel : getSRelFrom(current)) {
                srelList.add(rel);
                out.add(rel);
            }
            // LinkedHashSet.add returns false for a version already seen, so each is queued once;
            // targets are added whether or not a version is stored for them.
            for (Relationship rel : out)
                if (resList.add(rel.vidTo()))
                    toVisit.add(rel.vidTo());
        }
        return new ViewImpl(resList, vrelList, srelList);
    }

    public View buildViewFromList(VersionID[] vids) {
        LinkedHashSet<VersionID> resList = new LinkedHashSet<VersionID>();
        Vector<Relationship> vrelList = new Vector<Relationship>();
        Vector<Relationship> srelList = new Vector<Relationship>();
        // Unknown ids are dropped and duplicates collapse, keeping the order of vids.
        for (int i = 0; i < vids.length; i++)
            if (_myVersions.containsKey(vids[i]))
                resList.add(vids[i]);
        // Only relationships with both ends among the kept versions go into the view.
        for (Relationship rel : _myVRels)
            if (resList.contains(rel.vidFrom()) && resList.contains(rel.vidTo()))
                vrelList.add(rel);
        for (Relationship rel : _mySRels)
            if (resList.contains(rel.vidFrom()) && resList.contains(rel.vidTo()))
                srelList.add(rel);
        return new ViewImpl(resList, vrelList, srelList);
    }


    public void display() {
        System.out.println("Repository dump:");
        for (Version ver : _myVersions.values())
            System.out.println(ver.versionId() + " = \"" + ver.content() + "\"");
        System.out.println();
        System.out.println(buildView());
    }

    public void shutdown() {
    }

}
