/*
 * Stand-in for java.security.acl.Acl, removed from the JDK (Java 14): entries per principal,
 * changed only by an owner of the list.
 */
package java.security.acl;

import java.security.Principal;
import java.util.Enumeration;

public interface Acl {
    public boolean addEntry(Principal caller, AclEntry entry) throws NotOwnerException;
    public Enumeration<AclEntry> entries();
    public Enumeration<Permission> getPermissions(Principal user);
    public boolean checkPermission(Principal principal, Permission permission);
}
