package severe.security.metadata;

import severe.security.Controller;

/**
 * Latest interface of a Metadata Monitor.
 */
public interface MetadataMonitor extends Controller {
	public void addMAP(MetadataAccessPoint map);    // Add a Metadata Access Point
	/**
	 * name is a fully qualified class name with a public no-argument constructor.
	 */
	public MetadataAccessPoint createMAP(String name);
}
