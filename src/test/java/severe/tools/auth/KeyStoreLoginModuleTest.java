/*
 * Logs in through the demo keystore and checks the subject: it must hold one severe X500Principal
 * carrying a licence file name, user and group names taken from the certificate, and a private
 * credential. Bad logins must be refused. Group names are also read from distinguished names with
 * O before OU, or with no O at all.
 */
package severe.tools.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.security.auth.Subject;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.x500.X500PrivateCredential;

import org.junit.Test;

import severe.tools.util.Config;

public class KeyStoreLoginModuleTest {

	@Test
	public void loginGivesTheCertificateNameAndPrivateCredential() throws Exception {
		LoginContext lc = DemoKeyStore.login("alice", DemoKeyStore.PASSWORD);
		Subject s = lc.getSubject();
		// the programs cast the whole principal set to severe.tools.auth.X500Principal
		X500Principal[] p = s.getPrincipals().toArray(new X500Principal[0]);
		assertEquals(1, p.length);
		assertEquals("alice.lic", p[0].getLicenseFileName());
		assertEquals("Alice", Tools.getUserName(s));
		assertEquals("groupe A", Tools.getGroupName(s));
		X500PrivateCredential pc = s.getPrivateCredentials(X500PrivateCredential.class).iterator().next();
		// The certificate is self-signed, so its issuer also names groupe A.
		assertEquals("groupe A", Tools.getGroupName(pc.getCertificate().getIssuerX500Principal()));

		// Logout empties the principals. Logging in again with the same context reads the changed
		// default licence file name from Config.
		Config.setProperty("jaas.defaultLicenseFileName", "other.lic");
		lc.logout();
		assertEquals(0, s.getPrincipals().size());
		lc.login();
		assertEquals("other.lic", ((X500Principal) s.getPrincipals().iterator().next()).getLicenseFileName());
	}

	@Test
	public void groupNameOfANameWithOBeforeOUOrWithoutO() {
		assertEquals("groupe C", Tools.getGroupName(new javax.security.auth.x500.X500Principal("CN=Carol,O=SeVeRe,OU=groupe C")));
		Subject s = new Subject();
		s.getPrincipals().add(new X500Principal("CN=Carol,OU=groupe C", "carol.lic"));
		assertEquals("groupe C", Tools.getGroupName(s));
	}

	@Test
	public void wrongPasswordOrUnknownAliasIsRefused() throws Exception {
		// A wrong password and an unknown alias both end in FailedLoginException.
		for (String[] bad : new String[][] { { "alice", "wrong" }, { "nobody", DemoKeyStore.PASSWORD } }) {
			try {
				DemoKeyStore.login(bad[0], bad[1]);
				fail("login of " + bad[0] + "/" + bad[1]);
			} catch (FailedLoginException e) {
				// refused
			}
		}
	}
}
