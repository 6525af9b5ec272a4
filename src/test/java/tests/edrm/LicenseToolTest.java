/*
 * Drives the LicenseTool command line in the same JVM. _run feeds scripted keyboard input through
 * System.in, captures System.out, and restores both in a finally block. One test creates a licence
 * for alice with the demo keystore and a one-permission rules file, then prints it and checks the
 * authority and licensee subjects and the permission line. The other checks that option sets
 * lacking -file, or naming both -create and -print, print usage and stop before Ready.
 */
package tests.edrm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

import severe.tools.auth.DemoKeyStore;

public class LicenseToolTest {

	private static String _run(InputStream in, String... args) {
		InputStream oldIn = System.in;
		PrintStream oldOut = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setIn(in);
		System.setOut(new PrintStream(out, true));
		try {
			LicenseTool.main(args);
		} finally {
			System.setIn(oldIn);
			System.setOut(oldOut);
		}
		return out.toString();
	}

	@Test
	public void createThenPrintLicense() throws Exception {
		String keystore = DemoKeyStore.install().getPath();
		File rules = File.createTempFile("rules", ".xml");
		Files.write(rules.toPath(), ("<rules><edrm.licensing.BasicPermission name=\"report\" "
				+ "actions=\"read\"/></rules>").getBytes());
		// Deleted first so the -create step starts with no file of that name left by an earlier
		// run.
		File lic = new File(rules.getParentFile(), "tool-alice.lic");
		lic.delete();
		String pw = DemoKeyStore.PASSWORD;

		// keystore password, licensor alias (not given), then the login of the authority
		String out = _run(DemoKeyStore.typed(pw, "ca", "ca", pw, pw, ""), "-file", lic.getPath(),
				"-create", "-keystore", keystore, "-licensee", "alice", "-rules", rules.getPath());
		assertTrue(out, out.contains("Ok!"));

		out = _run(DemoKeyStore.typed("alice", pw, pw, ""), "-file", lic.getPath(), "-print");
		assertTrue(out, out.contains("Subject: CN=Authority, OU=EDRM, O=SeVeRe"));
		assertTrue(out, out.contains("Subject: CN=Alice, OU=groupe A, O=SeVeRe"));
		assertTrue(out, out.contains("  - edrm.licensing.BasicPermission (name=\"report\" actions=\"read\")"));
	}

	@Test
	public void badOptionsPrintUsage() {
		for (String[] args : new String[][] { { "-print" }, { "-file", "x.lic", "-create", "-print" } }) {
			String out = _run(System.in, args);
			assertTrue(out, out.startsWith("usage: java tests.edrm.LicenseTool"));
			assertFalse(out, out.contains("Ready"));
		}
	}
}
