/*
 * The central contract behind the remote API. It manages users, groups and sessions, builds
 * per-session views of versions, runs resource events against the repository, and creates the
 * repository, controller and monitoring components. Session-bound calls identify the caller by
 * SessionID. performAction returns Object, and SKAPIImpl casts it to VersionID for create,
 * LocalObject for read and VersionID[] for update.
 */
package severe.security;

import edrm.licensing.License;

import severe.data.Repository;
import severe.data.VersionID;
import severe.data.View;
import severe.security.context.ContextManager;

public interface SecurityKernel {
    
    // system management
    public void shutdown();

	// user/group management
	public GroupID createGroup(String name);
	public UserID createUser(String name, GroupID group);
	public GroupID GIDbyName(String name);
	public UserID UIDbyName(String name);
    public GroupID[] groups();
    public UserID[] users();
    
    // session management
    public SessionID openSession(UserID uid);
    public void closeSession(SessionID sid) throws InvalidSessionException;
    public UserID UIDbySID(SessionID sid) throws InvalidSessionException;

	// controller management
    public void addController(Controller ctrl);

	// access to the data view 
    public View buildView(SessionID sid);
    /**
     * Used by SKAPIImpl.checkoutGraph, where the returned view's versions become the list read in
     * one checkout.
     */
    public View buildViewFromRoot(SessionID sid, VersionID vid);
    /**
     * Builds a view from an explicit version list rather than a single root.
     */
    public View buildViewFromList(SessionID sid, VersionID[] vids);

    //  data view (structural & semantic) management
    public void bindObjects(SessionID sid, VersionID vidfrom, VersionID vidto, String reltype) 
        throws InvalidSessionException, SecurityException;
    public void unbindObjects(SessionID sid, VersionID vidfrom, VersionID vidto, String reltype) 
        throws InvalidSessionException, SecurityException;
    public long length(SessionID sid, VersionID vid) 
        throws InvalidSessionException, SecurityException;

	// access to the repository
	public Object performAction(ResourceEvent event) 
	    throws InvalidSessionException, SecurityException;
	public VersionID[] getPath(VersionID vid, String relType);

    // components generation
    public Repository createRepository(String name);
    public Controller createController(String name);
    public void generateRepository();
    public void generateAccessController();
    public void generateMetadataMonitor();
    public void generateContextManager();
    public ContextManager getContextManager();
    
    // view building debugging
    public void setBuildViewDebuggingOptions(short options);

    // access rights
    public void grantFullAccess(VersionID vid, UserID uid);


    // licensing

    public void loadLicense(SessionID sid, License lic);

    /**
     * This form also takes a class name, which SKAPIImpl passes through unchanged.
     */
    public void loadLicense(SessionID sid, License lic, String pdpClassName);

    public void unloadLicense(SessionID sid);


}
