/*
 * Decides which permissions a user holds on versioned resources, using java.security.acl lists
 * built from license rules. load groups a license's BasicPermission rules by resource name. It
 * then builds one ACL per name, holding a full-rights entry for the "admin" group and an entry for
 * the user's first group, stores it in _aclList and registers the name with the matcher. A query
 * turns the version's relationship-tree path into a string and asks the matcher for a pattern,
 * falling back to the object name; it then reads the ACL stored under that key. _sk must be set
 * before load, any query or grantFullAccess.
 */
package severe.security.accessControl;

import edrm.licensing.BasicPermission;
import edrm.licensing.License;
import edrm.licensing.Rule;

import java.security.acl.Acl;
import java.security.acl.AclEntry;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.security.auth.x500.X500Principal;

import severe.data.VersionID;
import severe.security.GroupID;
import severe.security.SecurityKernel;
import severe.security.UserID;
import severe.security.matcher.Matcher;
import severe.tools.prolog.GenericPrologConnector;
import severe.tools.util.Logger;

import sun.security.acl.AclEntryImpl;
import sun.security.acl.AclImpl;

public class ACLBasedPDP
	implements PDP
{
	/**
	 * Principal passed as owner when each ACL is created and as caller of every addEntry, so
	 * AclImpl's owner check accepts the additions made here.
	 */
	private X500Principal _identity = new X500Principal("CN=Jane Doe, OU=Example Unit, O=Example Lab, C=FR");
	/**
	 * ACLs keyed by resource name: the BasicPermission name in load, or the object name in
	 * grantFullAccess; the query methods look up the same kind of key after pattern matching.
	 */
	protected Hashtable<String, Acl> _aclList = new Hashtable<String, Acl>();
	protected SecurityKernel _sk = null;
	/**
	 * Receives each resource name loaded from a license as a pattern; queries ask it for the first
	 * pattern matching a version's path string.
	 */
	private Matcher _matcher = new Matcher();

	public ACLBasedPDP()
	{
	}

	/**
	 * Only this constructor sets _sk; on an instance built with the no-argument one, any call that
	 * reaches _sk throws a NullPointerException.
	 */
	public ACLBasedPDP(SecurityKernel sk)
	{
		this();
		_sk = sk;
	}

	/**
	 * Builds an empty ACL owned by _identity; with addAdmin, the kernel's group named "admin" gets
	 * an entry holding every Permission constant, so that group passes any check on the resource.
	 */
	private Acl _createACL(boolean addAdmin)
	{
		AclImpl newAcl = new AclImpl(_identity, "severe.security.accessControl.AccessControllerImpl");
		if (addAdmin) {
			AclEntryImpl adminEntry = new AclEntryImpl(_sk.GIDbyName("admin"));
			for (Permission p : Permission.values())
				adminEntry.addPermission(p);
			try {
				newAcl.addEntry(_identity, adminEntry);
			}
			catch (Exception e) {
				Logger.print("acl.addEntry -> NotOwnerException !!!");
			}
		}
		return newAcl;
	}

	/**
	 * Adds one entry for gid holding the actions of each BasicPermission rule; other rules are
	 * only logged. An action string must equal a Permission constant name, e.g. "read" gives
	 * Permission.read; any other text makes valueOf throw IllegalArgumentException, which is not
	 * caught here.
	 */
	private void _addPermissionsToACL(Acl acl, GroupID gid,
		Collection<Rule> rules)
	{
		AclEntryImpl entry = new AclEntryImpl(gid);
		for (Rule r : rules)
			if (r instanceof BasicPermission) {
				BasicPermission bp = (BasicPermission) r;
				for (String action : bp.getActionArray())
					entry.addPermission(Permission.valueOf(action));
			}
			else
				Logger.print("rule " + r + " is not a BasicPermission !");
		try {
			acl.addEntry(_identity, entry);
		}
		catch (Exception e) {
			Logger.print("acl.addEntry -> NotOwnerException !!!");
		}
	}

	/**
	 * Gives gid an entry with all six Permission constants; grantFullAccess uses it to make a
	 * group owner of a resource.
	 */
	private void _addOwnerToACL(Acl acl, GroupID gid)
	{
		AclEntryImpl entry = new AclEntryImpl(gid);
		for (Permission p : Permission.values())
			entry.addPermission(p);
		try {
			acl.addEntry(_identity, entry);
		}
		catch (Exception e) {
			Logger.print("acl.addEntry -> NotOwnerException !!!");
		}
	}

	/**
	 * Each entry of from is rebuilt as a new entry with the same principal and permissions, then
	 * added to to under _identity.
	 */
	private void _copyAclFrom(Acl from, Acl to)
	{
        Enumeration<AclEntry> listEntries = from.entries();
        while(listEntries.hasMoreElements()) {
            AclEntry fromEntry = listEntries.nextElement();
            AclEntryImpl entry = new AclEntryImpl(fromEntry.getPrincipal());
            Enumeration<java.security.acl.Permission> enumPerm = fromEntry.permissions();
            while(enumPerm.hasMoreElements()) 
                entry.addPermission(enumPerm.nextElement());
            try {
                to.addEntry(_identity, entry);
            } catch(Exception e) {
                Logger.print("acl.addEntry -> NotOwnerException !!!");
            }
        }
	}

    /**
     * Prefixes each object name on the path with a slash: names root, docs, a give "/root/docs/a";
     * an empty array yields an empty result.
     */
    private String _pathToString(VersionID[] path)
    {
        String result = "";
        for (int i = 0;  i < path.length;  i++)
            result += "/" + path[i].objectId().objectName();
        return result;
    }

	/** <b>Description :</b><br>
	 * 		shut this controller down.
	 * <p>
	 * <b>Assertions :</b><br>
	 * 		no entry<br>
	 * 		no exit<br>
	 */
	public void shutdown()
	{
	}

	public void checkPermission(
		VersionID vid,
		UserID uid,
		Permission r
		)
	throws severe.security.SecurityException
	{
		// Same decision as holdPermission, turned into a SecurityException when denied.
		if (! holdPermission(vid, uid, r))
			throw new severe.security.SecurityException();
	}

	public Permission[] getPermissions(
		VersionID vid,
		UserID uid
		)
	{
        // The path is the version's ancestry in the relationship tree as given by the kernel; the
        // matcher's first pattern for it selects the ACL, and a version with no matching pattern
        // falls back to its own object name.
        String path = _pathToString(_sk.getPath(vid, "severe.data.RelationshipTree"));
        String pattern = _matcher.getFirstMatch(path);
        if (pattern == null)
            pattern = vid.objectId().objectName();
        Logger.print("path=\"" + path + "\" -> pattern=\"" + pattern + "\"");
        Acl acl = _aclList.get(pattern);
        // No ACL under the chosen key means no permissions, returned as an empty array rather than
        // null.
        if (acl == null)
            return new Permission[0];
		Vector<Permission> result = new Vector<Permission>();
		// Only the user's first group is asked; the cast to Permission holds for entries built by
		// load and grantFullAccess, whose permissions are all Permission constants.
		Enumeration<java.security.acl.Permission> e = acl.getPermissions(uid.groups()[0]);
		while (e.hasMoreElements())
			result.add((Permission) e.nextElement());
		return result.toArray(new Permission[0]);
	}

	public boolean holdPermission(
		VersionID vid,
		UserID uid,
		Permission r
		)
	{
		boolean result = false;
        String path = _pathToString(_sk.getPath(vid, "severe.data.RelationshipTree"));
        String pattern = _matcher.getFirstMatch(path);
        if (pattern == null)
            pattern = vid.objectId().objectName();
        Logger.print("path=\"" + path + "\" -> pattern=\"" + pattern + "\"");
        Acl acl = _aclList.get(pattern);
        // Groups are tried in order and the loop stops at the first grant: with groups g1 (denied)
        // and g2 (granted), two checks run and the result is true; a user with no groups, or a
        // resource with no ACL, gets false.
        if (acl != null) {
            int i = 0;
            while ((result == false) && (i < uid.groups().length)) {
                boolean granted = acl.checkPermission(uid.groups()[i], r);
                result = result || granted;
                i++;
            }
        }
 		return result;
	}
	
	public void load(UserID uid, License lic)
	{
		// Several rules for one resource name end up in one collection and so in one ACL entry;
		// rule types other than BasicPermission are ignored here.
		Hashtable<String, Collection<Rule>> tab = new Hashtable<String, Collection<Rule>>();
		for (Rule r : lic.getRules())
			if (r instanceof BasicPermission) {
				BasicPermission bp = (BasicPermission) r;
				Collection<Rule> rulesOfRes = tab.get(bp.getName());
				if (rulesOfRes == null) {
					rulesOfRes = new Vector<Rule>();
					tab.put(bp.getName(), rulesOfRes);
				}
				rulesOfRes.add(bp);
			}
	
		// Each resource gets a new ACL, replacing any ACL stored under the same name by an earlier
		// load, and its name is added to the matcher as a pattern.
		for (String res : tab.keySet()) {
			Acl acl = _createACL(true); // TODO: only the first group of the user is used
			GroupID gid = uid.groups()[0];
			_addPermissionsToACL(acl, gid, tab.get(res));
			_aclList.put(res, acl);
            _matcher.addPattern(res, res);
		}
 	}

	/** <b>Description :</b><br>
	 * 		computes relevant properties for the controller.
	 * <p>
	 * <b>Assertions :</b><br>
	 * 		none<br>
	 *
	 * @param pc a generic Prolog connector.
	 * @return the relevant properties for the controller (currently always empty).
	 */
    public Vector toProlog(GenericPrologConnector pc)
    {
        return new Vector();
    } // toProlog

    /** <b>Description :</b><br>
	 * 		grant full access to the resource identified by <em>vid</em> in favor of <em>uid</em>
     * <p>
	 * <b>Positive results:</b><br>
	 * 		no positive result<br>
	 * <p>
	 * <b>Negative results:</b><br>
	 * 		not verified !<br>
	 * <p>
	 * <b>Assertions :</b><br>
	 * 		no entry<br>
	 * 		no exit<br>
	 * 
     * @param vid version identifying the resource
     * @param uid identity of the user to which full rights are granted.
     */
    public void grantFullAccess(VersionID vid, UserID uid)
    {
        // Looks up the ACL by object name only, without path matching, and creates one with the
        // admin entry if it is missing; no matcher pattern is added, so queries reach this ACL
        // only when the matcher finds no pattern for the version's path.
        Acl acl = _aclList.get(vid.objectId().objectName());
        if (acl == null) {
            acl = _createACL(true);
            _aclList.put(vid.objectId().objectName(), acl);
        }
		// Only the user's first group receives the owner entry.
		_addOwnerToACL(acl, uid.groups()[0]);
    }

	public static void main(String [] args)
	{}
}
