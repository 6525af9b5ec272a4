/*
 * Checked exception declared by the session-taking methods of SecurityKernel and SKAPIImpl; it
 * carries an optional message.
 */
package severe.security;

public class InvalidSessionException extends Exception {

    // generated serial ID
    private static final long serialVersionUID = 1L;
    
    public InvalidSessionException() {
    }
    
    public InvalidSessionException(String value) {
        super(value);
    }
    
}
