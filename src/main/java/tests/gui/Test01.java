/*
 * Runs an interactive JAAS login and prints who logged in. main takes the login configuration name
 * from the first argument, or falls back to "sample", and builds a LoginContext whose callbacks
 * are answered through dialog windows. It allows up to three login attempts and exits with status
 * -1 if all fail. After a success the same Subject goes to _who, which lists its principals and
 * its public and private credentials, and then to _X500toSevere, which turns each principal name
 * into SEVERE user and group identifiers.
 */
package tests.gui;

import com.sun.security.auth.callback.DialogCallbackHandler;

import java.security.Principal;
import java.util.Iterator;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import severe.security.GroupID;
import severe.security.GroupIDImpl;
import severe.security.UserID;
import severe.security.UserIDImpl;

public class Test01 {
	
	private static void _who(Subject s) {
		System.out.println("\nQui s'est authentifié ?");

        System.out.println("\nSet of Principals associated with this Subject:");
        for (Iterator<Principal> it = s.getPrincipals().iterator(); it.hasNext();) {
            Principal princ = it.next();
            System.out.println("- (" + princ.getClass().getName() + ") " + princ);
        }

        System.out.println("\nSet of public credentials held by this Subject:");
        for (Iterator<Object> it = s.getPublicCredentials().iterator(); it.hasNext();) {
            Object pubcred = it.next();
            System.out.println("- (" + pubcred.getClass().getName() + ") " + pubcred);
        }

        System.out.println("\nSet of private credentials held by this Subject:");
        for (Iterator<Object> it = s.getPrivateCredentials().iterator(); it.hasNext();) {
            Object privcred = it.next();
            System.out.println("- (" + privcred.getClass().getName() + ") " + privcred);
        }
    }
	
	
	/**
	 * Cuts the group from the text between "OU=" and the character before "O=", and the user from
	 * the text between "CN=" and the character before "OU=". The name must therefore hold CN, OU
	 * and O in that order, with one separator character before each. For "CN=u1,OU=g1,O=o1" the
	 * group is substring(9, 11) = "g1" and the user is substring(3, 5) = "u1".
	 */
	private static void _X500toSevere(Subject s) {
		Set<Principal> principals = s.getPrincipals();
		
		for (Iterator<Principal> it = principals.iterator(); it.hasNext(); ) {
			Principal princ = it.next();
			String princname = princ.getName();
			
			String groupname = princname.substring(
				princname.indexOf("OU=")+3,
				princname.indexOf("O=")-1);
			
			String username = princname.substring(
				princname.indexOf("CN=")+3,
				princname.indexOf("OU=")-1);
			
			GroupID gid = new GroupIDImpl(groupname);
			UserID uid = new UserIDImpl(username, gid);
			
			System.out.println("*** uid=" + uid + " (" + uid.groups()[0] + ")");
		}
	}
	
	public static void main(String[] args) {
		String config = "sample";
		
		if (args.length == 0) {
		    System.out.println("Use default config \"" + config + "\"");
		} else {
			config = args[0];
			System.out.println("Use config \"" + config + "\"");
		}
		
		LoginContext lc = null;
	    try {
			lc = new LoginContext(config, new DialogCallbackHandler());
		} catch (LoginException le) {
		    System.err.println("Cannot create LoginContext. "
			+ le.getMessage());
		    System.exit(-1);
		} catch (SecurityException se) {
		    System.err.println("Cannot create LoginContext. "
			+ se.getMessage());
		    System.exit(-1);
		}
		
		int i;
		// Up to three attempts. A success breaks out early, and each failure is reported and
		// followed by a three-second pause.
		for (i = 0; i < 3; i++) {
		    try {
			lc.login();
			break;
		    } catch (LoginException le) {
			System.err.println("Authentication failed:");
			System.err.println("  " + le.getMessage());
			try {
			    Thread.sleep(3000);
			} catch (Exception e) {
			    // ignore
			}
		    }
		}
		// i reaches 3 only when no attempt broke out of the loop, that is, when all three logins
		// failed.
		if (i == 3) {
		    System.out.println("Sorry");
		    System.exit(-1);
		}
		
		System.out.println("Authentication succeeded!");
		
		_who(lc.getSubject());
		_X500toSevere(lc.getSubject());
	}

}
