/*
 * Resource event labelled "update" that records successor versions and optionally a local object
 * whose ids setVIDs later resolves into the event's version list.
 */
package severe.security.event;

import java.util.Hashtable;

import severe.data.CompoundLocalObject;
import severe.data.LocalObject;
import severe.data.SingleLocalObject;
import severe.data.VersionID;
import severe.security.ResourceEventImpl;
import severe.security.SessionID;

/**
 * Implements an update event.
 */
public class EventUpdate extends ResourceEventImpl {
    /**
     * Every constructor but the last sets a non-null array, either empty or with one successor;
     * the last stores the caller's array as given.
     */
    public VersionID  succs[];
    public LocalObject lo;
  
    public EventUpdate() {
        super();
        this.succs = new VersionID[0];
        this.lo = null;
    }
    public EventUpdate(SessionID s, VersionID vid) {
        super(s, vid);
        this.succs = new VersionID[0];
	this.lo = null;
    }
    public EventUpdate(SessionID s, VersionID[] vids) {
        super(s, vids);
        this.succs = new VersionID[0];
	this.lo = null;
    }
    public EventUpdate(SessionID s, LocalObject lo) {
        super(s, (VersionID)null);
        this.succs = new VersionID[0];
        this.lo = lo;
    }
    public EventUpdate(SessionID s, VersionID vid, VersionID succ) {
        super(s, vid);
        this.succs = new VersionID[1];
        this.succs[0] = succ;
	this.lo = null;
    }
    public EventUpdate(SessionID s, VersionID vids[], VersionID succs[]) {
        super(s, vids);
        this.succs = succs;
	this.lo = null;
    }

    /**
     * Replaces the inherited _vids from lo: one entry for a single object, or one per listed
     * object of a compound, each looked up by loid(); unknown ids give null entries, and any other
     * lo, null included, leaves _vids unchanged.
     */
    public void setVIDs(Hashtable<Long,VersionID> vids) {
	if (lo instanceof SingleLocalObject) {
	    this._vids = new VersionID[1];
	    _vids[0] = vids.get(((SingleLocalObject)lo).loid());
	} else if (lo instanceof CompoundLocalObject) {
	    SingleLocalObject[] lol = ((CompoundLocalObject)lo).objectList();
	    this._vids = new VersionID[lol.length];
	    for(int i=0; i<lol.length; i++) {
		_vids[i] = vids.get(lol[i].loid());
	    }
	}
    }
    
    public String eventName() {
		return "update";
    }
}
