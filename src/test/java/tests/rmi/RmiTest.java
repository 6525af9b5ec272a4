/*
 * The server starts once for the class, and the port the OS reports free is stored in the _port
 * fields of Server01, Client01v2 and RunScript so the clients reach it. Each test captures a
 * program's output with _output and checks what the remote scenario or script printed. The last
 * test aims the client at a port with nothing listening and expects the connection error.
 */
package tests.rmi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.Test;

import tests.allInOne.Common;

/** Server01 on a free port, and its clients in the same JVM over real RMI calls. */
public class RmiTest {

  private static int _freePort() throws Exception {
    // Port 0 lets the OS choose; the socket is closed on return, so the port is very likely, but
    // not certain, to be free when the server binds it.
    try (ServerSocket s = new ServerSocket(0)) {
      return s.getLocalPort();
    }
  }

  /** Runs a program's main and returns what it printed, out then err. */
  private static String _output(Runnable main) {
    PrintStream out = System.out, err = System.err;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    PrintStream ps = new PrintStream(buf, true);
    System.setOut(ps);
    System.setErr(ps);
    try {
      main.run();
    } finally {
      System.setOut(out);
      System.setErr(err);
    }
    return buf.toString();
  }

  @BeforeClass
  public static void startServer() throws Exception {
    Server01._port = Client01v2._port = RunScript._port = _freePort();
    String out = _output(() -> Server01.main(new String[0]));
    // _output runs main on this thread, so Server01.main has to return once it has registered for
    // setup to go on.
    assertTrue(out, out.contains("[ SKAPI - registered ]"));
  }

  @Test
  public void clientRunsTheScenarioRemotely() {
    String out = _output(() -> Client01v2.main(new String[0]));
    assertFalse(out, out.contains("Exception"));
    assertFalse(out, out.contains("-> false"));
    assertTrue(out, out.contains("--- user anna ---"));
    String view = out.substring(out.indexOf("--- user anna ---"));
    assertTrue(view, view.contains("(use) program[1] -> report[0]"));
    assertTrue(view, view.contains("program[1] -> program[1.1]"));
  }

  @Test
  public void scriptRunsAgainstTheRemoteSKAPI() {
    String out = _output(() -> RunScript.main(new String[] { "script01.js" }));
    assertFalse(out, out.contains("Exception"));
    assertTrue(out, out.contains("--- user Sam ---"));
    String view = out.substring(out.indexOf("--- user Sam ---"));
    assertTrue(view, view.contains("notes[0] -> notes[1]"));
  }

  @Test
  public void clientWithNoServerPrintsTheConnectionFailure() throws Exception {
    int port = Client01v2._port;
    Client01v2._port = _freePort();
    Common._skapi = null;
    try {
      String out = _output(() -> Client01v2.main(new String[0]));
      assertTrue(out, out.contains("java.rmi.ConnectException"));
      assertFalse(out, out.contains("--- user anna ---"));
    } finally {
      // The shared port is restored so later tests reach the server again, whatever order they run
      // in.
      Client01v2._port = port;
    }
  }
}
