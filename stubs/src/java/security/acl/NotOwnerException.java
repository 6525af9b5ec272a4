/*
 * Stand-in for java.security.acl.NotOwnerException, removed from the JDK (Java 14): thrown when
 * a principal that does not own an ACL tries to change it.
 */
package java.security.acl;

public class NotOwnerException extends Exception {
    private static final long serialVersionUID = 1L;
}
