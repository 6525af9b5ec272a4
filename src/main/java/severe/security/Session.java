package severe.security;

/**
 * <b>Session:</b>
 */

public interface Session {

	/**
	 * <b>sid:</b>
	 * Restituisce l'ID della Sessione
	 */
	public SessionID sid();
	/**
	 * <b>uid:</b>
	 * Restituisce l' ID utente appropriato
	 */
	public UserID uid();
	
}
