/*
 * Wraps a session name string as a serializable identifier, so equality and hashing depend only on
 * the name and any SessionID with the same name matches as a map key.
 */
package severe.security;

/**
 * <b>SessionIDImpl:</b>
 */

public class SessionIDImpl implements SessionID {

	private static final long serialVersionUID = 1L;
	/**
	 * Stays "unknown" when the no-argument constructor is used.
	 */
	protected String _mySessionName = "unknown";
	
	public SessionIDImpl() {}
	
	public SessionIDImpl(String code) {
		this();
		_mySessionName = code;
	}
	
	@Override
	public String sessionName() {
		return _mySessionName;
	}
	
	@Override
	public String toString() {
		return sessionName();
	}

	@Override
	public boolean equals(Object obj) {
		boolean result;
		if (obj instanceof SessionID) {
			SessionID sid = (SessionID) obj;
			result = sessionName().equals(sid.sessionName());
		} else result = false;
		return result;
	}

	@Override
	public int hashCode() {
		return sessionName().hashCode();
	}
	
}
