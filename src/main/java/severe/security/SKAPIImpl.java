package severe.security;

import edrm.licensing.License;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import severe.data.CompoundLocalObject;
import severe.data.LocalObject;
import severe.data.VersionID;
import severe.data.View;
import severe.security.event.EventCreate;
import severe.security.event.EventDelete;
import severe.security.event.EventRead;
import severe.security.event.EventUpdate;
import severe.tools.util.Logger;

/**
 * Serves the remote API by forwarding every call to one SecurityKernel. Data operations become
 * resource events (create, read, update, delete) that are handed to performAction, whose untyped
 * result is cast to the type each method returns. The other calls, covering binding, length,
 * users, groups, sessions, views, access rights and licenses, pass straight through to the
 * matching kernel method. Extending UnicastRemoteObject exports the object for RMI when it is
 * constructed, which is why each constructor can throw RemoteException.
 */
public class SKAPIImpl extends UnicastRemoteObject implements SKAPI {

    // generated serial ID
    private static final long serialVersionUID = 1L;

    /**
     * Set only by the constructors; the no-argument one passes null.
     */
    protected SecurityKernel _sk;


    public SKAPIImpl() throws RemoteException {
        this(null);
    }
    
    public SKAPIImpl(SecurityKernel sk) throws RemoteException {
        _sk = sk;
    }


    public void shutdown() throws RemoteException {
        _sk.shutdown();
    }
    

    public VersionID createObject(SessionID sid, String name) 
            throws RemoteException,
                    InvalidSessionException,
                    SecurityException {
        // The create event carries the name, and the kernel's result is cast to the new object's
        // VersionID.
        ResourceEvent ev = new EventCreate(sid, name);
        return (VersionID)_sk.performAction(ev);
    }
    

    public LocalObject checkout(SessionID sid, VersionID vid) 
            throws RemoteException,
                    InvalidSessionException,
                    SecurityException {
        ResourceEvent ev = new EventRead(sid, vid);
        // A single-version read event; the result is cast to LocalObject.
        return (LocalObject)_sk.performAction(ev);
    }
    

    public LocalObject checkoutGraph(SessionID sid, VersionID vid) 
            throws RemoteException,
                    InvalidSessionException,
                    SecurityException {
        // Works in two steps: the kernel first builds the view reachable from vid for this
        // session, then all of its versions are read in one multi-version event, so the graph is
        // fetched as a single checkout.
        View v = _sk.buildViewFromRoot(sid, vid);
        VersionID[] vids = v.versions();
        // Logs how many versions the view holds before reading them.
        Logger.print("la vue contient " + vids.length + " versions");
        
        ResourceEvent ev = new EventRead(sid, vids);
        return (LocalObject)_sk.performAction(ev);
    }
    

    public LocalObject checkoutList(SessionID sid, VersionID[] vids) 
            throws RemoteException,
                    InvalidSessionException,
                    SecurityException {
        ResourceEvent ev = new EventRead(sid, vids);
        return (LocalObject)_sk.performAction(ev);
    }
    

    public VersionID checkin(SessionID sid, LocalObject object) 
            throws RemoteException,
                    InvalidSessionException,
                    SecurityException {
        ResourceEvent ev = new EventUpdate(sid, object);
        // The kernel returns an array of version IDs for an update; the single-object form returns
        // its first entry.
        VersionID[] vids = (VersionID[])_sk.performAction(ev);
        return vids[0];
    }
    

    public VersionID[] checkin(SessionID sid, CompoundLocalObject compound) 
            throws RemoteException,
                    InvalidSessionException,
                    SecurityException {
        ResourceEvent ev = new EventUpdate(sid, compound);
        // Returns the kernel's array as it is.
        return (VersionID[])_sk.performAction(ev);
    }
    

    public void deleteObject(SessionID sid, VersionID vid) 
            throws RemoteException,
                    InvalidSessionException,
                    SecurityException {
        ResourceEvent ev = new EventDelete(sid, vid);
        // Any result is discarded; only the declared exceptions reach the caller.
        _sk.performAction(ev);
    }
    

    public void bindObjects(SessionID sid, VersionID vidfrom, VersionID vidto, String reltype) 
            throws RemoteException,
                    InvalidSessionException,
                    SecurityException {
        // Binding is not an event; it calls the kernel's dedicated method, which declares the same
        // two exceptions.
        _sk.bindObjects(sid, vidfrom, vidto, reltype);
    }


    public long length(SessionID sid, VersionID vid) 
            throws RemoteException,
                    InvalidSessionException,
                    SecurityException {
        return _sk.length(sid, vid);
    }


    // interface to IAM functions

    public GroupID createGroup(String name) 
		    throws RemoteException {
		// User, group and session management calls are plain delegations, with no event and no
		// session check here.
		return _sk.createGroup(name);
    }


	public UserID createUser(String name, GroupID group) 
		    throws RemoteException {
		return _sk.createUser(name, group);
    }


	public GroupID GIDbyName(String name) 
		    throws RemoteException {
		return _sk.GIDbyName(name);
    }
    

	public UserID UIDbyName(String name) 
		    throws RemoteException {
		return _sk.UIDbyName(name);
    }


    public SessionID openSession(UserID uid) 
        throws RemoteException {
        return _sk.openSession(uid);
    }

    public void closeSession(SessionID sid) 
        throws RemoteException, InvalidSessionException {
        _sk.closeSession(sid);
    }


	// access to the data view 


    public View buildView(SessionID sid) 
        throws RemoteException {
        return _sk.buildView(sid);
    }
    

    public void grantFullAccess(VersionID vid, UserID uid) 
        throws RemoteException {
        _sk.grantFullAccess(vid, uid);
    }
    

    public void grantFullAccess(VersionID[] vids, UserID uid) 
        throws RemoteException {
        // Grants each version in array order with a separate kernel call; an empty array grants
        // nothing.
        for (int i=0; i<vids.length; i++)
            _sk.grantFullAccess(vids[i], uid);
    }
    

    // licensing

    public void loadLicense(SessionID sid, License lic) 
        throws RemoteException {
        _sk.loadLicense(sid, lic);
    }

    public void loadLicense(SessionID sid, License lic, String pdpClassName) 
        throws RemoteException {
        _sk.loadLicense(sid, lic, pdpClassName);
    }

    public void unloadLicense(SessionID sid) 
        throws RemoteException {
        _sk.unloadLicense(sid);
    }
    
}
