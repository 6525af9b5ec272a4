/*
 * Sets up a server from an XML configuration file next to this package, runs a JavaScript resource
 * against the shared _skapi handle, then logs a user in through JAAS and builds that user's view.
 * main parses the options, calls _initServer, evaluates the script through runScript and only then
 * calls _run. _run gets the user's private credential through _login, which caches the
 * authenticated Subject in the static _subject field. _run later reads that field directly, so it
 * depends on _login having run first. The certificate's subject name supplies the user name used
 * to open a session, and a license imported with the credential is loaded into that session before
 * the view is printed.
 */
package tests.gui;

import com.sun.security.auth.callback.TextCallbackHandler;

import edrm.licensing.License;
import edrm.licensing.LicenseFactory;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.security.auth.x500.X500Principal;
import javax.security.auth.x500.X500PrivateCredential;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

import severe.data.View;
import severe.security.SessionID;
import severe.security.UserID;
import severe.tools.auth.Tools;
import severe.tools.util.Config;

import tests.allInOne.Common;

public class TestScript extends Common {

  /**
   * Set by _login and returned by later calls while it is non-null; _run also reads it directly to
   * find the license file name.
   */
  private static Subject _subject = null;

  TestScript() { }

  /**
   * Evaluates a script read as a classpath resource, with _skapi exposed to it as a global
   * variable of the same name. A name without a leading slash resolves relative to the tests/gui
   * package, e.g. demo.js becomes tests/gui/demo.js. The reader uses the platform default charset.
   */
  public void runScript(String filename) throws Exception {

    ScriptEngineManager engineMgr = new ScriptEngineManager();
    ScriptEngine engine = engineMgr.getEngineByName("ECMAScript");

    engine.put("_skapi", _skapi);

    InputStream is = getClass().getResourceAsStream(filename);
    Reader reader = new InputStreamReader(is);

    engine.eval(reader);
  }

  // procedure de login
  private static Subject _login() {
    // The LoginContext comes from the JAAS configuration entry named mykeystore, and
    // TextCallbackHandler prompts on the console for any values it is asked for. Failing to create
    // it ends the process with status -1, while a failed login is only reported and the subject is
    // still read and cached.
    if (_subject==null) {
      LoginContext lc = null;
      try {
        lc = new LoginContext("mykeystore", new TextCallbackHandler());
      }
      catch (LoginException le) {
        System.err.println("Cannot create LoginContext. " + le.getMessage());
        System.exit(-1);
      }
      catch (SecurityException se) {
        System.err.println("Cannot create LoginContext. " + se.getMessage());
        System.exit(-1);
      }

      try {
        lc.login();
      }
      catch (LoginException le) {
        System.err.println("Authentication failed:");
        System.err.println("  " + le.getMessage());
      }
      _subject = lc.getSubject();
    }
    return _subject;
  }

  // procedure pour obtenir la clé privée associée à un login
  private static X500PrivateCredential _getPrivateCredential() throws SecurityException{
    return _getPrivateCredential(_login());
  }
  /**
   * Subject.doAs binds s to the access control context while the action runs; the action reads the
   * subject back from that context and returns the first entry of its private-credential set. An
   * empty set, an entry of another type or any other exception becomes a SecurityException.
   */
  private static X500PrivateCredential _getPrivateCredential(Subject s) throws SecurityException{
    return
    Subject.doAs(s, new PrivilegedAction<X500PrivateCredential>() {
      public X500PrivateCredential run() {
        try {
          AccessControlContext acc = AccessController.getContext();
          Subject s = Subject.getSubject(acc);
          return (X500PrivateCredential)(s.getPrivateCredentials().toArray()[0]);
        }
        catch (Exception e) {
          throw new SecurityException("Can't get private credential");
        }
      }
    });
  }

