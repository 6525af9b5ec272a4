package tests.gui;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

import severe.tools.auth.DemoKeyStore;

public class TestScriptTest {

	@Test
	public void scriptThenConsoleLoginThenLicensedView() throws Exception {
		// Alice's certificate is issued by the authority: her names are its subject's
		DemoKeyStore.issueByAuthority("alice");
		String lic = DemoKeyStore.license("alice", "<rules><edrm.licensing.BasicPermission "
				+ "name=\"program\" actions=\"read\"/></rules>").getPath();
		String pw = DemoKeyStore.PASSWORD;
		InputStream oldIn = System.in;
		PrintStream oldOut = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setIn(DemoKeyStore.typed("alice", pw, pw, ""));
		System.setOut(new PrintStream(out, true));
		try {
			TestScript.main(new String[] { "-script", "script01.js", "-license", lic });
		} finally {
			System.setIn(oldIn);
			System.setOut(oldOut);
		}
		String view = out.toString().substring(out.toString().indexOf("--- view for user Alice ---"));
		// the licence lets Alice read programs only: Bob's program, not his specification
		assertTrue(view, view.contains("program[0] {"));
		assertTrue(view, !view.contains("specification[0] {"));
	}
}
