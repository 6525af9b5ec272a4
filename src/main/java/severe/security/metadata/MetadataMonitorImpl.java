/*
 * Controller that stamps metadata onto new versions. Metadata access points are created by class
 * name through createMAP and registered with addMAP. When logEvent sees a create, update or
 * delete, it merges the properties of all registered points and copies three fixed date, time and
 * user keys onto the affected VersionID. The other Controller hooks do nothing.
 */
package severe.security.metadata;

import edrm.licensing.License;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Properties;
import java.util.Vector;

import severe.data.VersionID;
import severe.data.View;
import severe.security.ResourceEvent;
import severe.security.SecurityKernel;
import severe.security.UserID;
import severe.security.event.EventCreate;
import severe.security.event.EventDelete;
import severe.security.event.EventUpdate;

/**
 * Metadata Monitor Implementation.
 */
public class MetadataMonitorImpl implements MetadataMonitor {
	private Vector<MetadataAccessPoint> _mapList;
	
    public MetadataMonitorImpl() {
    	_mapList = new Vector<MetadataAccessPoint>();
    }

    /**
     * The kernel argument is ignored.
     */
    public MetadataMonitorImpl(SecurityKernel sk) {
    	this();
    }

    /**
     * Merges in registration order, so a key present in several points keeps the value of the last
     * one added.
     */
    private Properties _getProperties() {
    	Properties result = new Properties();
    	for(MetadataAccessPoint map : _mapList) {
    		result.putAll(map.getProperties());
    	}
    	return result;
    }
    
    private void _updateVIDMetadata(VersionID vid) {
    	final String[] tab = {
    			"metadata.SystemInfoMAP.system.currentDate",
    			"metadata.SystemInfoMAP.system.currentTime",
    			"metadata.UserInfoMAP.user.name"
    	};
        // Merged once per call, so an update with two successors merges all points twice.
        Properties props = _getProperties();
        String value;
        for(String key: tab) {
        	// Keys absent from every point are skipped, leaving any existing value on the version
        	// untouched.
        	if ((value = props.getProperty(key)) != null) {
        		vid.getProperties().setProperty(key, value);
        	}
        }
    }
    
    public void addMAP(MetadataAccessPoint map) {
    	if (map != null)
    		_mapList.add(map);
    }
    
    public MetadataAccessPoint createMAP(String name) {
    	try {
    		Class<?> mapClass = Class.forName(name);
    		// Requires a public no-argument constructor; the new point is initialised before being
    		// returned.
    		Constructor mapCons = mapClass.getConstructor(new Class<?>[0]);
        	MetadataAccessPoint result = (MetadataAccessPoint) mapCons.newInstance();
        	result.init();
    		return result;
    	} catch (Exception e) {
    		// Any failure, such as an unknown class or one not implementing MetadataAccessPoint,
    		// is printed and yields null, which addMAP then ignores.
    		e.printStackTrace();
    		return null;
    	}
    	
    }
    
    // Controller Support:
	public void checkEvent(ResourceEvent ev) throws severe.security.SecurityException {}
	/**
	 * Stamps new versions: the created one, every update successor, and a delete's successor if
	 * the event has one. Reads, renames and other events are ignored.
	 */
	public void logEvent(ResourceEvent ev) {
		if (ev instanceof EventCreate) {
            EventCreate cev = (EventCreate) ev;
    		_updateVIDMetadata(cev.vid());
		} else if (ev instanceof EventUpdate) {
            EventUpdate uev = (EventUpdate) ev;
            for(VersionID vid : uev.succs) {
            	_updateVIDMetadata(vid);
            }
		} else if (ev instanceof EventDelete) {
            EventDelete dev = (EventDelete) ev;
            if (dev.succ != null)
                _updateVIDMetadata(dev.succ);
		}
	}
	public View filterView(UserID uid, View v) {return v;}
	public void setBuildViewDebuggingOptions(short debugLevel) {}
	public void loadLicense(UserID uid, License lic) {}
	public void loadLicense(UserID uid, License lic, String licServer) {}
	public void unloadLicense(UserID uid) {}
	public void grantFullAccess(VersionID vid, UserID uid) {}
	public void shutdown() {}
    // End Controller Support
	
	// ------------
	// Test & Demo:
	public static void main(String[] args) throws IOException {
		// Prints the merged properties of the registered points as XML, using the monitor's class
		// name as the comment.
		MetadataMonitor mm = new MetadataMonitorImpl();
		mm.addMAP(mm.createMAP("severe.tools.metadata.SystemInfoMAP"));
		mm.addMAP(mm.createMAP("severe.tools.metadata.UserInfoMAP"));
		mm.addMAP(mm.createMAP("severe.tools.metadata.NetworkInterfaceMAP"));
		((MetadataMonitorImpl)mm)._getProperties().storeToXML(System.out, mm.getClass().getName());
		
	}
}
