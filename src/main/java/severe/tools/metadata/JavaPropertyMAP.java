package severe.tools.metadata;

import java.util.Properties;

import severe.security.metadata.GenericMAP;

public abstract class JavaPropertyMAP extends GenericMAP {

	/** List of java System properties to put in the map */
	protected String[] _keyList;
	
	/**
	 * Default constructor
	 * @param tab list of java System properties we want
	 */
	protected JavaPropertyMAP(String[] tab) {
		// This constructor does not call init(), so a subclass using it has to call it.
		_keyList=tab;
	}
	
	/**
	 * Extended constructor. System variables will be prepended with prefix.
	 * @param tab list of java System properties we want
	 * @param str prefix
	 */
	protected JavaPropertyMAP(String[] tab, String str) {
		// str is appended to the inherited prefix, and every key is stored as that prefix plus the
		// property name.
		this(tab);
		
		/* Add the user string to the prefix */
		_prefix+=str;
		
		/* Initialize the MAP */
		init();
	  
	}
	

	@Override
	public void init() {
		
		/* Get Java system properties */
		Properties temp=System.getProperties();
		
    	/* Add them to the internal Properties object */
		for (String key:_keyList) {
			Object value=temp.get(key);
			// Properties missing from this JVM are skipped.
			if (value!=null)
				_myProperties.put(_prefix+key,value);
		}
		
	}

	/**
	 * Values are read once in init() and never refreshed.
	 */
	@Override
	public void update() {
	}
}
