/*
 * Runs the repository rules against the Jackrabbit-backed RepositoryImpl, each test on its own
 * directory under a temporary folder. It also checks that content which cannot be stored is
 * refused and that the exercises RepositoryImpl.main runs by name print the expected lines.
 */
package severe.data.jcr.jackrabbit;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import severe.data.Content;
import severe.data.ContentImpl;
import severe.data.Repository;
import severe.data.RepositoryRules;
import severe.data.VersionID;
import severe.data.VersionIDImpl;

public class JackrabbitRepositoryTest extends RepositoryRules {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // a fresh repository, configured by the repository.xml the build ships
    protected Repository createRepository() throws Exception {
        tmp.create();
        File dir = tmp.newFolder("jcr");
        // The configuration is read from the working directory, so the tests must run from the
        // directory that holds repository.xml.
        Files.copy(new File("repository.xml").toPath(), new File(dir, "repository.xml").toPath());
        return new RepositoryImpl(dir.getPath());
    }

    /**
     * Swaps System.out for a buffer while main runs and restores it in finally, so the output
     * stays captured even if main throws. Returns everything that was printed.
     */
    private static String runMain(String arg) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            RepositoryImpl.main(new String[] { arg });
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }

    @Test
    public void contentThatCannotBeStoredIsRefused() {
        VersionID vid = new VersionIDImpl(rep.createObject("doc"));
        Content c = new ContentImpl();
        // A plain Object cannot be serialized, so addVersion is expected to throw
        // IllegalArgumentException.
        c.setData(new Object());
        try {
            rep.addVersion(vid, c);
            fail("content that cannot be serialized was taken");
        } catch (IllegalArgumentException e) {
        }
        // nor is the version saved later with the next change
        create("other", "x");
        assertEquals(set("other[0]"), names(rep.buildView().versions()));
    }

    @Test
    public void mainExercises() {
        // The assertions below check lines that main prints for the exercise test02.
        String out = runMain("test02");
        assertTrue(out, out.contains("content of v02 is \"First Node, 2nd update\""));
        assertTrue(out, out.contains("hasChild(v00) -> true"));
        assertTrue(out, out.contains("hasChild(v02) -> false"));
        assertTrue(out, out.contains("isAncestorOf(v00,v02) -> true"));
        assertTrue(out, out.contains("isAncestorOf(v10,v02) -> false"));
        assertTrue(out, out.contains("(noname) first_node[2] -> second_node[0]"));
        out = runMain("view");
        assertTrue(out, out.contains("second_node[0]"));
        // An unknown exercise name is reported on the output rather than thrown.
        out = runMain("nosuchexercise");
        assertTrue(out, out.contains("cannot find method \"nosuchexercise\""));
    }
}
