/*
 * Runs Test02 with a licence made for alice from the group A rules, answering its login dialog
 * through Test01Test.answerDialog. It checks that the view printed for Alice shows report[0] and
 * reaches the closing line, and it needs a display.
 */
package tests.gui;

import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Assume;
import org.junit.Test;

import severe.tools.auth.DemoKeyStore;

public class Test02Test {

	@Test(timeout = 120000)
	public void dialogLoginThenLicensedView() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// Alice's certificate is issued by the authority: her names are its subject's
		DemoKeyStore.issueByAuthority("alice");
		// Relative to the working directory: the rules file sits in its parent folder.
		String rules = new String(Files.readAllBytes(Paths.get("../rules-groupeA.xml")), "UTF-8");
		String lic = DemoKeyStore.license("alice", rules).getPath();
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Thread t = Test01Test.answerDialog("alice", DemoKeyStore.PASSWORD, DemoKeyStore.PASSWORD);
		System.setOut(new PrintStream(out, true));
		try {
			Test02.main(new String[] { lic });
		} finally {
			System.setOut(old);
			// Interrupted in finally, so the polling thread stops even when main throws.
			t.interrupt();
		}
		String view = out.toString().substring(out.toString().indexOf("--- view for user Alice ---"));
		assertTrue(view, view.contains("report[0] {"));
		assertTrue(view, view.contains("--- Bye !!! ---"));
	}
}
