/*
 * Identifies a group by name alone: equals matches any GroupID with the same name, and hashCode
 * uses the name's hash. getName, toString and groupName all return that name, which defaults to
 * "unknown".
 */
package severe.security;

public class GroupIDImpl implements GroupID {

    // generated serial ID
    private static final long serialVersionUID = 1L;
    
	
	// instance variables
	protected String _myGroupName;


	public GroupIDImpl() {
		_myGroupName = "unknown";
	}
	
	
    public GroupIDImpl(String name) {
		_myGroupName = name;
	}


    /**
     * Copies only the name, so the copy equals gid.
     */
    public GroupIDImpl(GroupID gid) {
        _myGroupName = gid.groupName();
    }

    
    // implements interface
    public String groupName() {
		return _myGroupName;
	}


	public String toString() {
		return groupName();
	}


	public boolean equals(Object obj) {
		boolean result;
		if (obj instanceof GroupID) {
			GroupID gid = (GroupID)obj;
			result = groupName().equals(gid.groupName());
		}
		else result = false;
		return result;
	}


	public int hashCode() {
		return groupName().hashCode();
	}


    public String getName() {
    	return groupName();
    }


}
