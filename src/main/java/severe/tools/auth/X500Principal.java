package severe.tools.auth;

import java.security.Principal;

/**
 * The X.500 name of a certificate logged in by {@link KeyStoreLoginModule}, with the name of the
 * license file of that user.
 */
public class X500Principal implements Principal {

	private String _name;
	private String _licenseFileName;

	public X500Principal(String name, String licenseFileName) {
		_name = name;
		_licenseFileName = licenseFileName;
	}

	public String getName() {
		return _name;
	}

	public String getLicenseFileName() {
		return _licenseFileName;
	}

	public String toString() {
		return _name + " (license " + _licenseFileName + ")";
	}
}
