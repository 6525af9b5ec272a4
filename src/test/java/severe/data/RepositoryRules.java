/*
 * Defines repository behaviour as JUnit tests that a Repository implementation inherits by
 * supplying createRepository, which runs before each test to fill rep; rep is shut down after the
 * test. The helper create makes an object with its first version, and next stores a later version
 * plus a noname version link from its parent. Versions and relationships are compared as sets of
 * strings built by the names helpers, so the order a repository returns them in does not matter,
 * while paths are compared in order. The tests cover version naming and ancestry, tree paths,
 * views from a root or a list, and deleted versions.
 */
package severe.data;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The repository rules the kernel rests on, for any Repository implementation.
 */
public abstract class RepositoryRules {

    protected Repository rep;

    protected abstract Repository createRepository() throws Exception;

    @Before
    public void setUp() throws Exception {
        rep = createRepository();
    }

    @After
    public void tearDown() {
        rep.shutdown();
    }

    /**
     * Makes a new object and stores its first version, which prints as name[0], with the given
     * data. The returned id is the base for next and fork.
     */
    protected VersionID create(String name, String data) {
        VersionID vid = new VersionIDImpl(rep.createObject(name));
        Content c = new ContentImpl();
        c.setData(data);
        rep.addVersion(vid, c);
        return vid;
    }

    /**
     * The caller picks the new id, normally parent.next() or parent.fork(). The version is stored
     * before the link from parent to it is added.
     */
    protected VersionID next(VersionID parent, VersionID vid, String data) {
        Content c = new ContentImpl();
        c.setData(data);
        rep.addVersion(vid, c);
        rep.addVRel(new RelationshipNoname(parent, vid));
        return vid;
    }

    protected static Set<String> names(VersionID[] vids) {
        Set<String> result = new HashSet<String>();
        for (VersionID vid : vids)
            result.add(vid.toString());
        return result;
    }

    /**
     * Prefixes the relationship name, so "noname doc[0] -> doc[1]" differs from a use link between
     * the same versions.
     */
    protected static Set<String> names(Relationship[] rels) {
        Set<String> result = new HashSet<String>();
        for (Relationship rel : rels)
            result.add(rel.relName() + " " + rel);
        return result;
    }

    protected static Set<String> set(String... s) {
        return new HashSet<String>(Arrays.asList(s));
    }

    @Test
    public void versionsContentAndAncestry() {
        VersionID v0 = create("doc", "init");
        VersionID v1 = next(v0, v0.next(), "first");
        VersionID v2 = next(v1, v1.next(), "second");
        VersionID f = next(v1, v1.fork(), "fork");
        VersionID other = create("other", "x");
        // Naming traced: next of doc[0] is "1", a fork of "1" is "1.1", and next of that fork is
        // "1.2".
        assertEquals("1", v1.versionName());
        assertEquals("1.1", f.versionName());
        assertEquals("1.2", f.next().versionName());
        assertEquals("second", rep.getVersion(v2).content().getData());
        assertEquals(new ContentImpl(rep.getVersion(v2).content()), rep.getVersion(v2).content());
        assertTrue(rep.hasChild(v1));
        assertFalse(rep.hasChild(v2));
        assertTrue(rep.isAncestorOf(v0, v2));
        assertTrue(rep.isAncestorOf(v0, f));
        assertFalse(rep.isAncestorOf(v2, v0));
        assertFalse(rep.isAncestorOf(other, v2));
        // getVRel(v1) holds the links on either side of v1, three here, while getVRelFrom(v1)
        // keeps only the two that leave it.
        assertEquals(set("noname doc[0] -> doc[1]", "noname doc[1] -> doc[2]", "noname doc[1] -> doc[1.1]"),
                     names(rep.getVRel(v1)));
        assertEquals(set("noname doc[1] -> doc[2]", "noname doc[1] -> doc[1.1]"), names(rep.getVRelFrom(v1)));
        // Deleting through a new RelationshipNoname with the same endpoints removes the stored
        // link, which cuts v0 off from v2.
        rep.delVRel(new RelationshipNoname(v0, v1));
        assertFalse(rep.isAncestorOf(v0, v2));
        assertEquals(0, rep.getVRelTo(v1).length);
    }

