/*
 * Resource event labelled "rename" that can carry a successor version;
 * MetadataMonitorImpl.logEvent does not handle renames.
 */
package severe.security.event;

import severe.data.VersionID;
import severe.security.ResourceEventImpl;
import severe.security.SessionID;

/**
 * Implements a rename event.
 */
public class EventRename extends ResourceEventImpl {
    /**
     * Null unless the three-argument constructor supplies it, so code reading it must check for
     * null.
     */
    public VersionID  succ;
  
    public EventRename() {
        super();
        this.succ = null;
    }
    public EventRename(SessionID s, VersionID vid) {
        super(s, vid);
        this.succ = null;
    }
    public EventRename(SessionID s, VersionID[] vids) {
        super(s, vids);
    }
    public EventRename(SessionID s, VersionID vid, VersionID succ) {
        super(s, vid);
        this.succ = succ;
    }
    
    public String eventName() {
		return "rename";
    }
}