  private static void _run() {
    try {
      System.out.println("--- run [start] ---");

      // This call also runs _login, which fills _subject before it is read below.
      X500PrivateCredential pc = _getPrivateCredential();

      // informations d'identification fournies dans le certificat : user-n, full-n, group-n
      System.out.println("--- Informations utilisateur");
      // Tools parses the user, full and group names from the certificate's subject name; the user
      // name is used again below to look up the UserID.
      X500Principal princ = pc.getCertificate().getSubjectX500Principal();
      System.out.println("    - fullname  -> " + Tools.getFullName(princ));
      System.out.println("    - username  -> " + Tools.getUserName(princ));
      System.out.println("    - groupname -> " + Tools.getGroupName(princ));
      System.out.println("--- Ok");

      // obtention de l'ID du user à partir du username
      UserID uid = _skapi.UIDbyName(Tools.getUserName(princ));

      // ouverture de la session du user sur le serveur
      // => obtention de l'ID de la session
      SessionID sid = _skapi.openSession(uid);

      // récupération du nom du fichier contenant la licence à fournir au SK
      String licenseFilename = _subject.getPrincipals().toArray(new severe.tools.auth.X500Principal[0])[0].getLicenseFileName();

      System.out.println("--- Importation de la licence " + licenseFilename);
      // The license is imported with the same private credential obtained at the start of this
      // method, then loaded into the session opened above.
      License lic = LicenseFactory.importLicence(licenseFilename, pc);
      System.out.println("--- Ok");

      System.out.println("--- Chargement de la licence dans le SK");
      _skapi.loadLicense(sid, lic);
      System.out.println("--- Ok");

      System.out.println();
      System.out.println("--- view for user " + uid.userName() + " ---");
      View vue = _skapi.buildView(sid);
      System.out.println(vue);

      System.out.println("--- run  [end] ---");
    }
    catch (Exception e) {
      // Any failure in the sequence, including the SecurityException from the credential lookup,
      // is printed with its class name and stack trace and ends the process with status -1.
      System.err.println("Error \"" + e.getClass().getName()+"\" : " + e.getMessage());
      e.printStackTrace();
      System.exit(-1);
    }
  }

  private static void _usage(Options options) {
    HelpFormatter formatter = new HelpFormatter();
    formatter.setWidth(94);
    // Passing true makes HelpFormatter generate the usage line from the options, wrapped at the 94
    // columns set above.
    formatter.printHelp("java "+TestScript.class.getCanonicalName(), options, true);
  }
  
  
  public static void main(String[] args) {

    // OptionBuilder keeps its settings in static state that create() consumes and resets, so each
    // group of calls must end with create() before the next option is configured.
    OptionBuilder.withArgName("file");
    OptionBuilder.hasArg();
    OptionBuilder.withDescription("JavaScript file");
    // Because script is required, parse throws a ParseException when it is absent, and the catch
    // below prints the usage text.
    OptionBuilder.isRequired();
    Option script = OptionBuilder.create("script");

    OptionBuilder.withArgName("file");
    OptionBuilder.hasArg();
    OptionBuilder.withDescription("XML license file");
    Option license = OptionBuilder.create("license");

    Options options = new Options();
    options.addOption(script);
    options.addOption(license);

    CommandLineParser parser = new GnuParser();
    CommandLine cmd;
    try {
      cmd = parser.parse( options, args);
      if (cmd.hasOption("script")) {
        String sep  = System.getProperty("file.separator");
        // Builds a path relative to the working directory from the package name; with '/' as
        // separator this gives ./tests/gui/ and then ./tests/gui/severe.xml. sep.charAt(0) is used
        // because replace takes chars.
        String path = "."+sep+TestScript.class.getPackage().getName().replace('.',sep.charAt(0))+sep;
        String fileName = path+"severe.xml";

        // initialisation du serveur et éventuellement d'un utilisateur particulier
        _initServer(fileName, args);

        try {
          TestScript ts = new TestScript();
          // The script runs after _initServer so that _skapi is in place; a failing script is
          // printed but does not stop the later steps.
          ts.runScript(cmd.getOptionValue("script"));
        }
        catch (Exception ex){
          ex.printStackTrace();
        }

        // The property is set after the script has run and before _run.
        if (cmd.hasOption("license"))
          Config.setProperty("jaas.defaultLicenseFileName",cmd.getOptionValue("license"));

        // lancement de l'environnement de visualisation
        _run();
      }
      else {
        _usage(options);
      }
    }
    catch (ParseException e) {
      _usage(options);
    }

    // Reached after _run completes or after the usage text; the System.exit calls inside _run and
    // _login end the process before it.
    System.out.println("\n--- Bye !!! ---\n");
  }
}
