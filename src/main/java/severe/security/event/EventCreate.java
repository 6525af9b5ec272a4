/*
 * Resource event labelled "create" that can also carry a name for the created resource.
 */
package severe.security.event;

import severe.data.VersionID;
import severe.security.ResourceEventImpl;
import severe.security.SessionID;

/**
 * Implements a create event.
 */
public class EventCreate extends ResourceEventImpl {
    public String  name;
  
    public EventCreate() {
        super();
        this.name = null;
    }
    public EventCreate(SessionID s, VersionID vid) {
        super(s, vid);
        this.name = null;
    }
    public EventCreate(SessionID s, VersionID[] vids) {
        super(s, vids);
    }
    public EventCreate(SessionID s, String name) {
        // The cast picks the single-VersionID superclass constructor; a bare null would be
        // ambiguous with the array one.
        super(s, (VersionID)null);
        this.name = name;
    }
    public EventCreate(SessionID s, VersionID vid, String name) {
        super(s, vid);
        this.name = name;
    }
    
    public String eventName() {
		return "create";
    }
}
