/*
 * Loads a license file into a SEVERE kernel for a user authenticated by certificate. main derives
 * the configuration path from the package name and starts the server through _initServer. _init
 * then fills the server with three groups, seven users, per-group licenses and a history of shared
 * objects, and _run does the user's side. _run logs in once through the JAAS entry "mykeystore"
 * and pulls the X500PrivateCredential out of the resulting Subject. It then maps the certificate's
 * user name to a SEVERE user, opens a session, imports and loads the license, and prints the view
 * the kernel builds for that session.
 */
package tests.gui;

import com.sun.security.auth.callback.DialogCallbackHandler;

import edrm.licensing.License;
import edrm.licensing.LicenseFactory;

import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.security.auth.x500.X500Principal;
import javax.security.auth.x500.X500PrivateCredential;

import severe.data.LocalObject;
import severe.data.VersionID;
import severe.data.View;
import severe.security.GroupID;
import severe.security.InvalidSessionException;
import severe.security.SessionID;
import severe.security.UserID;
import severe.tools.auth.Tools;

import tests.allInOne.Common;

public class Test02 extends Common {

	
	/**
	 * Holds the Subject from the first login. _login fills it and _run later reads its principals,
	 * so _run relies on _getPrivateCredential having called _login first.
	 */
	private static Subject _subject = null;
		
	
	/**
	 * Each step uses values returned by earlier ones: sessions need the created users, and each
	 * checkout takes the version returned by a previous checkin. Any exception is printed and
	 * swallowed, so main goes on to _run even if setup stopped part way.
	 */
	private static void _init(String[] args) {
		try {
			System.out.println("--- init [start] ---");
			
			 // création des groupes
			GroupID groupeA = _skapi.createGroup("groupe A");   
			UserID uidAlice = _skapi.createUser("Alice", groupeA);
			UserID uidAlfred = _skapi.createUser("Alfred", groupeA);
			UserID uidAnna = _skapi.createUser("Anna", groupeA);
			
			GroupID groupeB = _skapi.createGroup("groupe B");
			UserID uidBob = _skapi.createUser("Bob", groupeB);
			UserID uidBart = _skapi.createUser("Bart", groupeB);
			
			GroupID groupeC = _skapi.createGroup("groupe C");
			UserID uidCharly = _skapi.createUser("Charly", groupeC);
			UserID uidClark = _skapi.createUser("Clark", groupeC);
	
			 // ouvertures de sessions
			SessionID alice = _skapi.openSession(uidAlice);
			SessionID alfred = _skapi.openSession(uidAlfred);
			SessionID anna = _skapi.openSession(uidAnna);
	
			SessionID bob = _skapi.openSession(uidBob);
			SessionID bart = _skapi.openSession(uidBart);
	
			SessionID charly = _skapi.openSession(uidCharly);
			SessionID clark = _skapi.openSession(uidClark);
			
			// licences
			License licA = forgeDemoLicense("../rules-groupeA.xml");
			// One license per group, each forged from a different rules file path. Users then
			// receive the license of their own group.
			License licB = forgeDemoLicense("../rules-groupeB.xml");
			License licC = forgeDemoLicense("../rules-groupeC.xml");
	
			// chargement des licences
			_skapi.loadLicense(alice, licA,
					"severe.security.accessControl.ACLBasedPDP");
			// The third argument names the access-control decision class the kernel uses for this
			// license. Every user here gets the ACL-based one.
			_skapi.loadLicense(alfred, licA,
					"severe.security.accessControl.ACLBasedPDP");
			_skapi.loadLicense(anna, licA,
					"severe.security.accessControl.ACLBasedPDP");
			_skapi.loadLicense(bob, licB,
					"severe.security.accessControl.ACLBasedPDP");
			_skapi.loadLicense(bart, licB,
					"severe.security.accessControl.ACLBasedPDP");
			_skapi.loadLicense(charly, licC,
					"severe.security.accessControl.ACLBasedPDP");
			_skapi.loadLicense(clark, licC,
					"severe.security.accessControl.ACLBasedPDP");
			
	
			 // dépôts d'objets (Anna)
			VersionID vidSpec0 = _skapi.createObject(anna, "specification");
	
			 // affectations des droits (Bob)
			_skapi.grantFullAccess(vidSpec0, uidBob);
	
			 // remplissage des objets + checkin (Bob) --- (Alfred)
			LocalObject loSpec0 = _skapi.checkout(bob, vidSpec0);
			_contentWriteString(loSpec0, "modif spec de Bob 1");

			// Each checkin returns a new VersionID that the next checkout uses, so the spec
			// history runs vidSpec0, vidSpec1, vidSpec2 and later vidSpec3.
			VersionID vidSpec1 = _skapi.checkin(bob, loSpec0);
			LocalObject loSpec1 = _skapi.checkout(alfred, vidSpec1); 
			_contentWriteString(loSpec1, "modif spec d'Alfred 1");
			
			VersionID vidSpec2 = _skapi.checkin(alfred, loSpec1);
	
			 // logique métier (Bart) --- (Bob) --- (Alfred) --- (Bob)
			VersionID vidLib0 = _skapi.createObject(bart, "library");
			// Links the spec version to the new library through a usage relationship given by its
			// class name.
			_skapi.bindObjects(bart, vidSpec1, vidLib0, "severe.data.RelationshipUse");
	
			LocalObject loLib0 = _skapi.checkout(bob, vidLib0);
			_contentWriteString(loLib0, "modif lib de Bob 1");

			VersionID vidLib1 = _skapi.checkin(bob, loLib0);
			VersionID vidProg0 = _skapi.createObject(alfred, "program");
			_skapi.bindObjects(alfred, vidSpec2, vidProg0, "severe.data.RelationshipUse");
	
			LocalObject loLib1 = _skapi.checkout(bob, vidLib1);
			_contentWriteString(loLib1, "modif lib de Bob 2");

			VersionID vidLib2 = _skapi.checkin(bob, loLib1);
			_skapi.bindObjects(bob, vidSpec2, vidLib2, "severe.data.RelationshipUse");
	
			 // programmation (Anna) --- (Alice) --- (Anna)
			LocalObject loSpec2 = _skapi.checkout(anna, vidSpec2);
			_contentWriteString(loSpec2, "modif spec d'Anna 1");

			VersionID vidSpec3 = _skapi.checkin(anna, loSpec2);
			LocalObject loProg0 = _skapi.checkout(alice, vidProg0);
			_contentWriteString(loProg0, "modif prog d'Alice 1");

			VersionID vidProg1 = _skapi.checkin(alice, loProg0);
	
			 // fabrication du rapport (Charly)
			VersionID vidRep0 = _skapi.createObject(charly, "report");
			_skapi.bindObjects(charly, vidLib2, vidRep0,
					"severe.data.RelationshipUse");
			_skapi.bindObjects(charly, vidProg1, vidRep0,
					"severe.data.RelationshipUse");
	
			 // nouvelles modifs (Anna) --- (Alice)
			LocalObject loProg1a = _skapi.checkout(anna, vidProg1);
			_contentWriteString(loProg1a, "modif prog d'Anna 1");

			VersionID vidProg2 = _skapi.checkin(anna, loProg1a);
			_skapi.bindObjects(anna, vidSpec3, vidProg2, "severe.data.RelationshipUse");
	
			// vidProg1 is checked out again after Anna already checked in vidProg2 from it, so
			// vidProg2 and vidProg11 both descend from vidProg1.
			LocalObject loProg1b = _skapi.checkout(alice, vidProg1);
			_contentWriteString(loProg1b, "modif prog d'Alice 2");

			VersionID vidProg11 = _skapi.checkin(alice, loProg1b);
	
			 // verrouillage d'un objet (Alfred)
			LocalObject loProg11 = _skapi.checkout(alfred, vidProg11);
			_contentWriteString(loProg11, "modif prog d'Alfred 1");
			_skapi.checkin(alfred, loProg11);
	
			// fermetures des sessions
			_skapi.closeSession(alice);
			// Every session opened in _init is closed here, so _run works through a session of its
			// own.
			_skapi.closeSession(alfred);
			_skapi.closeSession(anna);
	
			_skapi.closeSession(bob);
			_skapi.closeSession(bart);
	
			_skapi.closeSession(charly);
			_skapi.closeSession(clark);
	
			System.out.println("--- init [end] ---");
		} catch (InvalidSessionException e) {
			e.printStackTrace();
		} catch (severe.security.SecurityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the LoginContext and logs in only while _subject is null, and returns the cached
	 * Subject otherwise. Failing to create the context ends the process, while a failed login is
	 * only reported.
	 */
	private static Subject _login() {
		if (_subject == null) {
		    LoginContext lc = null;
		    try {
				lc = new LoginContext("mykeystore", new DialogCallbackHandler());
			} catch (LoginException le) {
			    System.err.println("Cannot create LoginContext. "
				+ le.getMessage());
			    System.exit(-1);
			} catch (SecurityException se) {
			    System.err.println("Cannot create LoginContext. "
				+ se.getMessage());
			    System.exit(-1);
			}
		
			    try {
				lc.login();
			    } catch (LoginException le) {
				System.err.println("Authentication failed:");
				System.err.println("  " + le.getMessage());
			    }
			
			_subject = lc.getSubject();
		}
		return _subject;
	}
	

	/**
	 * Goes through _login, which also leaves the Subject in _subject for the later principal
	 * lookup in _run.
	 */
	private static X500PrivateCredential _getPrivateCredential()
		throws SecurityException
	{
		return _getPrivateCredential(_login());
	}
	
	
	/**
	 * Subject.doAs runs the action with s bound to the current access control context. The action
	 * reads s back through Subject.getSubject and returns the first element of its private
	 * credential set. An empty set or a credential of another type makes run throw, and that is
	 * replaced by a SecurityException with a fixed message.
	 */
	private static X500PrivateCredential _getPrivateCredential(Subject s)
		throws SecurityException
	{
		return Subject.doAs(s,
			new PrivilegedAction<X500PrivateCredential>()
		{
			@Override
			public X500PrivateCredential run() {
				try {
					AccessControlContext acc = AccessController.getContext();
					Subject s = Subject.getSubject(acc);
					return (X500PrivateCredential)
						s.getPrivateCredentials().toArray()[0];
				} catch (Exception e) {
					throw new SecurityException(
							"Can't get private credential");
				}
			}
		});
	}

	
	private static void _run(String[] args) {
		
		try {
			System.out.println("--- run [start] ---");
		
			// Récupération des attributs utilisateur
			X500PrivateCredential pc = _getPrivateCredential();
		
	
			// Afficher les attributs utilisateur
			System.out.println("--- Informations utilisateur");
			//----------------------------------------
			X500Principal princ = pc.getCertificate().getSubjectX500Principal();
	
			// The Tools helpers read these fields from the certificate's subject name. The user
			// name is used below to find the matching SEVERE user.
			System.out.println("    - fullname  -> " + Tools.getFullName(princ));
			System.out.println("    - username  -> " + Tools.getUserName(princ));
			System.out.println("    - groupname -> " + Tools.getGroupName(princ));
			System.out.println("--- Ok");
			//----------------------------------------
		

				
			// Transformation X500 en userid/groupid SEVERE
			//--------------------------------------------------
			UserID uid = _skapi.UIDbyName(Tools.getUserName(princ));
			//--------------------------------------------------
	
	
			// Ouverture de session avec UserID
			SessionID sid = _skapi.openSession(uid);
	
		
			// Importation du fichier de licence
			//--------------------------------------------------
			String licenseFilename;
			// Without an argument, the file name comes from the first principal of the Subject
			// stored by _login, copied into an array of severe.tools.auth.X500Principal.
			if (args.length == 0) {
				// get filename from config
				licenseFilename =
				_subject.getPrincipals().toArray(
					new severe.tools.auth.X500Principal[0])[0].getLicenseFileName();
				
				
			} else {
				// get filename from args
				licenseFilename = args[0];
			}
				
			System.out.println("--- Importation de la licence " + licenseFilename);
			// The same private credential that identified the user is passed to the import.
			License lic = LicenseFactory.importLicence(licenseFilename, pc);
			System.out.println("--- Ok");
	
			// Chargement de la licence
			//----------------------------------------
			System.out.println("--- Chargement de la licence dans le SK");
			// Called without a decision class name, unlike the loadLicense calls in _init.
			_skapi.loadLicense(sid, lic);
			System.out.println("--- Ok");
		
			// Contruction de la vue
			System.out.println();
			System.out.println("--- view for user " + uid.userName() + " ---");
			View vue = _skapi.buildView(sid);
			
			// Affiche la vue stdout
			//--------------------------------------------------
			System.out.println(vue);
			//--------------------------------------------------
	
			System.out.println("--- run  [end] ---");
		} catch (Exception e) {
			// Any failure in the run prints the exception type, message and stack trace, then ends
			// the process with status -1.
			System.err.println("Error \"" + e.getClass().getName() + "\" : "
					+ e.getMessage());

			e.printStackTrace();
			System.exit(-1);
		}
	}
	
		
	public static void main(String[] args) {

		String sep = System.getProperty("file.separator");
		// With "/" as separator this yields "./tests/gui/", so severe.xml is looked up relative to
		// the working directory.
		String path = 
			"." + sep +
			Test02.class.getPackage().getName().replace('.', sep.charAt(0)) +
			sep;
		String fileName = path + "severe.xml";
	
		// The server is set up first, _init then populates it, and _run queries it for the
		// logged-in user.
		_initServer(fileName, args);
		_init(args);
		_run(args);
		
		
		System.out.println("\n--- Bye !!! ---\n");
	}
}
