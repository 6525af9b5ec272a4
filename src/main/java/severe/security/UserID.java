package severe.security;

import java.io.Serializable;

/**
 * <b>UserID:</b>
 * Restituisce il gruppo di utenti e l'id utente
 */

public interface UserID extends Serializable {

	/**
	 * The result may be empty. UserIDImpl's one-group constructor stores exactly one.
	 */
	public GroupID[] groups();
	
	public String userName();
	
}
