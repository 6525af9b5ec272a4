/*
 * Builds once per JVM a temporary keystore with key pairs for ca, alice and bob by running the JDK
 * keytool. It also installs a global JAAS configuration that logs in with that keystore through
 * KeyStoreLoginModule. login, issueByAuthority and license call install first, so the store exists
 * before they read it. license makes licences signed with the ca key, while answers and typed
 * supply a test's replies to callbacks or to console reads.
 */
package severe.tools.auth;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.x500.X500PrivateCredential;
import javax.xml.parsers.DocumentBuilderFactory;

import edrm.licensing.License;
import edrm.licensing.LicenseFactory;
import edrm.licensing.LicenseImpl;
import edrm.licensing.LicenseeImpl;
import edrm.licensing.LicensorImpl;
import edrm.licensing.RuleFactory;

/**
 * Test fixture: a keystore made with keytool (ca, alice, bob; password "secret") and a JAAS
 * configuration whose "mykeystore" and "sample" entries log in with it.
 */
public class DemoKeyStore {

	/**
	 * Passed as -storepass to every keytool call; credential logs in with it.
	 */
	public static final String PASSWORD = "secret";
	/**
	 * Null until install runs; after that it holds the keystore path that every later call reuses.
	 */
	private static File _file;

	public static synchronized File install() throws Exception {
		if (_file == null) {
			File dir = Files.createTempDirectory("keystore").toFile();
			_file = new File(dir, "severe.keystore");
			_keytool("ca", "CN=Authority, OU=EDRM, O=SeVeRe");
			_keytool("alice", "CN=Alice, OU=groupe A, O=SeVeRe");
			_keytool("bob", "CN=Bob, OU=groupe B, O=SeVeRe");
			final Map<String, String> options = new HashMap<String, String>();
			options.put("keyStore", _file.getPath());
			options.put("defaultLicenseFileName", "alice.lic");
			// The configuration returns the same single REQUIRED entry for any application name,
			// so both mykeystore and sample resolve to it.
			Configuration.setConfiguration(new Configuration() {
				public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
					return new AppConfigurationEntry[] { new AppConfigurationEntry(
							KeyStoreLoginModule.class.getName(),
							AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options) };
				}
			});
		}
		return _file;
	}

	private static void _keytool(String alias, String dname) throws Exception {
		_keytoolCommand(alias, "-genkeypair", "-keyalg", "RSA", "-alias", alias, "-dname", dname);
	}

	/**
	 * Runs keytool from the running JDK on the store at _file, so install must have set _file
	 * first. Output goes to the test's console, and a nonzero exit throws IllegalStateException.
	 */
	private static void _keytoolCommand(String alias, String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + "/bin/keytool", "-keystore", _file.getPath(),
				"-storepass", PASSWORD));
		command.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(command).inheritIO().start();
		if (p.waitFor() != 0) {
			throw new IllegalStateException("keytool failed for " + alias);
		}
	}

	/** The authority "ca" issues the certificate of the alias, in place of its self-signed one. */
	public static synchronized void issueByAuthority(String alias) throws Exception {
		install();
		String request = new File(_file.getParentFile(), alias + ".csr").getPath();
		String cert = new File(_file.getParentFile(), alias + ".crt").getPath();
		// The order matters: first a signing request from the alias, then a certificate for it
		// signed by ca, then the import that replaces the alias's self-signed certificate.
		_keytoolCommand(alias, "-certreq", "-alias", alias, "-file", request);
		_keytoolCommand(alias, "-gencert", "-alias", "ca", "-infile", request, "-outfile", cert);
		_keytoolCommand(alias, "-importcert", "-noprompt", "-alias", alias, "-file", cert);
	}

	/** Callback handler of a test: answers the alias and both passwords. */
	public static CallbackHandler answers(final String alias, final String password) {
		return new CallbackHandler() {
			public void handle(Callback[] callbacks) {
				for (Callback cb : callbacks) {
					if (cb instanceof NameCallback) {
						((NameCallback) cb).setName(alias);
					} else if (cb instanceof PasswordCallback) {
						((PasswordCallback) cb).setPassword(password.toCharArray());
					}
				}
			}
		};
	}

	public static LoginContext login(String alias, String password) throws Exception {
		install();
		LoginContext lc = new LoginContext("mykeystore", answers(alias, password));
		lc.login();
		return lc;
	}

	public static X500PrivateCredential credential(String alias) throws Exception {
		// Logs in with the store password and returns the subject's first X500PrivateCredential.
		return login(alias, PASSWORD).getSubject()
				.getPrivateCredentials(X500PrivateCredential.class).iterator().next();
	}

	/** A license from the authority "ca" to the licensee, with the rules of the XML text, in a temp file. */
	public static File license(String licensee, String rules) throws Exception {
		KeyStore ks = LicenseFactory.loadKeyStore(install().getPath(), PASSWORD);
		License lic = new LicenseImpl(new LicensorImpl(LicenseFactory.getCertificate(ks, "ca")),
				new LicenseeImpl(LicenseFactory.getCertificate(ks, licensee)));
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		// The rules text must be a whole XML document. It is parsed namespace aware into rules,
		// and the licence is signed with ca's credential into a temp file named after the
		// licensee.
		f.setNamespaceAware(true);
		lic.setRules(RuleFactory.parseDOM(f.newDocumentBuilder().parse(new ByteArrayInputStream(rules.getBytes()))));
		File file = File.createTempFile(licensee, ".lic");
		LicenseFactory.exportLicense(lic, credential("ca"), file.getPath());
		return file;
	}

	/** Console input that hands out one line per read, as a user typing each answer. */
	public static InputStream typed(final String... lines) {
		// Example with typed("alice", "secret"): a bulk read returns "alice\n" (six bytes, if len
		// allows), the next returns "secret\n", and after that -1. A line reader therefore gets
		// one answer per read.
		return new InputStream() {
			private int _next = 0;
			private ByteArrayInputStream _line = new ByteArrayInputStream(new byte[0]);

			public int read() {
				int c = _line.read();
				// When the current line is used up, the next answer is loaded with its newline;
				// once all answers are used, read returns -1.
				if (c < 0 && _next < lines.length) {
					_line = new ByteArrayInputStream((lines[_next++] + "\n").getBytes());
					c = _line.read();
				}
				return c;
			}

			public int read(byte[] b, int off, int len) {
				int c = read();
				if (c < 0) {
					return -1;
				}
				b[off] = (byte) c;
				// Fills the rest of the call from the current line only. n is -1 when the first
				// byte was that line's last, hence the max.
				int n = _line.read(b, off + 1, len - 1);
				return 1 + Math.max(n, 0);
			}
		};
	}
}
