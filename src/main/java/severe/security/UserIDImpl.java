/*
 * Identifies a user by name plus a group array, but equality and hashing use only the name, so
 * groups never affect comparisons.
 */
package severe.security;

public class UserIDImpl implements UserID {

	private static final long serialVersionUID = 1L;
	protected String _myUserName = "unknown";
	protected GroupID[] _myGroups = new GroupID[0];
	
	public UserIDImpl() {}
	
	public UserIDImpl(String name) {
		this();
		_myUserName = name;
	}
	
	public UserIDImpl(String name, GroupID gid) {
		this(name);
		_myGroups = new GroupID[1];
		_myGroups[0] = gid;
	}
	
	/**
	 * Copies just the first group, and throws ArrayIndexOutOfBoundsException if the source has
	 * none, as with a default-constructed instance.
	 */
	public UserIDImpl(UserID uid) {
		this(uid.userName(),uid.groups()[0]);
	}

	@Override
	public GroupID[] groups() {
		// Returns the internal array itself, so a caller's changes to it show here.
		return _myGroups;
	}

	@Override
	public String userName() {
		return _myUserName;
	}

	@Override
	public String toString() {
		return userName();
	}

	@Override
	public boolean equals(Object obj) {
		boolean result;
		if (obj instanceof UserID) {
			UserID uid = (UserID) obj;
			result = userName().equals(uid.userName());
		} else result = false;
		return result;
	}
	
	@Override
	public int hashCode() {
		return userName().hashCode();
	}

}
