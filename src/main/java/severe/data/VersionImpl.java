package severe.data;

/**
 * Holds a version identifier and its content. The constructors without content start with a new
 * ContentImpl, and length delegates to whatever content is current.
 */
public class VersionImpl implements Version {

	protected VersionID _myVersionId;
	protected Content _myContent;
	
	
	public VersionImpl() {
		_myVersionId = null;
		_myContent = new ContentImpl();
	}
	
	
	public VersionImpl(VersionID vid) {
		_myVersionId = vid;
		_myContent = new ContentImpl();
	}


	/**
	 * Keeps the given content reference itself, so later changes made through c are seen here.
	 */
	public VersionImpl(VersionID vid, Content c) {
		_myVersionId = vid;
		_myContent = c;
	}
	

	// implements interface

	public VersionID versionId() {
		return _myVersionId;
	}

	
	public Content content() {
		return _myContent;
	}

	
	public void content(Content arg) {
		_myContent = arg;
	}


	public long length() {
	    return _myContent.length();
	}
	
}
