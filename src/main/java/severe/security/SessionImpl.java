/*
 * Pairs a session identifier with the user it was opened for, and both stay null under the
 * no-argument constructor.
 */
package severe.security;

/**
 * <b>SessionImpl:</b>
 */

public class SessionImpl implements Session {

	// attributes
	protected SessionID _mySessionID = null;
	protected UserID _myUserID = null;
	
	// methods
	public SessionImpl() {}
	
	public SessionImpl(SessionID sid, UserID uid) {
		this();
		_mySessionID = sid;
		_myUserID = uid;
	}
	
	@Override
	public SessionID sid() {
		return _mySessionID;
	}
	
	@Override
	public UserID uid() {
		return _myUserID;
	}
	
}
