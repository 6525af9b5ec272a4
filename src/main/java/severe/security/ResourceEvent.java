/*
 * A named request made in a session against one or more versions.
 */
package severe.security;

import severe.data.VersionID;

public interface ResourceEvent {

	public SessionID sid();
	public VersionID vid();    // optional
	public VersionID[] vids();    // for graph/list checkout/checkin
	public String eventName();
	
}
