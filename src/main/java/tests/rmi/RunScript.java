/*
 * Connects to the RMI registry on the local host and evaluates a JavaScript resource with the
 * remote SKAPI stub available to it as _skapi. The constructor performs the lookup and stores the
 * stub in the static _skapi field from Common, so run is called on an already built instance. main
 * passes its first argument as the script resource name.
 */
package tests.rmi;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import severe.security.SKAPI;

import tests.allInOne.Common;

public class RunScript extends Common {

  static String _host = "localhost";
  static int    _port = Registry.REGISTRY_PORT;

  public RunScript() {
    this(new String[0]);
  }

  public RunScript(String[] args) {
    _initRMIClient(args);
  }
  
  private static void _initRMIClient(String[] args) {

    Registry rmiregistry = null;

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

  public void run(String filename) throws Exception {

    ScriptEngineManager engineMgr = new ScriptEngineManager();
    // getEngineByName returns null when no engine is registered under this name.
    ScriptEngine engine = engineMgr.getEngineByName("ECMAScript");

    engine.put("_skapi", _skapi);

    // A name without a leading slash resolves relative to the tests/rmi package on the classpath.
    InputStream is = getClass().getResourceAsStream(filename);
    Reader reader = new InputStreamReader(is);

    engine.eval(reader);
  }

  public static void main(String[] args) {

    try {
      // An empty argument list ends in the same catch as any other failure, as a printed stack
      // trace.
      if (args.length==0)
        throw new IllegalArgumentException("usage: java RunScript <script_filename>");
      RunScript rs = new RunScript(args);
      rs.run(args[0]);
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
}
