/*
 * Checked exception of this package, separate from java.lang.SecurityException, declared by the
 * event-handling and binding methods.
 */
package severe.security;

public class SecurityException extends Exception {

    // generated serial ID
    private static final long serialVersionUID = 1L;
    
    public SecurityException() {
    }
    
    public SecurityException(String value) {
        super(value);
    }
    
}
