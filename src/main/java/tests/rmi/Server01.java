/*
 * Starts an RMI registry inside this JVM, creates the server through _initServer from Common and
 * binds the resulting _skapi object under the name SKAPI that the clients look up. A shutdown hook
 * calls _skapi.shutdown() when the JVM exits. main returns right after adding the hook, while the
 * exported registry keeps the JVM running.
 */
package tests.rmi;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import tests.allInOne.Common;

public class Server01 extends Common {

  static int _port = Registry.REGISTRY_PORT;

  public static void main(String[] args) {

    Registry rmiregistry = null;

    try {
      // création du registre RMI
      rmiregistry = LocateRegistry.createRegistry(_port);
      System.out.println("[ RMI Registry - listening on port "+_port+"]");
    }
    catch(Exception e) {
      e.printStackTrace();
      // Without a registry nothing else is attempted.
      return;
    }

    // rebind replaces any existing binding of the same name; a failure here is only printed, and
    // the hook below is still added.
    try {
        // création du serveur RMI
      _initServer(args);

      // enregistrement du serveur dans le registre RMI
      rmiregistry.rebind("SKAPI", _skapi);
      System.out.println("[ SKAPI - registered ]");

    }
    catch(Exception e) {
      e.printStackTrace();
    }

    // The hook runs on a normal exit or an interrupt such as Ctrl-C, not on a forced kill.
    Runtime.getRuntime().addShutdownHook(
        new Thread() {
          public void run() {
            System.out.println("Running Shutdown Hook...");
            try {
              _skapi.shutdown();
            }
            catch (RemoteException e) {
              e.printStackTrace();
            }
            System.out.println("[ SKAPI - down ]");
          }
        }
    );
    System.out.println("Added a Shutdown Hook to the JVM");
    System.out.println("Server running...");
  }

}
