/*
 * A group principal identified by its group name.
 */
package severe.security;

import java.io.Serializable;
import java.security.Principal;

public interface GroupID extends Principal, Serializable {

	public String groupName();
	
}
