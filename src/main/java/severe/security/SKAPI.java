package severe.security;

import edrm.licensing.License;

import java.rmi.Remote;
import java.rmi.RemoteException;

import severe.data.CompoundLocalObject;
import severe.data.LocalObject;
import severe.data.VersionID;
import severe.data.View;

public interface SKAPI extends Remote {

    /**
     * Shut down the security kernel
     */
    public void shutdown() throws RemoteException;

    /**
     * Create a new object in the underlying repository
     * and returns its associated version identifier 
     */
    public VersionID createObject(SessionID sid, String name) 
        throws RemoteException,
                InvalidSessionException,
                SecurityException;

    /**
     * Checkout an individual object (no navigation)
     */
    public LocalObject checkout(SessionID sid, VersionID vid) 
        throws RemoteException,
                InvalidSessionException,
                SecurityException;
    
    /**
     * Checkout a version graph, following relationships
     * located in the view resulting from the given root
     * version.
     */
    public LocalObject checkoutGraph(SessionID sid, VersionID vid)
        throws RemoteException,
            InvalidSessionException,
            SecurityException;

    /**
     * Checkout the list of objects referenced by the given list
     * of version IDs
     */
    public LocalObject checkoutList(SessionID sid, VersionID[] vids) 
        throws RemoteException,
            InvalidSessionException,
            SecurityException;

    /**
     * Checkin an individual object (no navigation)
     */
    public VersionID checkin(SessionID sid, LocalObject object) 
        throws RemoteException,
                InvalidSessionException,
                SecurityException;


    /**
     * Checkin a compound local object returned by a previous
     * call to checkoutGraph or checkoutList.
     */
    public VersionID[] checkin(SessionID sid, CompoundLocalObject compound) 
        throws RemoteException,
                InvalidSessionException,
                SecurityException;

    /**
     * Delete an individual object (no navigation)
     */
    public void deleteObject(SessionID sid, VersionID vid) 
        throws RemoteException,
                InvalidSessionException,
                SecurityException;

    /**
     * Binds two versions with the given relationship type
     */
    public void bindObjects(SessionID sid, VersionID vidfrom, VersionID vidto, String reltype) 
        throws RemoteException,
                InvalidSessionException,
                SecurityException;

    /**
     * Length of the given version
     */
    public long length(SessionID sid, VersionID vid) 
        throws RemoteException,
                InvalidSessionException,
                SecurityException;


    // interface to IAM functions

    public GroupID createGroup(String name) 
		throws RemoteException;
		
	public UserID createUser(String name, GroupID group) 
		throws RemoteException;

	public GroupID GIDbyName(String name) 
		throws RemoteException;

	public UserID UIDbyName(String name) 
		throws RemoteException;

    public SessionID openSession(UserID uid) 
        throws RemoteException;
    

    public void closeSession(SessionID sid) 
        throws RemoteException, InvalidSessionException;


	// access to the data view 

    public View buildView(SessionID sid) 
        throws RemoteException;


    // access rights
    // grants the given user full access to an existing object
    public void grantFullAccess(VersionID vid, UserID uid) 
        throws RemoteException;


    public void grantFullAccess(VersionID[] vids, UserID uid) 
        throws RemoteException;


    // licensing

    public void loadLicense(SessionID sid, License lic) 
        throws RemoteException;

    public void loadLicense(SessionID sid, License lic, String pdpClassName) 
        throws RemoteException;

    public void unloadLicense(SessionID sid) 
        throws RemoteException;


}
