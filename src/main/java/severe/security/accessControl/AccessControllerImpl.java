/*
 * Enforces access control on resource events and views by routing each user to a decision point
 * (PDP) loaded from that user's license. loadLicense creates the PDP by reflection and stores it
 * per user; checkEvent maps the event type to a required Permission and asks that PDP. filterView
 * writes the kernel's groups and users, the rights, the view's versions and relationships and the
 * PDP's permissions as facts into a Prolog connector loaded with severe.pl. It then runs a query,
 * maps the answer back to Java objects, tags the kept versions with permission properties and
 * retracts the facts. A user's license must be loaded before that user's events or views are
 * checked.
 */
package severe.security.accessControl;

import edrm.licensing.License;

import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.UNKNOWN;

import severe.data.Relationship;
import severe.data.VersionID;
import severe.data.View;
import severe.data.ViewImpl;
import severe.security.GroupID;
import severe.security.InvalidSessionException;
import severe.security.ResourceEvent;
import severe.security.SecurityKernel;
import severe.security.UserID;
import severe.security.event.EventCreate;
import severe.security.event.EventDelete;
import severe.security.event.EventRead;
import severe.security.event.EventUpdate;
import severe.tools.prolog.GenericPrologConnector;
import severe.tools.util.Config;
import severe.tools.util.Logger;

