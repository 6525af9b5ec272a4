package severe.security.metadata;

import java.util.Properties;

/**
 * Base of the Metadata Access Points: their properties, keyed by a prefix starting as
 * "metadata." to which each point adds its own name.
 */
public abstract class GenericMAP implements MetadataAccessPoint {

	/** Prefix of every key of this point */
	protected String _prefix = "metadata.";

	/** The properties of this point */
	protected Properties _myProperties = new Properties();

	public Properties getProperties() {
		return _myProperties;
	}

	public String getProperty(String key) {
		return _myProperties.getProperty(key);
	}

	public String getProperty(String key, String defaultValue) {
		return _myProperties.getProperty(key, defaultValue);
	}
}
