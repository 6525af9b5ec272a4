/*
 * Resource event labelled "delete" that may name a successor version, which
 * MetadataMonitorImpl.logEvent stamps with metadata when present.
 */
package severe.security.event;

import severe.data.VersionID;
import severe.security.ResourceEventImpl;
import severe.security.SessionID;

/**
 * Implements a delete event.
 */
public class EventDelete extends ResourceEventImpl {
    /**
     * Null unless set by the three-argument constructor, so readers must check it before use.
     */
    public VersionID  succ;
  
    public EventDelete() {
        super();
        this.succ = null;
    }
    public EventDelete(SessionID s, VersionID vid) {
        super(s, vid);
        this.succ = null;
    }
    public EventDelete(SessionID s, VersionID[] vids) {
        super(s, vids);
    }
    public EventDelete(SessionID s, VersionID vid, VersionID succ) {
        super(s, vid);
        this.succ = succ;
    }
    
    public String eventName() {
		return "delete";
    }
}