public class AccessControllerImpl
	implements AccessController
{
	/**
	 * One decision point per user: loadLicense fills it, unloadLicense removes entries, and
	 * filterView, checkEvent and grantFullAccess read it.
	 */
	private Hashtable<UserID, PDP> _pdpList;
	protected SecurityKernel _sk = null;
    /**
     * Prolog engine created once in the constructor with severe.pl loaded; filterView asserts its
     * facts here and abolishes them before returning, so the connector holds them only during one
     * call.
     */
    private GenericPrologConnector _pec;
    /**
     * Chooses the Prolog predicate that filterView queries; meant to hold one of the three
     * constants below, set through setBuildViewDebuggingOptions.
     */
    protected short buildViewDebugMode;
    
    /**
     * NormalView queries extendedViewSet, AccessSetOnly queries accessSet, BaseViewSetOnly queries
     * baseViewSet.
     */
    public static final short NormalView = 0;
    public static final short AccessSetOnly = 1;
    public static final short BaseViewSetOnly = 2;

	public AccessControllerImpl()
	{
        _pdpList = new Hashtable<UserID, PDP>();
        try {
            // The connector class comes from the ".prolog.className" setting and needs a public
            // no-argument constructor. severe.pl is loaded from a path built from this package
            // name, e.g. severe/security/accessControl/severe.pl with a slash separator. Any
            // failure is replaced by a CORBA UNKNOWN exception, dropping the caught exception's
            // message.
            Class<?> pecClass = Class.forName(Config.getProperty(".prolog.className"));
            Class[] paramTypes = {};
            Constructor cons = pecClass.getConstructor(paramTypes);
            Object[] initArgs = { };
            _pec = (GenericPrologConnector) cons.newInstance(initArgs);
            String sep = System.getProperty("file.separator");
            String path = getClass().getPackage().getName().replace('.', sep.charAt(0)) + sep;
            _pec.loadFile(path + "severe.pl");
        }
        catch(Exception e) {
            throw new UNKNOWN();
        }
        buildViewDebugMode = NormalView;
    }

	public AccessControllerImpl(SecurityKernel sk)
	{
        // _sk is set after the no-argument constructor has built the Prolog connector; filterView,
        // checkEvent and PDP creation all need it.
        this();
		_sk = sk;
	}

    /**
     * Turns a name into a Prolog atom carrying the ac_ prefix: "my doc.txt" becomes "my_doc_txt",
     * which is all word characters, so the result is ac_my_doc_txt; "it's" is not, so it is quoted
     * as 'ac_it\x27\s'.
     */
    private String StringToProlog(String name)
    {
        String step1 = name.replace(' ', '_');
        String step2 = step1.replace('.', '_');
        if (step2.matches("\\w*"))
            return "ac_" + step2;
        // any other name is a quoted atom; a quote or a line break is written as an escape, since
        // tuProlog 2.1.1 reads neither a doubled quote nor a line break in a theory
        String step3 = step2.replace("\\", "\\\\").replace("'", "\\x27\\").replace("\n", "\\n").replace("\r", "\\r");
        return "'ac_" + step3 + "'";
    }
    
    /**
     * Permission atoms are "ac_perm_" plus the constant name, e.g. ac_perm_read.
     */
    private String PermissionToProlog(Permission p)
    {
        return "ac_perm_" + p.name();
    }
    
    /**
     * Inverse of PermissionToProlog: substring(8) drops the eight-character ac_perm_ prefix, so
     * "ac_perm_delete" gives Permission.delete.
     */
    private Permission PrologToPermission(String s)
    {
        Permission result = Permission.undefined;
        try {
            result = Permission.valueOf(s.substring(8));
        } catch (NumberFormatException e) {
            System.out.println("*** PrologToPermission: cannot resolve permission \"" + s + "\"... using \"undefined\" instead");
        }
        return result;
    }
    
    private String PermissionToString(Permission p)
    {
        return p.toString();
    }
    
	/**
	 * Instantiates the named PDP class through its public constructor taking a SecurityKernel,
	 * passing _sk; on any failure it prints the stack trace and returns null.
	 */
	private PDP _createPDP(String className)
	{
		try {
			Class<?> pdpClass = Class.forName(className);
			Class[] paramTypes = {Class.forName("severe.security.SecurityKernel")};
			Constructor cons = pdpClass.getConstructor(paramTypes);
			Object[] initArgs = {_sk};
			return (PDP) cons.newInstance(initArgs);
		}
		catch(Exception e) {
			e.printStackTrace();
			return null;
		}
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
		// Shuts down the PDP of each loaded user; the map itself is left unchanged.
		for (PDP pdp : _pdpList.values())
			pdp.shutdown();
	}

    /** <b>Description :</b><br>
     * 		removes restricted_access versions from a view according to the permissions for
     * a user.
     * <p>
     * <b>Positive results:</b><br>
     * 		no positive result<br>
     * <p>
     * <b>Negative results:</b><br>
     * 		no negative result<br>
     * <p>
     * <b>Assertions :</b><br>
     * 		no return if no PDP is connected<br>
     */
	public View filterView(
        UserID uid,
		View v
		)
	{
		// These maps link each asserted fact's connector key to its Java object, so the terms the
		// Prolog query returns can be turned back into versions and relationships.
		Hashtable<String, VersionID> vidMap = new Hashtable<String, VersionID>();
		Hashtable<String, Relationship> vrelMap = new Hashtable<String, Relationship>();
		Hashtable<String, Relationship> srelMap = new Hashtable<String, Relationship>();

        // groups registration
        GroupID[] groupList = _sk.groups();
        // Every group and user known to the kernel is asserted, not only those of uid, together
        // with each user's group memberships.
        for (int i = 0;  i < groupList.length;  i++) {
            String fact = "group(" + StringToProlog(groupList[i].groupName()) + ").";
            Object parsed = _pec.parse(fact);
            _pec.assertz(parsed);
        }
            
        // users registration
        UserID[] userList = _sk.users();
        for (int i = 0;  i < userList.length;  i++) {
            String fact = "user(" + StringToProlog(userList[i].userName()) + ").";
            Object parsed = _pec.parse(fact);
            _pec.assertz(parsed);

            // group association
            GroupID[] userGroups = userList[i].groups();
            for (int j = 0;  j < userGroups.length;  j++) {
                fact = "belongsto(" + StringToProlog(userList[i].userName()) + "," + StringToProlog(userGroups[j].groupName()) + ").";
                parsed = _pec.parse(fact);
                _pec.assertz(parsed);
            }
        }
        
        // permissions registration
        _pec.assertz(_pec.parse("right(undefined," + PermissionToProlog(Permission.undefined) + ")."));
        // right/2 links each plain right name to its ac_perm_ atom, one fact per Permission
        // constant.
        _pec.assertz(_pec.parse("right(ownership," + PermissionToProlog(Permission.ownership) + ")."));
        _pec.assertz(_pec.parse("right(access," + PermissionToProlog(Permission.access) + ")."));
        _pec.assertz(_pec.parse("right(read," + PermissionToProlog(Permission.read) + ")."));
        _pec.assertz(_pec.parse("right(update," + PermissionToProlog(Permission.update) + ")."));
        _pec.assertz(_pec.parse("right(delete," + PermissionToProlog(Permission.delete) + ")."));
        
		// For each version, a resource(object, version) fact is asserted and its key is remembered
		// in vidMap.
		for (int i = 0;  i < v.versions().length;  i++) {
			VersionID vid = v.versions()[i];
			String fact = "resource(" + StringToProlog(vid.objectId().objectName()) + "," + StringToProlog(vid.versionName()) + ").";
			Object parsed = _pec.parse(fact);
			_pec.assertz(parsed);
			vidMap.put(_pec.toKey(parsed), vid);

            // permissions for the users associated with this (pdp) controller
            PDP pdp = _pdpList.get(uid);
            // Permission facts come from uid's PDP and are stated for uid's first group only; a
            // version for which the PDP finds no ACL contributes none.
            for (Permission p : pdp.getPermissions(vid, uid)) {
                fact = "permission(" + StringToProlog(uid.groups()[0].groupName()) + "," + StringToProlog(vid.objectId().objectName()) + "," + PermissionToProlog(p) + ").";
                parsed = _pec.parse(fact);
                _pec.assertz(parsed);
            }
		}
		// Child relationships become vrel facts between the two resource terms, keyed in vrelMap.
		for (int i = 0;  i < v.childRelationships().length;  i++) {
			Relationship rel = v.childRelationships()[i];
			VersionID vfrom = rel.vidFrom();
			VersionID vto = rel.vidTo();
			String strvfrom = "resource(" + StringToProlog(vfrom.objectId().objectName()) + "," + StringToProlog(vfrom.versionName())+ ")";
			String strvto = "resource(" + StringToProlog(vto.objectId().objectName()) + "," + StringToProlog(vto.versionName())+ ")";
			String fact = "vrel(" + strvfrom + "," + strvto + ").";
			Object parsed = _pec.parse(fact);
			_pec.assertz(parsed);
			vrelMap.put(_pec.toKey(parsed), rel);
		}
		// Semantic relationships become srel facts that also carry the relationship name, keyed in
		// srelMap.
		for (int i = 0;  i < v.semanticRelationships().length;  i++) {
			Relationship rel = v.semanticRelationships()[i];
			VersionID vfrom = rel.vidFrom();
			VersionID vto = rel.vidTo();
			String strvfrom = "resource(" + StringToProlog(vfrom.objectId().objectName()) + "," + StringToProlog(vfrom.versionName()) + ")";
			String strvto = "resource(" + StringToProlog(vto.objectId().objectName()) + "," + StringToProlog(vto.versionName()) + ")";
			String fact = "srel(" + strvfrom + "," + strvto + "," + StringToProlog(rel.relName()) + ").";
			Object parsed = _pec.parse(fact);
			_pec.assertz(parsed);
			srelMap.put(_pec.toKey(parsed), rel);
		}

        String predicat = null;
        // Any buildViewDebugMode value other than the three constants leaves predicat null, and
        // the query text then starts with null.
        switch (buildViewDebugMode) {
        case NormalView:
            predicat = "extendedViewSet"; break;
        case AccessSetOnly:
            predicat = "accessSet"; break;
        case BaseViewSetOnly:
            predicat = "baseViewSet"; break;
        }
		// For a user named user1 the normal query is extendedViewSet(ac_user1, View).
		String query = predicat + "(" + StringToProlog(uid.userName()) + ", View).";
		// The code reads index 0 of the result against vidMap, index 1 against vrelMap and index 2
		// against srelMap.
		Vector[] prologView = _pec.buildView(query);

		Vector<VersionID> resList = new Vector<VersionID>();
		Vector<Relationship> vrelList = new Vector<Relationship>();
		Vector<Relationship> srelList = new Vector<Relationship>();
		for (Object t : prologView[0]) {
			// A term is matched by its toString text against the keys from toKey; a term without a
			// match is reported and a null element is still added.
			VersionID temp = vidMap.get(t.toString());
			if (temp == null)
				System.out.println("*** " + t + " --> NOT FOUND !!!");
			resList.addElement(temp);
		}
		for (Object t : prologView[1]) {
			Relationship temp = vrelMap.get(t.toString());
			if (temp == null)
				System.out.println("*** " + t + " --> NOT FOUND !!!");
			vrelList.addElement(temp);
		}
		for (Object t : prologView[2]) {
			Relationship temp = srelMap.get(t.toString());
			if (temp == null)
				System.out.println("*** " + t + " --> NOT FOUND !!!");
			srelList.addElement(temp);
		}
		View result = new ViewImpl(resList, vrelList, srelList);

        // Each permission the connector lists for a kept version becomes a property AC.<name> set
        // to "true" on that VersionID, e.g. ac_perm_read sets AC.read.
        String prefixe = "AC.";
        
        // the connector takes the name of the user's atom: its text without the quotes
        Hashtable permMap = _pec.getPermissionList(StringToProlog(uid.userName()).replaceAll("^'(.*)'$", "$1"), prologView[0]);
        Enumeration keys = permMap.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            // The permission map's keys are looked up in vidMap, so they are expected in the same
            // text form as the resource fact keys.
            VersionID vid = vidMap.get(key);
            for (Enumeration values = ((Vector)permMap.get(key)).elements();  values.hasMoreElements();  )
            {
                Object t = values.nextElement();
                Permission p = PrologToPermission(t.toString());
                vid.getProperties().setProperty(prefixe + PermissionToString(p), Boolean.toString(true));
            }
        }
        
        // Retracting all eight fact families after the query keeps this call's facts, including
        // uid's permissions, out of the next filterView; the retraction runs only when nothing
        // above throws.
        _pec.abolish(_pec.parse("user/1"));
        _pec.abolish(_pec.parse("group/1"));
        _pec.abolish(_pec.parse("belongsto/2"));
        _pec.abolish(_pec.parse("right/2"));
        _pec.abolish(_pec.parse("resource/2"));
        _pec.abolish(_pec.parse("permission/3"));
        _pec.abolish(_pec.parse("vrel/2"));
        _pec.abolish(_pec.parse("srel/3"));
        
		return result;
	}

	/** <b>Description :</b><br>
	 * 		checks if an <em>event</em> is accepted by the security manager.
	 * <p>
	 * <b>Positive results:</b><br>
	 * 		no positive result<br>
	 * <p>
	 * <b>Negative results:</b><br>
	 * 		severe.security.SecurityException is raised when the controller blocks the event<br>
	 * <p>
	 * <b>Assertions :</b><br>
	 * 		none<br>
	 *
	 * @param ev the processed event
	 */
	public void checkEvent(ResourceEvent ev)
		throws severe.security.SecurityException
	{
		boolean ok = false;
        severe.security.SecurityException error = null;
		
		UserID uid = null;
		try {
			// The event's session must resolve to a user; an invalid session is rejected at once.
			uid = _sk.UIDbySID(ev.sid());
		}
		catch (InvalidSessionException ex) {
			ok = false;
			throw new severe.security.SecurityException("[AccessControllerImpl] invalid session => checkEvent failed for \"" + ev + "\"");
		}
		// The user's PDP, registered by loadLicense, decides every check below.
		PDP pdp = _pdpList.get(uid);

		// Creation is always accepted; reads need read, updates need update unless the event
		// carries no version, deletes need delete, and any other event type is rejected.
		if (ev instanceof EventCreate)
			ok = true;
		else
			if (ev instanceof EventRead) {
				ok = pdp.holdPermission(ev.vid(), uid, Permission.read);
                // When read is denied but access is held, this restricted-resource exception
                // replaces the generic one thrown below.
                if ((!ok) && (pdp.holdPermission(ev.vid(), uid, Permission.access)))
                    // readable is denied but access is granted: restricted resource
                    error = new severe.security.SecurityException("[AccessControllerImpl] restricted resource => checkEvent failed for \"" + ev + "\"");
            }
			else
				if (ev instanceof EventUpdate) {
					if (ev.vid() == null)
						ok = true;
					else
						ok = pdp.holdPermission(ev.vid(), uid, Permission.update);
				}
				else
					if (ev instanceof EventDelete)
						ok = pdp.holdPermission(ev.vid(), uid, Permission.delete);
        System.out.println("[ AC - check for \"" + ev + "\" -> " + ok + " ]");
        if (!ok)
            if (error != null)
                throw error;
            else
                throw new severe.security.SecurityException("[AccessControllerImpl] checkEvent failed for \"" + ev + "\"");
	}

	/** <b>Description :</b><br>
	 * 		logs allowed <em>event</em>. To be implemented !
	 * <p>
	 * <b>Positive results:</b><br>
	 * 		no positive result<br>
	 * <p>
	 * <b>Negative results:</b><br>
	 * 		no negative result<br>
	 * <p>
	 * <b>Assertions :</b><br>
	 * 		none<br>
	 *
	 * @param	ev the processed event
	 */
	public void logEvent(ResourceEvent ev)
	{
        System.out.println("[ AC - log \"" + ev + "\" ]");
        
		UserID uid = null;
		try {
			uid = _sk.UIDbySID(ev.sid());
        }
        catch (InvalidSessionException ex) {}
		// TODO: NON IMPLEMENTE
	}

    /** <b>Description :</b><br>
     * 		Establish a debugging mode to observe changes in Prolog
     * <p>
     * <b>Positive results:</b><br>
     * 		no positive result<br>
     * <p>
     * <b>Negative results:</b><br>
     * 		no negative result<br>
     * <p>
     * <b>Assertions :</b><br>
     * 		none<br>
     *
     * @param	mode the debugging mode (see AccessControllerImpl::buildViewDebugMode field)
     */
	public void setBuildViewDebuggingOptions(short mode)
	{
        // No range check: the value takes effect at the next filterView call, where an unknown
        // value leaves no predicate.
        buildViewDebugMode = mode;
    }

    /** <b>Description :</b><br>
     * 		allows the roots of a tree to access it
     * <p>
     * <b>Positive results:</b><br>
     * 		no positive result<br>
     * <p>
     * <b>Negative results:</b><br>
     * 		no negative result<br>
     * <p>
     * <b>Assertions :</b><br>
     * 		none<br>
     *
     * @param	vid the VID of the root resource
     */
	public void grantFullAccess(VersionID vid, UserID uid)
	{
        // Only an ACLBasedPDP can grant; a user with no PDP, or with another PDP type, gets no
        // change.
        PDP pdp = _pdpList.get(uid);
        if (pdp instanceof ACLBasedPDP) {
            ACLBasedPDP aclpdp = (ACLBasedPDP)pdp;
            aclpdp.grantFullAccess(vid, uid);
        }
    }
    
	public void loadLicense(UserID uid, License lic)
	{
		// The PDP class comes from configuration and defaults to ACLBasedPDP; the new PDP replaces
		// any earlier one for uid, and a null from _createPDP makes the load call throw
		// NullPointerException.
		String pdpClassName = Config.getProperty("severe.security.accessControl.AccessControllerImpl.pdp.className", "severe.security.accessControl.ACLBasedPDP");
		PDP pdp = _createPDP(pdpClassName);
		pdp.load(uid, lic);
        _pdpList.put(uid, pdp);
	}

	public void loadLicense(UserID uid, License lic, String pdpClassName)
	{
		// Here the caller chooses the class; a null license still registers a PDP with nothing
		// loaded, so an ACLBasedPDP then holds no ACLs and denies every permission until
		// grantFullAccess adds one.
		PDP pdp = _createPDP(pdpClassName);
        if (lic != null)
            pdp.load(uid, lic);
        else
            Logger.print("foo license in \"" + pdpClassName + "\" for user \"" + uid.userName() + "\" !!!");
		_pdpList.put(uid, pdp);
	}

	public void unloadLicense(UserID uid)
	{
		// After removal, checks and filtering for this user find no PDP.
		_pdpList.remove(uid);
	}
}
