/*
 * Acts as an RMI client that looks up the remote SKAPI handle registered under the name SKAPI, the
 * name Server01 binds, and plays a fixed versioning scenario against it. main calls _initRMIClient
 * first, which stores the stub in the _skapi field from Common, and then _run, which works only
 * through that field. The scenario creates three groups and seven users, opens one session per
 * user, loads each group's demo license, builds version chains of several objects linked by
 * RelationshipUse bindings, prints Anna's view and closes every session.
 */
package tests.rmi;

import edrm.licensing.License;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import severe.data.LocalObject;
import severe.data.VersionID;
import severe.data.View;
import severe.security.GroupID;
import severe.security.InvalidSessionException;
import severe.security.SKAPI;
import severe.security.SessionID;
import severe.security.UserID;

import tests.allInOne.Common;

public class Client01v2 extends Common {

  /**
   * Registry coordinates used by _initRMIClient; REGISTRY_PORT is the standard RMI registry port
   * 1099.
   */
  static String _host = "localhost";
  static int    _port = Registry.REGISTRY_PORT;

  private static void _initRMIClient(String[] args) {

    // Stays null if getRegistry throws; the lookup below then fails with a NullPointerException
    // that is only printed, and _skapi keeps whatever value it had.
    Registry rmiregistry = null;

    // getRegistry only builds a local stub without contacting the host, so the message below is
    // printed even when nothing listens on the port; a connection problem shows up at the lookup.
    try {
      // liaison au registre RMI
      rmiregistry = LocateRegistry.getRegistry(_host, _port);
      System.out.println("[ RMI Registry found at "+_host+":"+_port+"]");
    }
    catch(Exception e) {
      e.printStackTrace();
    }

    try {
      // prise de contact avec le serveur et obtention d'un pointeur de travail
      _skapi = (SKAPI)(rmiregistry.lookup("SKAPI"));
    }
    catch(Exception e) { 
      e.printStackTrace();
    }

  }

