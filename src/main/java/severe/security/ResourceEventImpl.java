package severe.security;

import severe.data.VersionID;

/**
 * Stores the session and a private copy of the version list. Subclasses supply eventName, which
 * toString shows together with the session and the first version.
 */
public abstract class ResourceEventImpl implements ResourceEvent {

	protected SessionID _sid;
	protected VersionID[] _vids;
	

	public ResourceEventImpl() {
		_sid = null;
		_vids = new VersionID[0];    // empty array
	}

	
	public ResourceEventImpl(SessionID s, VersionID v) {
		_sid = s;
		_vids = new VersionID[1];
		_vids[0] = v;
	}
	

	public ResourceEventImpl(SessionID s, VersionID[] vlist) {
		_sid = s;
		_vids = new VersionID[vlist.length];
		for (int i=0; i<vlist.length; i++)
		    _vids[i] = vlist[i];
	}


	// implements interface

	public SessionID sid() {
		return _sid;
	}


	/**
	 * Returns the first stored version; the single-version constructor puts it at index 0.
	 */
	public VersionID vid() {
		return _vids[0];
	}


	public VersionID[] vids() {
	    return _vids;
	}
	
	
	public String toString() {
		return eventName() +
                    "(" + sid() + "," + vid() + ")";
	}

	
}
