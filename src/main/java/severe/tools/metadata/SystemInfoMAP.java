/*
 * Copies a fixed set of operating-system and JVM properties into the map through the parent class,
 * then adds the current time in milliseconds plus long-format date and time strings. Both init and
 * update write the time entries, so each update overwrites them with a newer reading.
 */
package severe.tools.metadata;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

public class SystemInfoMAP extends JavaPropertyMAP {
	
    /**
     * The parent's init skips keys missing from the system properties, so the map may hold fewer
     * than these seven.
     */
    static final String[] tab={"os.name", "os.arch", "os.arch.data.model", "java.version", "java.vm.name", "java.vm.vendor", "java.vm.version"};
    
    /**
     * Constructor
     */
    public SystemInfoMAP() {
	    super(tab,SystemInfoMAP.class.getSimpleName()+".");
    }

    /**
     * Update date related properties
     * (e.g: java.lang.System.currentTimeMillis()). Those dates are expressed
     * in the default timezone.
     */
    protected void _updateDate() {
    	
    	/* Get current time */
		long currentTimeMillis=System.currentTimeMillis();
		_myProperties.setProperty(_prefix+"system.currentTimeMillis", Long.toString(currentTimeMillis));

		Date date=new Date(currentTimeMillis);
    	// Formatting uses the default locale and timezone, so the same instant reads differently
    	// on other machines.
    	String currentDate=DateFormat.getDateInstance(DateFormat.LONG).format(date);
    	String currentTime=DateFormat.getTimeInstance(DateFormat.LONG).format(date);
   		_myProperties.setProperty(_prefix+"system.currentDate", currentDate);
   		_myProperties.setProperty(_prefix+"system.currentTime", currentTime);
    }

    /**
     * Construct the map
     */
    @Override
	public void init() {
    	super.init();
        _updateDate();
	}

    @Override
	public void update() {
    	super.update();
        _updateDate();
	}
    
	public static void main(String[] args) throws IOException{
  	    SystemInfoMAP si_map=new SystemInfoMAP();
        si_map.getProperties().storeToXML(System.out, si_map.getClass().getName());
	}

}
