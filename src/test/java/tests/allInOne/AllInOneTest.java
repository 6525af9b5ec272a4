/*
 * Runs the two allInOne programs with their console output captured, and checks what they print
 * and the XML files Test02 writes. Three narrower cases follow: an XML read-write round trip of
 * long accented text, loading Config from a file path, and the Prolog permission list of a user id
 * with a hyphen. run points System.out and System.err at one shared buffer, so both streams land
 * there in the order written. It restores them in a finally block even when main throws.
 */
package tests.allInOne;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

import severe.tools.prolog.TuPrologConnector;
import severe.tools.util.Config;
import severe.tools.xml.XMLwithJDOM;

/** The two allInOne programs, run as ./run starts them (working directory target/classes). */
public class AllInOneTest {
    private static String run(Runnable main) {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(buf, true);
        System.setOut(capture);
        System.setErr(capture);
        try {
            main.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        // Decoded with the platform default charset, which is the one the capture stream used to
        // encode.
        return buf.toString();
    }

    @Test
    public void test01ScenarioAndAnnasView() {
        String out = run(() -> Test01.main(new String[0]));
        assertFalse(out, out.contains("Exception"));
        assertTrue(out, out.contains("--- end ---"));
        // If the header is missing, indexOf gives -1 and substring(-1) throws, so the test errors
        // out instead of checking the wrong text.
        String view = out.substring(out.indexOf("--- user anna ---"));
        for (String v : new String[] {"specification[3]", "library[2]", "report[0]", "program[1.1]", "program[1.2]"})
            assertTrue(v, view.contains("- " + v + " {"));
        assertTrue(view.contains("AC.read=true"));
        assertTrue(view.contains("program[1] -> program[1.1]"));
        // program2's binding to specification2 was replaced by the one to specification3
        assertTrue(view.contains("(use) specification[3] -> program[2]"));
        assertFalse(view.contains("specification[2] -> program[2]"));
    }

    @Test
    public void test02XmlRoundTrip() throws Exception {
        String out = run(() -> Test02.main(new String[0]));
        assertFalse(out, out.contains("Exception"));
        assertTrue(out, out.contains("--- user alice ---"));
        // A relative path, resolved against the working directory the tests run in.
        Path dir = Path.of("tests", "allInOne");
        String a = Files.readString(dir.resolve("medical-Test02-step01a.xml"));
        String b = Files.readString(dir.resolve("medical-Test02-step01b.xml"));
        String c = Files.readString(dir.resolve("medical-Test02-step02a.xml"));
        assertTrue(a.contains("<name severe.loid=\"") && a.contains("\">P. Franck</name>"));
        assertTrue(b.contains("\">Patricia Franck</name>"));
        // Regex for a loid attribute with its leading space, e.g. severe.loid="-42"; removing it
        // lets files that differ only in those values compare equal.
        String loid = " severe.loid=\"-?[0-9]+\"";
        assertEquals(b.replaceAll(loid, ""), c.replaceAll(loid, ""));
        // step00's three records come back in their order, with their children in theirs
        String step00 = Files.readString(dir.resolve("medical-Test02-step00.xml"));
        // Carriage returns are stripped from the written file only, so a file written with CRLF
        // line ends still matches step00.
        assertEquals(step00.strip(), a.replaceAll(loid, "").replace("\r", "").strip());
    }

    @Test
    public void xmlRoundTripKeepsLongAndAccentedText() throws Exception {
        Path in = Files.createTempFile("medical", ".xml"), out = Files.createTempFile("medical", ".xml");
        Files.writeString(in, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<files>\n  <record id=\"zmuller\">\n"
                + "    <name>Zoë Müller</name>\n"
                + "    <diagnosis>recurring headaches after long screen work; advised regular breaks, more water"
                + " and a follow-up visit in three months if the symptoms persist</diagnosis>\n"
                + "  </record>\n</files>\n");
        // Reading the file and writing it straight back means any lost, changed or cut-off
        // character shows up as a difference from the input.
        XMLwithJDOM.writeToXML(XMLwithJDOM.readFromXML(in.toString()), out.toString());
        String written = Files.readString(out).replaceAll(" severe.loid=\"-?[0-9]+\"", "").replace("\r", "");
        assertEquals(Files.readString(in).strip(), written.strip());
    }

    @Test
    public void configReadFromAFilePath() throws Exception {
        Path file = Files.createTempFile("severe", ".xml");
        Files.writeString(file, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\">\n"
                + "<properties><entry key=\"tests.allInOne.Common.repository.className\">severe.data.Repository</entry></properties>\n");
        Config.loadFromXML(file.toString());
        assertEquals("severe.data.Repository", Config.getProperty("tests.allInOne.Common.repository.className"));
    }

    @Test
    public void permissionListOfAHyphenatedUserId() {
        TuPrologConnector pec = new TuPrologConnector();
        pec.loadFile("severe/security/accessControl/severe.pl");
        // The user id is quoted because a plain Prolog atom cannot hold a hyphen: unquoted,
        // ac_Jean-Pierre would parse as ac_Jean minus a variable Pierre.
        for (String fact : new String[] {"belongsto('ac_Jean-Pierre',ac_groupe_A).", "resource(ac_report,ac_0).",
                "permission(ac_groupe_A,ac_report,ac_perm_read)."})
            pec.assertz(pec.parse(fact));
        Vector[] view = pec.buildView("accessSet('ac_Jean-Pierre', View).");
        assertEquals(1, view[0].size());
        Hashtable perms = pec.getPermissionList("ac_Jean-Pierre", view[0]);
        // String.valueOf turns a missing key into "null", which fails the comparison instead of
        // throwing.
        assertEquals("[ac_perm_read]", String.valueOf(perms.get("resource(ac_report,ac_0)")));
    }
}
