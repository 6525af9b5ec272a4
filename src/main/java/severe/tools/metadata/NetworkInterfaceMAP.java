/*
 * Gathers each network interface's name and, per address, its host name, textual address and
 * canonical host name into the inherited property map. The constructor extends the prefix and
 * fills the map once; update changes nothing, so the values stay as they were at construction.
 */
package severe.tools.metadata;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import severe.security.metadata.GenericMAP;

public class NetworkInterfaceMAP extends GenericMAP {

	public NetworkInterfaceMAP() {
		super();
		
		/* Add the class name to the prefix */
		_prefix+=NetworkInterfaceMAP.class.getSimpleName()+".";

		/* Initialize the MAP */
		init();
	}
	
	@Override
	public void init() {
		
		NetworkInterface  nif;
		
		try {
			
			/* For each nif */
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			// Interfaces are numbered in enumeration order and address numbering restarts at 0 for
			// each interface, giving keys such as prefix + "if1.addr0.hostAddress".
			for (int i=0;  interfaces.hasMoreElements();i++) {
				nif= interfaces.nextElement();
				_myProperties.put(_prefix+"if"+i+".name",nif.getName());
				
				/* For each nif's address */
				Enumeration<InetAddress> addresses=nif.getInetAddresses();
				for (int j=0;addresses.hasMoreElements(); j++) {
					InetAddress addr = addresses.nextElement();
					_myProperties.put(_prefix+"if"+i+".addr"+j+".hostName",addr.getHostName());
					_myProperties.put(_prefix+"if"+i+".addr"+j+".hostAddress",addr.getHostAddress());
					_myProperties.put(_prefix+"if"+i+".addr"+j+".canonicalHostName",addr.getCanonicalHostName());
				}
				
			}
			
		} catch (SocketException e) {
			// A failure to list the interfaces leaves only the entries already added.
			e.printStackTrace();
		}
		
	}


	@Override
	public void update() {
	}
	
	
	public static void main(String[] args) throws IOException{
  	    NetworkInterfaceMAP ni_map=new NetworkInterfaceMAP();
        ni_map.getProperties().storeToXML(System.out, ni_map.getClass().getName());
	}
}
