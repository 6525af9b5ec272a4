/*
 * Follows the JAAS two-phase order: initialize stores the subject, handler and options; login
 * gathers the alias and both passwords in one handler call, opens the keystore file and keeps the
 * key and certificate in fields; commit turns those into a principal and a private credential
 * added to the subject; logout, and abort through it, remove them and clear every field. Nothing
 * reaches the subject before commit, and commit adds nothing unless login left a key.
 */
package severe.tools.auth;

import java.io.File;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.ConfirmationCallback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;
import javax.security.auth.x500.X500PrivateCredential;

import severe.tools.util.Config;

/**
 * JAAS login with a key entry of a keystore: asks for the alias and the passwords, and gives the
 * subject a {@link X500Principal} for the certificate and its {@link X500PrivateCredential}.
 * Options: "keyStore" (the keystore file) and "defaultLicenseFileName" (used when the
 * Config key "jaas.defaultLicenseFileName" is not set).
 */
public class KeyStoreLoginModule implements LoginModule {

	private Subject _subject;
	private CallbackHandler _handler;
	private Map<String, ?> _options;

	private X509Certificate _cert;
	private PrivateKey _key;
	private X500Principal _principal;
	private X500PrivateCredential _credential;

	public void initialize(Subject subject, CallbackHandler callbackHandler,
			Map<String, ?> sharedState, Map<String, ?> options) {
		_subject = subject;
		_handler = callbackHandler;
		_options = options;
	}

	public boolean login() throws LoginException {
		// A missing keyStore option leaves null, and new File(null) then throws, reported as a
		// FailedLoginException.
		String keyStore = (String) _options.get("keyStore");
		NameCallback alias = new NameCallback("Keystore alias: ");
		PasswordCallback storePass = new PasswordCallback("Keystore password: ", false);
		PasswordCallback keyPass = new PasswordCallback("Private key password: ", false);
		ConfirmationCallback confirm = new ConfirmationCallback(ConfirmationCallback.INFORMATION,
				ConfirmationCallback.OK_CANCEL_OPTION, ConfirmationCallback.OK);
		try {
			_handler.handle(new Callback[] {
					new TextOutputCallback(TextOutputCallback.INFORMATION,
							"Keystore login (" + keyStore + ")"),
					alias, storePass, keyPass, confirm });
			// Only an explicit CANCEL stops here; any other selection goes on to open the
			// keystore.
			if (confirm.getSelectedIndex() == ConfirmationCallback.CANCEL) {
				throw new LoginException("Login cancelled");
			}
			// The platform detects the keystore type from the file; a wrong store password or
			// unreadable file throws and becomes a FailedLoginException with its cause kept.
			KeyStore ks = KeyStore.getInstance(new File(keyStore), storePass.getPassword());
			// An alias of a secret key entry makes this cast throw ClassCastException, which also
			// ends as a FailedLoginException.
			_key = (PrivateKey) ks.getKey(alias.getName(), keyPass.getPassword());
			_cert = (X509Certificate) ks.getCertificate(alias.getName());
		} catch (LoginException e) {
			// Rethrown as it is, so the cancel message is not wrapped by the general catch below.
			throw e;
		} catch (Exception e) {
			throw (LoginException) new FailedLoginException(e.getMessage()).initCause(e);
		} finally {
			// Runs on success and failure alike, clearing the passwords held by the callbacks.
			storePass.clearPassword();
			keyPass.clearPassword();
		}
		// An unknown alias makes both reads return null and ends the login here.
		if (_key == null || _cert == null) {
			throw new FailedLoginException("No key entry for alias " + alias.getName());
		}
		return true;
	}

	public boolean commit() throws LoginException {
		if (_key == null) {
			return false;
		}
		// The option is only the default given to the Config lookup.
		String license = Config.getProperty("jaas.defaultLicenseFileName",
				(String) _options.get("defaultLicenseFileName"));
		// X500Principal is this package's class, not the javax one; the name comes from the
		// certificate's subject in RFC 2253 form.
		_principal = new X500Principal(_cert.getSubjectX500Principal().getName(), license);
		_credential = new X500PrivateCredential(_cert, _key);
		_subject.getPrincipals().add(_principal);
		_subject.getPrivateCredentials().add(_credential);
		return true;
	}

	public boolean abort() throws LoginException {
		// Reusing logout means an abort after commit still removes what commit added.
		return logout();
	}

	public boolean logout() throws LoginException {
		// _principal is set only by commit, so without a commit only the fields are cleared.
		if (_principal != null) {
			_subject.getPrincipals().remove(_principal);
			_subject.getPrivateCredentials().remove(_credential);
			// destroy drops the credential's references to the certificate and key after it leaves
			// the subject.
			_credential.destroy();
		}
		_cert = null;
		_key = null;
		_principal = null;
		_credential = null;
		return true;
	}
}
