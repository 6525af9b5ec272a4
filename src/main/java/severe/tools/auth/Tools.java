package severe.tools.auth;

import java.security.Principal;
import java.util.Set;

import javax.security.auth.Subject;

public class Tools
{
	

	/**
	 * Private utility method to return the first principal found in the list.
	 *
	 * @param s Subject who's principal(s) we are looking for
	 * @return The first principal associated with the
	 *          specified subject
	 */
	static private Principal _getFirstPrincipal(Subject s) {
		// Iteration order of the Set decides which principal counts as first. An empty set makes
		// array[0] throw ArrayIndexOutOfBoundsException.
		Set<Principal> list = s.getPrincipals();
		Principal[] array = list.toArray(new Principal[0]);
		return array[0];
	}
	
	/**
	 * Return the fully qualified name of the <code>Principal</code>
	 * associated with the specified <code>Subject</code> (there better only
	 * be one!).
	 *
	 * @param s Subject who's principal(s) we are looking for
	 * @return The name of the first principal associated with the
	 *          specified subject
	 */
	public static String getFullName(Subject s) {
		return _getFirstPrincipal(s).getName();
	}

	
	/**
	 * Return the common name (CN=) of the <code>Principal</code> associated
	 * with the specified Subject.
	 *
	 * @param s Subject who's principal(s) we are looking for
	 * @return The common name component of the name of the first principal
	 *          associated with the specified subject
	 */
	public static String getUserName(Subject s) {
		String princname = getFullName(s);
		// The text between "CN=" and the character before "OU=" is returned. For
		// "CN=abc,OU=dev,O=org" that is substring(3, 6) = "abc". Without "OU=", indexOf gives -1
		// and substring throws.
		return princname.substring(princname.indexOf("CN=") + 3, princname.indexOf("OU=") - 1);
	}
	
	
	/**
	 * Return the organizational unit (OU=) of the <code>Principal</code>
	 * associated with the specified <code>Subject</code>.
	 *
	 * @param s Subject who's principal(s) we are looking for
	 * @return The organizational unit component of the name of the first
	 *          principal associated with the specified subject
	 */
	public static String getGroupName(Subject s) {
		String princname = getFullName(s);
		// The value runs from "OU=" to the next comma or the end. For "CN=abc,OU=dev,O=org" that
		// is substring(10, 13) = "dev".
		int start = princname.indexOf("OU=") + 3;
		int end = princname.indexOf(',', start);
		return princname.substring(start, end < 0 ? princname.length() : end);
	}
	
	
	
	/**
	 * Return the fully qualified name of the specified
	 * <code>X500Principal</code>.
	 *
	 * @param s X500Principal who's name we should parse
	 * @return The fully qualified name of the specified
	 *           <code>X500Principal</code>
	 */
	public static String getFullName(javax.security.auth.x500.X500Principal s) {
		return s.getName();
	}
	
	
	/**
	 * Return the common name (CN=) of the specified
	 * <code>X500Principal</code>.
	 *
	 * @param s X500Principal who's name we should parse
	 * @return The common name component of the name of the specified
	 *          principal
	 */
	public static String getUserName(javax.security.auth.x500.X500Principal s) {
		String princname = getFullName(s);
		// getName() gives the RFC 2253 form with plain commas, so dropping one character before
		// "OU=" removes the separator.
		return princname.substring(princname.indexOf("CN=") + 3, princname.indexOf("OU=") - 1);
	}
	
	
	/**
	 * Return the organizational unit (OU=) of the specified
	 * <code>X500Principal</code>.
	 *
	 * @param s X500Principal who's name we should parse
	 * @return The organizational unit component of the name of the specified
	 *          principal
	 */
	public static String getGroupName(javax.security.auth.x500.X500Principal s) {
		String princname = getFullName(s);
		// Same slicing as the Subject variant.
		int start = princname.indexOf("OU=") + 3;
		int end = princname.indexOf(',', start);
		return princname.substring(start, end < 0 ? princname.length() : end);
	}
}
