/*
 * Starts a security kernel and its API in this JVM from an XML config file, and keeps both in
 * static fields that the test subclasses share. `_initServer` loads the config, creates the
 * kernel, generates its components in a fixed order and wraps the kernel in `SKAPIImpl`. It then
 * registers a shutdown hook that shuts the API down. The other helpers read or write the content
 * of single local objects, and build licenses from rule XML files.
 */
package tests.allInOne;

import edrm.licensing.License;
import edrm.licensing.LicenseImpl;
import edrm.licensing.Rule;
import edrm.licensing.RuleFactory;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.Collection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import severe.data.LocalObject;
import severe.data.SingleLocalObject;
import severe.security.SKAPI;
import severe.security.SKAPIImpl;
import severe.security.SecurityKernel;
import severe.security.SecurityKernelImpl;
import severe.tools.util.Config;

public class Common {
  /**
   * Assigned by `_createSecurityKernel`, so it must be set before `_initSecurityKernel` or
   * `_createSKAPI` runs.
   */
  public static SecurityKernel _sk;
  /**
   * Stays null if the `SKAPIImpl` constructor throws `RemoteException`, because that exception is
   * only printed.
   */
  public static SKAPI _skapi;

  private static void _loadConfigFile(String fileName) {
    System.out.println("Reading config file \"" + fileName + "\"...");
    Config.loadFromXML(fileName);
    System.out.println("Ok");
    Config.dump();
    System.out.println();
  }

  private static void _createSecurityKernel(String[] args) {
    _sk = new SecurityKernelImpl();
  }

  private static void _initSecurityKernel() {
    // Each generate call runs on the kernel created just before, and every step logs one line once
    // it returns.
    _sk.generateRepository();
    System.out.println("[ SK - repository generated ]");
    _sk.generateMetadataMonitor();
    System.out.println("[ SK - metadata monitor generated ]");
    _sk.generateContextManager();
    System.out.println("[ SK - context manager generated ]");
    _sk.generateAccessController();
    System.out.println("[ SK - access control generated ]");
  }

  private static void _createSKAPI() {
    try {
      _skapi = new SKAPIImpl(_sk);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * The steps run strictly in order. Any exception skips the remaining steps and is printed, but
   * the shutdown hook is still added and "Server running..." is still printed.
   */
  protected static void _initServer(String fileName, String[] args) {
    try {
      _loadConfigFile(fileName);
      _createSecurityKernel(args);
      _initSecurityKernel();
      System.out.println("[ SK - ready ]");
      _createSKAPI();
      System.out.println("[ SKAPI - ready ]");
    } catch(Exception e) {
      e.printStackTrace();
    }
    // The hook runs when the JVM exits, for example after `main` returns, and calls `shutdown` on
    // the API created above.
    Runtime.getRuntime().addShutdownHook(new Thread() {
	public void run() {
	  System.out.println("Running Shutdown Hook...");
	  try {
	    _skapi.shutdown();
	  } catch (RemoteException e) {
	    e.printStackTrace();
	  }
	  System.out.println("[ SKAPI - down ]"); 
	}
      });
    System.out.println("Added a Shutdown Hook to the JVM");
    System.out.println("Server running...");
  }

  /**
   * Parses the file as a namespace-aware DOM, which `forgeDemoLicense` passes to
   * `RuleFactory.parseDOM`.
   */
  private static Document _loadXML(String uri) throws Exception {
    InputStream is = new FileInputStream(uri);
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    // do not resolve external entities from the rule file
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    factory.setExpandEntityReferences(false);
    DocumentBuilder loader = factory.newDocumentBuilder();
    return loader.parse(is);
  }

  /**
   * With no arguments the separator "/" and package "tests.allInOne" give "./tests/allInOne/", so
   * the config is "./tests/allInOne/severe.xml". An argument is used as given, so "conf/" yields
   * "conf/severe.xml" but "conf" yields "confsevere.xml".
   */
  public static void _initServer(String[] args) {
    String path;
    if (args.length==0) {
      String sep = System.getProperty("file.separator");
      path = "."+sep+Common.class.getPackage().getName().replace('.', sep.charAt(0))+sep;
    } else {
      path = args[0];
    }
    _initServer(path+"severe.xml", args);
  }

  /**
   * Works only on a `SingleLocalObject`. The content data is cast to `String`, so non-string data
   * fails with `ClassCastException`.
   */
  public static String _contentReadString(LocalObject lo) throws Exception {
    if (lo instanceof SingleLocalObject) 
      return (String) ((SingleLocalObject) lo).content().getData();
    else
      throw new Exception("method Common::contentReadString: severe.data.LocalObject is not a severe.data.SingleLocalObject");
  }

  public static void _contentWriteString(LocalObject lo, String s) throws Exception {
    if (lo instanceof SingleLocalObject) 
      ((SingleLocalObject) lo).content().setData(s);
    else
      throw new Exception("method Common::contentWriteString: severe.data.LocalObject is not a severe.data.SingleLocalObject");
  }

  /**
   * The stream and the length go straight to `setData(in, length)`; the method neither reads from
   * the stream nor closes it.
   */
  public static void _contentWriteStream(LocalObject lo, InputStream in, long length) throws Exception {
    if (lo instanceof SingleLocalObject) 
      ((SingleLocalObject) lo).content().setData(in, length);
    else
      throw new Exception("method Common::contentWriteString: severe.data.LocalObject is not a severe.data.SingleLocalObject");
  }

  public static void _contentReadStream(LocalObject lo, OutputStream out) throws Exception {
    if (lo instanceof SingleLocalObject) 
      ((SingleLocalObject) lo).content().getData(out);
    else
      throw new Exception("method Common::contentWriteString: severe.data.LocalObject is not a severe.data.SingleLocalObject");
  }

  /**
   * Starts from `LicenseImpl(null, null)`. With a null file name, or when loading or parsing fails
   * (the exception is printed), the license is returned without `setRules` ever being called.
   */
  public static License forgeDemoLicense(String ruleFileName) {
    License result = new LicenseImpl(null, null);
    if (ruleFileName!=null) {
      try {
	Document doc = _loadXML(ruleFileName);
	Collection<Rule> c = RuleFactory.parseDOM(doc);
	result.setRules(c);
      } catch (Exception e) {
	e.printStackTrace();
      }
    }
    return result;
  }
}
