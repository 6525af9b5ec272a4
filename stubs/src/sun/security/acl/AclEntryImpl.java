/*
 * Stand-in for sun.security.acl.AclEntryImpl, removed from the JDK (Java 14): a principal and
 * the set of permissions granted to it.
 */
package sun.security.acl;

import java.security.Principal;
import java.security.acl.AclEntry;
import java.security.acl.Permission;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;

public class AclEntryImpl implements AclEntry {
    private final Principal _principal;
    private final LinkedHashSet<Permission> _permissions = new LinkedHashSet<Permission>();

    public AclEntryImpl(Principal principal) {
        _principal = principal;
    }

    public Principal getPrincipal() {
        return _principal;
    }

    public boolean addPermission(Permission permission) {
        return _permissions.add(permission);
    }

    public Enumeration<Permission> permissions() {
        return Collections.enumeration(_permissions);
    }
}
