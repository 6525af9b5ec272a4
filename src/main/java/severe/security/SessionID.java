package severe.security;

import java.io.Serializable;

/**
 * <b>SessionID:</b>
 */

public interface SessionID extends Serializable {

	/**
	 * <b>sessionName:</b>
	 * Restituisce il nome della sessione
	 */
	public String sessionName();
	
}
