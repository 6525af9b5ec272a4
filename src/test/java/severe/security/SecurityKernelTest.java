/*
 * Tests the security kernel through its SKAPI against the users, licences and objects set up
 * before each test. Each licence is built from rules XML written to a temporary file. Decisions
 * are checked through checkout results, SecurityException messages, and the versions and AC.
 * properties that buildView yields. The kernel's debugging options switch the view between the
 * filtered result, the versions with any granted action, and the unfiltered base view. Other tests
 * follow checkin, binding and deletion through the version names and relationships they leave
 * behind.
 */
package severe.security;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import edrm.licensing.License;
import severe.data.CompoundLocalObject;
import severe.data.LocalObject;
import severe.data.Relationship;
import severe.data.VersionID;
import severe.data.View;
import severe.security.accessControl.AccessControllerImpl;
import tests.allInOne.Common;

/**
 * The kernel as tests.allInOne.Common starts it. Olga (owners) made "dir", "a" (a tree child of
 * dir, so its path is "/dir/a") and "secret"; Rita (readers) may read "/dir/.*" and only access
 * "secret"; Gus (guests) has an empty licence.
 */
public class SecurityKernelTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private SecurityKernel sk;
    private SKAPI api;
    private UserID uidOlga;
    private SessionID olga, rita, gus;
    private VersionID dir, a, secret;

    /**
     * Wraps the rule elements in a rules root, writes them to a new temporary file, and has Common
     * forge a licence from that file.
     */
    private License license(String rules) throws Exception {
        File f = tmp.newFile();
        Files.writeString(f.toPath(), "<rules>" + rules + "</rules>");
        return Common.forgeDemoLicense(f.getPath());
    }

    /**
     * Builds one BasicPermission element. The name is an object name, or a path pattern when it is
     * prefixed with regex:, and actions is a comma list.
     */
    private static String rule(String name, String actions) {
        return "<edrm.licensing.BasicPermission name=\"" + name + "\" actions=\"" + actions + "\"/>";
    }

    @Before
    public void setUp() throws Exception {
        Common._initServer(new String[0]);
        sk = Common._sk;
        api = Common._skapi;
        uidOlga = api.createUser("Olga", api.createGroup("owners"));
        olga = api.openSession(uidOlga);
        rita = api.openSession(api.createUser("Rita", api.createGroup("readers")));
        gus = api.openSession(api.createUser("Gus", api.createGroup("guests")));
        api.loadLicense(olga, license(rule("dir", "read,update") + rule("regex:/dir/.*", "read,update,delete")));
        api.loadLicense(rita, license(rule("regex:/dir/.*", "read") + rule("secret", "access")));
        api.loadLicense(gus, license(""));
        dir = api.createObject(olga, "dir");
        a = api.createObject(olga, "a");
        secret = api.createObject(olga, "secret");
        // The tree link from dir gives a the path /dir/a that the regex rules match.
        api.bindObjects(olga, dir, a, "severe.data.RelationshipTree");
    }

    /**
     * Returns a list, unlike the set helpers of the data tests, so the order of versions is
     * checked too.
     */
    private static List<String> names(VersionID[] vids) {
        List<String> result = new ArrayList<String>();
        for (VersionID vid : vids) result.add(vid.toString());
        return result;
    }

    /**
     * Keeps the semantic relationships whose target object has the given name, written as from ->
     * to without a relationship name.
     */
    private static List<String> relsTo(View v, String objectName) {
        List<String> result = new ArrayList<String>();
        for (Relationship rel : v.semanticRelationships())
            if (rel.vidTo().objectId().objectName().equals(objectName)) result.add(rel.toString());
        return result;
    }

    /**
     * Returns the SecurityException message of a refused checkout. fail throws when the checkout
     * succeeds, so the null return is never reached.
     */
    private static String denial(SKAPI api, SessionID sid, VersionID vid) throws Exception {
        try {
            api.checkout(sid, vid);
        } catch (severe.security.SecurityException e) {
            return e.getMessage();
        }
        fail("checkout of " + vid + " allowed");
        return null;
    }

    @Test
    public void aclDecisionsByPatternAndByObjectName() throws Exception {
        assertNotNull(api.checkout(rita, a));     // path "/dir/a" matches "regex:/dir/.*"
        assertNotNull(api.checkout(olga, dir));   // no pattern matches "/dir": the object name "dir"
        // Rita's only rule for paths under dir is the /dir/.* pattern, which /dir does not match,
        // so the event check fails.
        assertTrue(denial(api, rita, dir).contains("checkEvent failed"));
        // Rita holds only access on secret, so checkout of it is refused as a restricted resource.
        assertTrue(denial(api, rita, secret).contains("restricted resource"));
        try {
            api.deleteObject(rita, a);
            fail("delete without the delete permission");
        } catch (severe.security.SecurityException expected) {
        }
    }

    @Test
    public void sessionIdCopyIsTheSameKey() throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        new ObjectOutputStream(buf).writeObject(olga);   // as RMI hands it over
        Object copy = new ObjectInputStream(new ByteArrayInputStream(buf.toByteArray())).readObject();
        // The deserialized copy is a new object, so finding it in the set needs SessionID equality
        // and hashing by value.
        assertTrue(new HashSet<SessionID>(List.of(olga, rita)).contains(copy));
    }

    @Test
    public void harmlessMistakes() throws Exception {
        String msg = denial(api, gus, a);
        // Gus's empty licence grants nothing, and the message starts with the AccessControllerImpl
        // tag.
        assertTrue(msg, msg.startsWith("[AccessControllerImpl] checkEvent failed"));
        api.closeSession(rita);
        try {
            api.checkout(rita, a);
            fail("checkout with a closed session");
        } catch (InvalidSessionException expected) {
        }
        try {
            api.closeSession(rita);
            fail("closing a closed session");
        } catch (InvalidSessionException expected) {
        }
    }

    @Test
    public void viewFilterModesAndPermissionProperties() throws Exception {
        View normal = api.buildView(rita);
        assertEquals(List.of("a[0]"), names(normal.versions()));
        // Building the view stamped the actions Rita holds on a as AC. properties of its version
        // id: read is set and update is not.
        assertEquals("true", a.getProperties().getProperty("AC.read"));
        assertNull(a.getProperties().getProperty("AC.update"));

        sk.setBuildViewDebuggingOptions(AccessControllerImpl.AccessSetOnly);
        View access = api.buildView(rita);
        // AccessSetOnly keeps versions with any granted action, so secret, with access only, joins
        // a.
        assertEquals(List.of("a[0]", "secret[0]"), names(access.versions()));
        assertEquals("true", secret.getProperties().getProperty("AC.access"));
        assertEquals(0, access.semanticRelationships().length);   // dir is not in it

        sk.setBuildViewDebuggingOptions(AccessControllerImpl.BaseViewSetOnly);
        View base = api.buildView(rita);
        // BaseViewSetOnly leaves the view unfiltered: all three versions in creation order, plus
        // the dir -> a tree link.
        assertEquals(List.of("dir[0]", "a[0]", "secret[0]"), names(base.versions()));
        assertEquals(List.of("dir[0] -> a[0]"), relsTo(base, "a"));
    }

    @Test
    public void viewFilterTakesNamesWithPrologSyntax() throws Exception {
        // User and group names with hyphens, apostrophes, ampersands and parentheses, and below an
        // object name with commas, must pass through the view filter.
        SessionID anne = api.openSession(api.createUser("Anne-Marie O'Neil", api.createGroup("R&D (Paris)")));
        api.loadLicense(anne, license(rule("regex:/dir/.*", "read")));
        assertEquals(List.of("a[0]"), names(api.buildView(anne).versions()));
        assertEquals("true", a.getProperties().getProperty("AC.read"));
        VersionID plan = api.createObject(olga, "plan (v2), final");
        // grantFullAccess gives Olga rights on plan without a licence rule, and the view stamps
        // update on it.
        api.grantFullAccess(plan, uidOlga);
        assertTrue(names(api.buildView(olga).versions()).contains("plan (v2), final[0]"));
        assertEquals("true", plan.getProperties().getProperty("AC.update"));
    }

    @Test
    public void checkoutGraphListAndViewsFromRootAndList() throws Exception {
        assertEquals(List.of("dir[0]", "a[0]"), names(sk.buildViewFromRoot(olga, dir).versions()));
        // The graph from dir holds dir and a with the tree link between them. The list of both
        // versions gives the same counts.
        CompoundLocalObject graph = (CompoundLocalObject) api.checkoutGraph(olga, dir);
        assertEquals(2, graph.objectList().length);
        assertEquals(1, graph.relationshipList().length);
        CompoundLocalObject list = (CompoundLocalObject) api.checkoutList(olga, new VersionID[] {dir, a});
        assertEquals(2, list.objectList().length);
        assertEquals(1, list.relationshipList().length);
        // the repository's list view, filtered for Rita
        assertEquals(List.of("a[0]"), names(sk.buildViewFromList(rita, new VersionID[] {dir, a, secret}).versions()));
    }

    @Test
    public void updateGivesNextThenForkAndLength() throws Exception {
        LocalObject lo1 = api.checkout(olga, a);
        LocalObject lo2 = api.checkout(olga, a);
        // Checkin of an unchanged local object returns the version it came from.
        assertEquals(a, api.checkin(olga, lo1));  // unchanged: no new version
        Common._contentWriteString(lo1, "hello");
        VersionID a1 = api.checkin(olga, lo1);
        assertEquals("1", a1.versionName());
        Common._contentWriteString(lo2, "bye");
        // lo2 was also checked out from a[0], which now has the child a[1], so its checkin forks
        // to 0.1.
        assertEquals("0.1", api.checkin(olga, lo2).versionName());
        assertEquals(5, api.length(olga, a1));
        assertEquals("hello", Common._contentReadString(api.checkout(rita, a1)));
    }

    @Test
    public void bindReplacesAncestorBindingAndUnbind() throws Exception {
        VersionID lib = api.createObject(olga, "lib");
        api.grantFullAccess(lib, uidOlga);
        api.bindObjects(olga, a, lib, "severe.data.RelationshipUse");
        api.bindObjects(olga, dir, lib, "severe.data.RelationshipUse");
        LocalObject lo = api.checkout(olga, a);
        Common._contentWriteString(lo, "v1");
        VersionID a1 = api.checkin(olga, lo);
        // Binding a[1] to lib replaces the binding a[0] -> lib of its ancestor, while dir's
        // binding stays.
        api.bindObjects(olga, a1, lib, "severe.data.RelationshipUse");
        assertEquals(List.of("dir[0] -> lib[0]", "a[1] -> lib[0]"), relsTo(api.buildView(olga), "lib"));
        sk.unbindObjects(olga, a1, lib, "severe.data.RelationshipUse");
        assertEquals(List.of("dir[0] -> lib[0]"), relsTo(api.buildView(olga), "lib"));
    }

    @Test
    public void deleteAddsZombieNextVersionOrFork() throws Exception {
        api.deleteObject(olga, a);
        sk.setBuildViewDebuggingOptions(AccessControllerImpl.BaseViewSetOnly);
        // Deleting a adds the next version a[1] marked deleted, shown with (Z), and the test looks
        // for it in the base view.
        assertTrue(names(api.buildView(olga).versions()).contains("a[1] (Z)"));
        VersionID lib = api.createObject(olga, "lib");
        api.grantFullAccess(lib, uidOlga);
        LocalObject lo = api.checkout(olga, lib);
        Common._contentWriteString(lo, "v1");
        assertEquals("1", api.checkin(olga, lo).versionName());
        api.deleteObject(olga, lib);   // lib[0] already has a child
        // With next already taken by lib[1], the deleted marker goes to the fork lib[0.1].
        assertTrue(names(api.buildView(olga).versions()).contains("lib[0.1] (Z)"));
    }
}
