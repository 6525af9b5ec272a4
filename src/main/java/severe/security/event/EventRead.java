/*
 * Resource event labelled "read"; it adds no fields and only forwards its constructor arguments to
 * ResourceEventImpl.
 */
package severe.security.event;

import severe.data.VersionID;
import severe.security.ResourceEventImpl;
import severe.security.SessionID;

/**
 * Implements a read event.
 */
public class EventRead extends ResourceEventImpl {

    public EventRead() {
        super();
    }
    public EventRead(SessionID s, VersionID vid) {
        super(s, vid);
    }
    public EventRead(SessionID s, VersionID[] vids) {
        super(s, vids);
    }
    
    public String eventName() {
		return "read";
    }
}