  // procédure standard de test
  private static void _run() {
    // Every call goes through the remote stub, so any step may throw; the first exception skips
    // the rest of the scenario, including closing the sessions already opened.
    try {

      //
      // création des users
      //
      GroupID groupeA = _skapi.createGroup("groupe A");
      UserID uidAlice  = _skapi.createUser("Alice", groupeA);
      UserID uidAlfred = _skapi.createUser("Alfred", groupeA);
      UserID uidAnna   = _skapi.createUser("Anna", groupeA);
     
      GroupID groupeB = _skapi.createGroup("groupe B");
      UserID uidBob  = _skapi.createUser("Bob", groupeB);
      UserID uidBart = _skapi.createUser("Bart", groupeB);
     
      GroupID groupeC = _skapi.createGroup("groupe C");
      UserID uidCharly = _skapi.createUser("Charly", groupeC);
      UserID uidClark  = _skapi.createUser("Clark", groupeC);
      
      // ouverture d'une session par user
      SessionID alice  = _skapi.openSession(uidAlice);
      SessionID alfred = _skapi.openSession(uidAlfred);
      SessionID anna   = _skapi.openSession(uidAnna);
      SessionID bob    = _skapi.openSession(uidBob);
      SessionID bart   = _skapi.openSession(uidBart);
      SessionID charly = _skapi.openSession(uidCharly);
      SessionID clark  = _skapi.openSession(uidClark);

      // chargement des licences de démonstration (lues côté client, comme dans Test01)
      License licA = forgeDemoLicense("../rules-groupeA.xml");
      License licB = forgeDemoLicense("../rules-groupeB.xml");
      License licC = forgeDemoLicense("../rules-groupeC.xml");
      // Each group shares one License object: A goes to Alice, Alfred and Anna, B to Bob and Bart,
      // C to Charly and Clark, matching the groups they were created in.
      _skapi.loadLicense(alice, licA);
      _skapi.loadLicense(alfred, licA);
      _skapi.loadLicense(anna, licA);
      _skapi.loadLicense(bob, licB);
      _skapi.loadLicense(bart, licB);
      _skapi.loadLicense(charly, licC);
      _skapi.loadLicense(clark, licC);
      
      // création d'un objet par la méthode standard : checkout, write, checkin
      VersionID vidSpec0 = _skapi.createObject(anna, "specification");

      // permission de droits d'accès à ce document
      _skapi.grantFullAccess(vidSpec0, uidBob);

      // Bob is granted full access to Anna's first version just before he checks it out. Each
      // checkin returns a new VersionID, so the specification chain runs vidSpec0, vidSpec1 (Bob),
      // vidSpec2 (Alfred), vidSpec3 (Anna).
      LocalObject loSpec0 = _skapi.checkout(bob, vidSpec0);
      _contentWriteString(loSpec0, "modif de Bob");
      VersionID vidSpec1 = _skapi.checkin(bob, loSpec0);
      
      LocalObject loSpec1 = _skapi.checkout(alfred, vidSpec1);
      _contentWriteString(loSpec1, "modif d'Alfred");
      VersionID vidSpec2= _skapi.checkin(alfred, loSpec1);
     
      // création d'un objet par la méthode dérivée : enregistrement d'une relation de dérivation sur un objet existant
      VersionID vidLib0 = _skapi.createObject(bart, "library"); 
      // The relationship type is given by class name; in this and every later bindObjects call the
      // existing version is passed first and the newer object second.
      _skapi.bindObjects(bart, vidSpec1, vidLib0, "severe.data.RelationshipUse");

      // fabrication d'autres versions de cet objet : modification => nouvelle version
      LocalObject loLib0 = _skapi.checkout(bob, vidLib0);
      _contentWriteString(loLib0, "modif de Bob");
      VersionID vidLib1 = _skapi.checkin(bob, loLib0);

      VersionID vidProg0 = _skapi.createObject(alfred, "program");
      _skapi.bindObjects(alfred, vidSpec2, vidProg0, "severe.data.RelationshipUse");

      // The library chain runs vidLib0, vidLib1, vidLib2, all checked in by Bob, and vidLib2 is
      // then bound to vidSpec2 as well.
      LocalObject loLib1 = _skapi.checkout(bob, vidLib1);
      _contentWriteString(loLib1, "modif de Bob");
      VersionID vidLib2 = _skapi.checkin(bob, loLib1);
      _skapi.bindObjects(bob, vidSpec2, vidLib2, "severe.data.RelationshipUse");

      LocalObject loSpec2 = _skapi.checkout(anna, vidSpec2);
      _contentWriteString(loSpec2, "modif d'Anna");
      VersionID vidSpec3 = _skapi.checkin(anna, loSpec2);

      LocalObject loProg0 = _skapi.checkout(alice, vidProg0);
      _contentWriteString(loProg0, "modif d'Alice");
      VersionID vidProg1 = _skapi.checkin(alice, loProg0);

      VersionID vidRep0  = _skapi.createObject(charly, "report");
      // The report is bound to two versions, the last library version and Alice's program version
      // vidProg1.
      _skapi.bindObjects(charly, vidLib2, vidRep0, "severe.data.RelationshipUse");
      _skapi.bindObjects(charly, vidProg1, vidRep0, "severe.data.RelationshipUse");

      // vidProg1 is checked out twice, by Anna here and by Alice below, so two versions, vidProg2
      // and vidProg11, derive from the same parent.
      LocalObject loProg1a = _skapi.checkout(anna, vidProg1);
      _contentWriteString(loProg1a, "modif d'Anna");
      VersionID vidProg2 = _skapi.checkin(anna, loProg1a);
      _skapi.bindObjects(anna, vidSpec3, vidProg2, "severe.data.RelationshipUse");

      LocalObject loProg1b = _skapi.checkout(alice, vidProg1);
      _contentWriteString(loProg1b, "modif d'Alice");
      VersionID vidProg11 = _skapi.checkin(alice, loProg1b);

      LocalObject loProg11 = _skapi.checkout(alfred, vidProg11);
      _contentWriteString(loProg11, "modif d'Alfred");
      _skapi.checkin(alfred, loProg11);

      // 
      // construction et visualisation de la vue d'anna
      //
      System.out.println();
      System.out.println("--- user anna ---");
      // The view is built for Anna's session only after all the changes above.
      View vue = _skapi.buildView(anna);
      System.out.println(vue);

      // fermeture des sessions
      _skapi.closeSession(alice);
      _skapi.closeSession(alfred);
      _skapi.closeSession(anna);
      _skapi.closeSession(bob);
      _skapi.closeSession(bart);
      _skapi.closeSession(charly);
      _skapi.closeSession(clark);
    }
    catch (InvalidSessionException e) {
      e.printStackTrace();
    }
    catch (severe.security.SecurityException e) {
      e.printStackTrace();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }

  public static void main(String[] args) {

    _initRMIClient(args);
    _run();
  }
}
