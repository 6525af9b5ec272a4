/*
 * Stand-in for sun.security.acl.AclImpl, removed from the JDK (Java 14): one entry per
 * principal, added only by the owner given at construction; a principal holds the permissions
 * of its own entry.
 */
package sun.security.acl;

import java.security.Principal;
import java.security.acl.Acl;
import java.security.acl.AclEntry;
import java.security.acl.NotOwnerException;
import java.security.acl.Permission;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;

public class AclImpl implements Acl {
    private final Principal _owner;
    private final LinkedHashMap<Principal, AclEntry> _entries = new LinkedHashMap<Principal, AclEntry>();

    /** The name is not kept: nothing asks for it. */
    public AclImpl(Principal owner, String name) {
        _owner = owner;
    }

    /** false, and no change, when the principal already has an entry. */
    public synchronized boolean addEntry(Principal caller, AclEntry entry) throws NotOwnerException {
        if (!_owner.equals(caller))
            throw new NotOwnerException();
        if (_entries.containsKey(entry.getPrincipal()))
            return false;
        _entries.put(entry.getPrincipal(), entry);
        return true;
    }

    public synchronized Enumeration<AclEntry> entries() {
        return Collections.enumeration(_entries.values());
    }

    public synchronized Enumeration<Permission> getPermissions(Principal user) {
        AclEntry entry = _entries.get(user);
        if (entry == null)
            return Collections.emptyEnumeration();
        return entry.permissions();
    }

    public synchronized boolean checkPermission(Principal principal, Permission permission) {
        AclEntry entry = _entries.get(principal);
        return entry != null && Collections.list(entry.permissions()).contains(permission);
    }
}
