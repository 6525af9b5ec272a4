/*
 * Stand-in for java.security.acl.AclEntry, removed from the JDK (Java 14): the permissions
 * that an ACL gives one principal.
 */
package java.security.acl;

import java.security.Principal;
import java.util.Enumeration;

public interface AclEntry {
    public Principal getPrincipal();
    public Enumeration<Permission> permissions();
}
