package tests.allInOne;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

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
        return buf.toString();
    }

    @Test
    public void test01ScenarioAndAnnasView() {
        String out = run(() -> Test01.main(new String[0]));
        assertFalse(out, out.contains("Exception"));
        assertTrue(out, out.contains("--- end ---"));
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
        Path dir = Path.of("tests", "allInOne");
        String a = Files.readString(dir.resolve("medical-Test02-step01a.xml"));
        String b = Files.readString(dir.resolve("medical-Test02-step01b.xml"));
        String c = Files.readString(dir.resolve("medical-Test02-step02a.xml"));
        assertTrue(a.contains("<name severe.loid=\"") && a.contains("\">P. Franck</name>"));
        assertTrue(b.contains("\">Patricia Franck</name>"));
        String loid = " severe.loid=\"-?[0-9]+\"";
        assertEquals(b.replaceAll(loid, ""), c.replaceAll(loid, ""));
        // step00's three records come back in their order, with their children in theirs
        String step00 = Files.readString(dir.resolve("medical-Test02-step00.xml"));
        assertEquals(step00.strip(), a.replaceAll(loid, "").replace("\r", "").strip());
    }
}
