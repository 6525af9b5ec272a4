/*
 * Checks that a signed license round-trips and resists changes. DemoKeyStore writes, once for the
 * whole class, a license for alice that carries two BasicPermission rules. The tests then import
 * it with a licensee credential. With alice, import restores ca as licensor, alice as licensee and
 * both rules in order. With bob, it throws CertificateException. A copy whose rules were edited,
 * or whose signature element was removed, throws SignatureException. Rules inserted inside the
 * signature element are not counted.
 */
package edrm.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.security.SignatureException;
import java.security.cert.CertificateException;

import javax.security.auth.x500.X500PrivateCredential;

import org.junit.BeforeClass;
import org.junit.Test;

import severe.tools.auth.DemoKeyStore;

public class LicenseFactoryTest {

	/**
	 * The rule order matters: the tests read index 0 as specification with read,write and index 1
	 * as program with read.
	 */
	private static final String RULES = "<rules>"
			+ "<edrm.licensing.BasicPermission name=\"specification\" actions=\"read,write\"/>"
			+ "<edrm.licensing.BasicPermission name=\"program\" actions=\"read\"/></rules>";

	private static X500PrivateCredential ca, alice, bob;
	private static File file;

	/**
	 * Runs once per class, so every test reads the same exported file; tests that change it write
	 * their changes to new temp files instead.
	 */
	@BeforeClass
	public static void exportAliceLicense() throws Exception {
		file = DemoKeyStore.license("alice", RULES);
		ca = DemoKeyStore.credential("ca");
		alice = DemoKeyStore.credential("alice");
		bob = DemoKeyStore.credential("bob");
	}

	@Test
	public void rulesSurviveExportAndImport() throws Exception {
		License lic = LicenseFactory.importLicence(file.getPath(), alice);
		assertEquals(ca.getCertificate(), lic.getLicensor().getCertificat());
		assertEquals(alice.getCertificate(), lic.getLicensee().getCertificat());
		BasicPermission p = (BasicPermission) lic.getRules()[0];
		assertEquals(2, lic.getRules().length);
		assertEquals("specification", p.getName());
		assertEquals("read,write", p.getActions());
		assertEquals("read", ((BasicPermission) lic.getRules()[1]).getActions());
	}

	@Test(expected = CertificateException.class)
	public void licenseOfAnotherLicenseeIsRefused() throws Exception {
		LicenseFactory.importLicence(file.getPath(), bob);
	}

	@Test
	public void tamperedLicenseIsRefused() throws Exception {
		String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		// Two variants: one widens the second rule's actions to read,write, the other deletes the
		// signature element. Each must fail with SignatureException; a successful import reaches
		// fail, and any other exception escapes and fails the test.
		String[] tampered = { xml.replace("actions=\"read\"", "actions=\"read,write\""),
				xml.replaceAll("<signature>.*</signature>", "") };
		for (String t : tampered) {
			File f = File.createTempFile("tampered", ".lic");
			Files.write(f.toPath(), t.getBytes("UTF-8"));
			try {
				LicenseFactory.importLicence(f.getPath(), alice);
				fail("tampered license imported");
			} catch (SignatureException e) {
				// refused
			}
		}
	}

	@Test
	public void rulesOutsideTheSignedPartAreIgnored() throws Exception {
		String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		File f = File.createTempFile("injected", ".lic");
		// An extra rules element with a third permission is placed just inside the closing
		// signature tag. The imported count stays at 2, so only the two rules from the signed part
		// are read.
		Files.write(f.toPath(), xml.replace("</signature>", "<rules><edrm.licensing.BasicPermission "
				+ "name=\"report\" actions=\"read\"/></rules></signature>").getBytes("UTF-8"));
		assertEquals(2, LicenseFactory.importLicence(f.getPath(), alice).getRules().length);
	}
}
