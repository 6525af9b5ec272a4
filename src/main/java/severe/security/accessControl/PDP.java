/*
 * Contract for a per-user decision point: load fills it from a user's license, and permission
 * questions on a version are then answered from what was loaded.
 */
package severe.security.accessControl;

import edrm.licensing.License;

import severe.data.VersionID;
import severe.security.UserID;

public interface PDP
{
	public void shutdown();
	public void load(UserID uid, License lic);
	public boolean holdPermission(VersionID vid, UserID uid, Permission r);
	public void checkPermission(VersionID vid, UserID uid, Permission r)
		throws severe.security.SecurityException;
	public Permission[] getPermissions(VersionID vid, UserID uid);
}
