/*
 * Captures what Matcher.main prints and checks its table, where each line is a quoted name, an
 * arrow, and the matched rules. report maps to rep, a two-level file path maps to both regex_02
 * and regex_03, and file003 and a three-level path have nothing after the arrow.
 */
package severe.security.matcher;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MatcherTest {

    @Test
    public void matchTable() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            Matcher.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        String table = out.toString();
        assertTrue(table, table.matches("(?s).*\"report\" +-> \"rep\" \\(\"report\"\\).*"));
        assertTrue(table, table.matches("(?s).*\"/dir001/dir002/file001\" +-> \"regex_02\".*"));
        assertTrue(table, table.matches("(?s).*\"/dir001/dir002/file001\" +-> \"regex_03\".*"));
        assertTrue(table, table.matches("(?s).*\"file003\" +-> \n.*"));
        assertTrue(table, table.matches("(?s).*\"/dir001/dir002/dir003/file001\" +-> \n.*"));
    }
}