    @Test
    public void pathAlongTreeRelationships() {
        VersionID root = create("root", "");
        VersionID dir = create("dir", "");
        VersionID file = create("file", "");
        rep.addSRel(new RelationshipTree(root, dir));
        rep.addSRel(new RelationshipTree(dir, file));
        rep.addSRel(new RelationshipUse(file, root));
        // The relationship type is passed as a class name. Along tree links the path runs from the
        // top, root, down to the given version.
        VersionID[] path = rep.getPath(file, "severe.data.RelationshipTree");
        assertEquals("[root[0], dir[0], file[0]]", Arrays.toString(path));
        // along "use" relationships, root is below file
        assertEquals("[file[0], root[0]]", Arrays.toString(rep.getPath(root, "severe.data.RelationshipUse")));
        // Nothing uses file, so its path along use links is file alone.
        assertEquals("[file[0]]", Arrays.toString(rep.getPath(file, "severe.data.RelationshipUse")));
    }

    @Test
    public void viewsAndSemanticRelationships() {
        VersionID a = create("a", "A");
        VersionID b = create("b", "B");
        VersionID c = create("c", "C");
        VersionID d = create("d", "D");
        VersionID b1 = next(b, b.next(), "B1");
        rep.addSRel(new RelationshipNoname(d, a));
        rep.addSRel(new RelationshipNoname(a, b));
        rep.addSRel(new RelationshipUse(b, c));
        rep.addSRel(new RelationshipNoname(c, a)); // cycle

        // From a, semantic links are followed forward: a to b, b to c, and c back to a, where the
        // cycle stops. d is left out because its link only points at a. Child versions of reached
        // versions come too, which brings in b[1] and the link b[0] -> b[1].
        View fromRoot = rep.buildViewFromRoot(a);
        assertEquals(set("a[0]", "b[0]", "b[1]", "c[0]"), names(fromRoot.versions()));
        assertEquals(set("noname b[0] -> b[1]"), names(fromRoot.childRelationships()));
        assertEquals(set("noname a[0] -> b[0]", "use b[0] -> c[0]", "noname c[0] -> a[0]"),
                     names(fromRoot.semanticRelationships()));

        // versions that are not in the repository are left out, and the rest kept
        View fromList = rep.buildViewFromList(new VersionID[] { a, a.next(), new VersionIDImpl(new ObjectIDImpl("none")), b, b1, d });
        // Only semantic links with both ends in the list are kept, so b -> c is dropped.
        assertEquals(set("a[0]", "b[0]", "b[1]", "d[0]"), names(fromList.versions()));
        assertEquals(set("noname b[0] -> b[1]"), names(fromList.childRelationships()));
        assertEquals(set("noname a[0] -> b[0]", "noname d[0] -> a[0]"), names(fromList.semanticRelationships()));

        assertEquals(5, rep.buildView().versions().length);
        assertEquals(set("noname a[0] -> b[0]", "noname d[0] -> a[0]", "noname c[0] -> a[0]"), names(rep.getSRel(a)));
        assertEquals(set("noname d[0] -> a[0]", "noname c[0] -> a[0]"), names(rep.getSRelTo(a)));
        rep.delSRel(new RelationshipUse(b, c));
        assertEquals(0, rep.getSRelFrom(b).length);
        // With b -> c deleted, c can no longer be reached from a.
        assertEquals(set("a[0]", "b[0]", "b[1]"), names(rep.buildViewFromRoot(a).versions()));
    }

    @Test
    public void viewFromRootHoldsEachVersionOnce() {
        VersionID a = create("a", "A");
        VersionID b = create("b", "B");
        VersionID c = create("c", "C");
        VersionID d = create("d", "D");
        next(d, d.next(), "D1");
        rep.addSRel(new RelationshipNoname(a, b));
        rep.addSRel(new RelationshipNoname(a, c));
        rep.addSRel(new RelationshipNoname(b, d));
        rep.addSRel(new RelationshipNoname(c, d));
        View view = rep.buildViewFromRoot(a);
        // a, b, c, d and d[1] make 5. d is reached through both b and c but held once, along with
        // the single child link d[0] -> d[1] and the 4 semantic links.
        assertEquals(5, view.versions().length);
        assertEquals(1, view.childRelationships().length);
        assertEquals(4, view.semanticRelationships().length);
    }

    @Test
    public void deletedVersionMatchesItsPlainId() {
        // the kernel deletes a version by adding a next version marked deleted
        VersionID v0 = create("doc", "init");
        VersionID deleted = next(v0, new VersionIDImpl(v0.next(), true), "");
        // The stored version is marked deleted, yet the plain id v0.next() finds the same child
        // link that the marked id finds.
        assertEquals(1, rep.buildViewFromList(new VersionID[] { v0, v0.next() }).childRelationships().length);
        assertEquals(1, rep.buildViewFromList(new VersionID[] { v0, deleted }).childRelationships().length);
    }
}
