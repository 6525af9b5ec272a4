package severe.security.metadata;

import java.util.Properties;

/**
 * Latest interface of an Metadata Access Point.
 */
public interface MetadataAccessPoint {
	/**
	 * createMAP calls this before returning a new point.
	 */
	public void init();      // Initialize the MAP
	public void update();    // Update the properties
	public Properties getProperties();     // Returns a Properties object
	public String getProperty(String key);    // get a property
	public String getProperty(String key, String defaultValue);
}
