/*
 * A component added to the security kernel that filters views per user, checks and logs resource
 * events, and holds per-user licenses. checkEvent refuses an event by throwing SecurityException.
 */
package severe.security;

import edrm.licensing.License;

import severe.data.VersionID;
import severe.data.View;

public interface Controller {

    public void shutdown();
    
    public View filterView(UserID uid, View v);


    public void checkEvent(ResourceEvent re) throws SecurityException;

    public void logEvent(ResourceEvent re);


    // licensing
    public void loadLicense(UserID uid, License lic);

    public void loadLicense(UserID uid, License lic, String pdpClassName);

    public void unloadLicense(UserID uid);
    
    
    public void setBuildViewDebuggingOptions(short options);


	public void grantFullAccess(VersionID vid, UserID uid);

}
