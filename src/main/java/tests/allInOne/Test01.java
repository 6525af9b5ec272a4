/*
 * Runs a scripted versioning scenario on the shared API. It creates three groups of users, opens a
 * session for each user and loads one rule-file license per group. It then chains create,
 * checkout, write, checkin and bind calls so that the specification, library, program and report
 * objects gain version histories. One of these is a branch, where program1 is checked out twice.
 * At the end it prints Anna's view and closes every session. `main` calls `_initServer` first
 * because `_run` depends on `_skapi`.
 */
package tests.allInOne;

import edrm.licensing.License;

import severe.data.LocalObject;
import severe.data.VersionID;
import severe.data.View;
import severe.security.GroupID;
import severe.security.InvalidSessionException;
import severe.security.SessionID;
import severe.security.UserID;

public class Test01 extends Common {
  private static void _run() {
    try {
      /*
        | GroupeA:                GroupeB:                GroupeC:
        |   Alice (LicenseA)      Bob (LicenseB)          Charly (LicenseC)
        |   Alfred (LicenseA)     Bart (LicenseB)         Clark (LicenseC)
        |   Anna (LicenseA)
      */
      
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
      
      SessionID alice = _skapi.openSession(uidAlice);
      SessionID alfred = _skapi.openSession(uidAlfred);
      SessionID anna = _skapi.openSession(uidAnna);
      SessionID bob = _skapi.openSession(uidBob);
      SessionID bart = _skapi.openSession(uidBart);
      SessionID charly = _skapi.openSession(uidCharly);
      SessionID clark = _skapi.openSession(uidClark);
      
      // These paths are resolved against the working directory, not the config path. A missing
      // file gives a license without rules, since `forgeDemoLicense` only prints the error. Every
      // member of a group receives the same `License` instance.
      License licA = forgeDemoLicense("../rules-groupeA.xml");
      License licB = forgeDemoLicense("../rules-groupeB.xml");
      License licC = forgeDemoLicense("../rules-groupeC.xml");
      _skapi.loadLicense(alice, licA);
      _skapi.loadLicense(alfred, licA);
      _skapi.loadLicense(anna, licA);
      _skapi.loadLicense(bob, licB);
      _skapi.loadLicense(bart, licB);
      _skapi.loadLicense(charly, licC);
      _skapi.loadLicense(clark, licC);
      
      // - crée specification
      VersionID vidSpec0 = _skapi.createObject(anna, "specification");
      // Anna created the object, and Bob is granted full access before he is the one who checks it
      // out.
      _skapi.grantFullAccess(vidSpec0, uidBob);
	  
      // - checkout -> specification0
      LocalObject loSpec0 = _skapi.checkout(bob, vidSpec0);
      _contentWriteString(loSpec0, "modif spec de Bob 1");

      // - checkin -> specification1
      VersionID vidSpec1 = _skapi.checkin(bob, loSpec0);
            
      // - checkout -> specification1
      LocalObject loSpec1 = _skapi.checkout(alfred, vidSpec1);
      _contentWriteString(loSpec1, "modif spec d'Alfred 1");
      
      // - checkin -> specification2
      VersionID vidSpec2 = _skapi.checkin(alfred, loSpec1);

      // - crée library:bindTo(specification1)
      VersionID vidLib0 = _skapi.createObject(bart, "library");
      // Bart binds the new library to vidSpec1, even though vidSpec2 already exists. The
      // relationship kind is passed as a class name string.
      _skapi.bindObjects(bart, vidSpec1, vidLib0,
			 "severe.data.RelationshipUse");
      
      // - checkout -> library0
      LocalObject loLib0 = _skapi.checkout(bob, vidLib0);
      _contentWriteString(loLib0, "modif lib de Bob 1");

      // - checkin -> library1
      VersionID vidLib1 = _skapi.checkin(bob, loLib0);
            
      // - crée program:bindTo(specification2)
      VersionID vidProg0 = _skapi.createObject(alfred, "program");
      _skapi.bindObjects(alfred, vidSpec2, vidProg0,
			 "severe.data.RelationshipUse");

      // - checkout -> library1
      LocalObject loLib1 = _skapi.checkout(bob, vidLib1);
      _contentWriteString(loLib1, "modif lib de Bob 2");

      // - checkin -> library2
      VersionID vidLib2 = _skapi.checkin(bob, loLib1);
            
      // - bind library2 to specification2
      _skapi.bindObjects(bob, vidSpec2, vidLib2,
			 "severe.data.RelationshipUse");

      // - checkout -> specification2
      LocalObject loSpec2 = _skapi.checkout(anna, vidSpec2);
      _contentWriteString(loSpec2, "modif spec d'Anna 1");
      
      // - checkin -> specification3
      VersionID vidSpec3 = _skapi.checkin(anna, loSpec2);
            
      // - checkout -> program0
      LocalObject loProg0 = _skapi.checkout(alice, vidProg0);
      _contentWriteString(loProg0, "modif prog d'Alice 1");
      
      // - checkin -> program1
      VersionID vidProg1 = _skapi.checkin(alice, loProg0);

      // - crée report:bindTo(library2, program1)
      VersionID vidRep0 = _skapi.createObject(charly, "report");
      // The report is bound twice, once to library2 and once to program1, so it depends on two
      // objects.
      _skapi.bindObjects(charly, vidLib2, vidRep0,
			 "severe.data.RelationshipUse");
      _skapi.bindObjects(charly, vidProg1, vidRep0,
			 "severe.data.RelationshipUse");

      // - checkout -> program1
      LocalObject loProg1a = _skapi.checkout(anna, vidProg1);
      _contentWriteString(loProg1a, "modif prog d'Anna 1");
            
      // - checkin -> program2
      VersionID vidProg2 = _skapi.checkin(anna, loProg1a);

      // - bind program2 to specification3
      _skapi.bindObjects(anna, vidSpec3, vidProg2,
			 "severe.data.RelationshipUse");

      // - checkout -> program1
      LocalObject loProg1b = _skapi.checkout(alice, vidProg1);
      _contentWriteString(loProg1b, "modif prog d'Alice 2");
            
      // - checkin -> program11
      VersionID vidProg11 = _skapi.checkin(alice, loProg1b);

      // - checkout -> program11
      LocalObject loProg11 = _skapi.checkout(alfred, vidProg11);
      _contentWriteString(loProg11, "modif prog d'Alfred 1");
            
      // - checkin -> program12
      _skapi.checkin(alfred, loProg11);
      
      System.out.println();

      System.out.println("--- user anna ---");
      // The view is built for Anna's session and printed with its `toString`.
      View vue = _skapi.buildView(anna);
      System.out.println(vue);

      // All seven sessions are closed in the same order they were opened.
      _skapi.closeSession(alice);
      _skapi.closeSession(alfred);
      _skapi.closeSession(anna);
      _skapi.closeSession(bob);
      _skapi.closeSession(bart);
      _skapi.closeSession(charly);
      _skapi.closeSession(clark);

      System.out.println("--- end ---");
    } catch (InvalidSessionException e) {
      e.printStackTrace();
    } catch (severe.security.SecurityException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void main(String[] args) {
    _initServer(args);
    _run();
  }
}
