package tests.edrm;

import edrm.licensing.License;
import edrm.licensing.LicenseFactory;
import edrm.licensing.LicenseImpl;
import edrm.licensing.LicenseeImpl;
import edrm.licensing.LicensorImpl;
import edrm.licensing.Rule;
import edrm.licensing.RuleFactory;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collection;

import javax.security.auth.x500.X500PrivateCredential;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.OptionGroup;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.w3c.dom.Document;

import severe.tools.util.Logger;

/**
 * Tool to create or print a license.
 */
public class LicenseTool {

	/**
	 * Read a string from stdin.
	 * @return the string
	 * @throws IOException if an error occurs
	 */
	private static String _readString() throws IOException {
		// A fresh reader wraps System.in on every call. readLine strips the line terminator and
		// returns null once stdin is at end of stream, and callers pass that null on unchanged.
		BufferedReader br = new BufferedReader(
				new InputStreamReader(System.in));
		return br.readLine();
	}

	/**
	 * Prompt to stdout and read a string from stdin.
	 * @param prompt the displayed prompt
	 * @return the string
	 * @throws IOException if an error occurs
	 */
	private static String _readString(String prompt) throws IOException {
		// print without a newline keeps the typed answer on the same line as the prompt.
		System.out.print(prompt + ": ");
		return _readString();
	}

	/**
	 * Parse given uri to return the document.
	 * @param uri the uri of the XML file
	 * @return the document
	 * @throws Exception if an error occurs
	 */
	private static Document _loadXML(String uri) throws Exception {
		return _loadXML(new FileInputStream(uri));
	}

	/**
	 * Parse given inputstream to return the document.
	 * @param is the inputstream
	 * @return the document
	 * @throws Exception if an error occurs
	 */
	private static Document _loadXML(InputStream is) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Factories are not namespace aware by default. This and the features below must be set
		// before newDocumentBuilder, which takes the configuration at that point.
		factory.setNamespaceAware(true);
		// do not resolve external entities or DTDs
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// This feature name belongs to the Apache parser. setFeature throws
		// ParserConfigurationException when the installed parser does not recognise a name, and
		// then the whole load fails.
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder loader = factory.newDocumentBuilder();
		return loader.parse(is);
	}

	/**
	 * Create a new license.
	 * @param cmd the command line
	 * @throws Exception if an error occurs
	 */
	private static void _createLicence(CommandLine cmd) throws Exception {
		System.out.println("Ready to create a new license...");

		String file = cmd.getOptionValue("file");
		// Defaults to the user home plus ".keystore", e.g. a home of "/home/u" gives
		// "/home/u/.keystore".
		String keystore = cmd.getOptionValue("keystore",
				System.getProperty("user.home")
				+ System.getProperty("file.separator")
				+ ".keystore");
		// licensor, licensee and rules are null when their option is absent. file never is, since
		// -file is a required option.
		String licensor = cmd.getOptionValue("licensor");
		String licensee = cmd.getOptionValue("licensee");
		String rules = cmd.getOptionValue("rules");

		System.out.println(" - output file       = " + file);
		System.out.println(" - keystore          = " + keystore);
		System.out.println(" - licensor alias    = " + licensor);
		System.out.println(" - licensee alias    = " + licensee);
		System.out.println(" - import rules file = " + rules);
		System.out.println();

		// Prompts always come in this order: keystore password first, then any missing licensor
		// alias, then any missing licensee alias.
		String storepass = _readString("keystore password");
		
		// Open keystore
		KeyStore ks = LicenseFactory.loadKeyStore(keystore, storepass);
		Logger.print("keystore loaded");

		// Get licensor certificate from keystore
		if (licensor == null) {
			// no alias given, prompt the string
			licensor = _readString("licensor alias");
		}
		X509Certificate licensorCert =
			LicenseFactory.getCertificate(ks, licensor);
		// An alias that yields no certificate becomes a CertificateException, which main reports
		// with a stack trace.
		if (licensorCert == null) {
			throw new CertificateException("licensor certificate is null");
		}
		Logger.print("licensor certificate retrieved");

		// Get licensee certificate from keystore
		if (licensee == null) {
			// no alias given, prompt the string
			licensee = _readString("licensee alias");
		}
		X509Certificate licenseeCert =
			LicenseFactory.getCertificate(ks, licensee);
		if (licenseeCert == null) {
			throw new CertificateException("licensee certificate is null");
		}
		Logger.print("licensee certificate retrieved");

		// Create the license
		License lic = new LicenseImpl(
				new LicensorImpl(licensorCert),
				new LicenseeImpl(licenseeCert));
		Logger.print("empty license created");

		// Retrieve rules if given
		if (rules != null) {
			// load rules xml file as a dom
			Document doc = _loadXML(rules);
			// retrieve runtime rules
			Collection<Rule> c = RuleFactory.parseDOM(doc);
			// Rules are logged and set only when -rules was given; otherwise setRules is never
			// called.
			for (Rule r : c) {
				Logger.print("rule: " + r);
			}
			// Set rules
			lic.setRules(c);
		}

		System.out.println("-----");
		System.out.println("certification authority login...");
		// The credential is requested only after both alias lookups and the rules file have
		// succeeded, so bad input never reaches this login.
		X500PrivateCredential pc = LicenseFactory.getPrivateCredential();
		System.out.println("-----");

		// Export the license
		LicenseFactory.exportLicense(lic, pc, file);
		Logger.print("licence exported to " + file);

		System.out.println("Ok!");
	}

	/**
	 * Print an existing license content.
	 * @param cmd the command line
	 * @throws Exception if an error occurs
	 */
	private static void _printLicence(CommandLine cmd) throws Exception {
		System.out.println("Ready to print the license content...");

		String file = cmd.getOptionValue("file");
		String keystore = cmd.getOptionValue("keystore",
				System.getProperty("user.home")
				+ System.getProperty("file.separator")
				+ ".keystore");

		System.out.println(" - input file = " + file);
		System.out.println(" - keystore   = " + keystore);
		System.out.println("-----");
		System.out.println("licensee login...");
		// The login must come first because importLicence takes this credential.
		X500PrivateCredential pc = LicenseFactory.getPrivateCredential();
		System.out.println("-----");

		// Import the license
		License lic = LicenseFactory.importLicence(file, pc);
		System.out.println("licensor: " + lic.getLicensor().getCertificat());
		System.out.println("licensee: " + lic.getLicensee().getCertificat());
		System.out.println("rules:");
		for (Rule r : lic.getRules()) {
			System.out.println("  - " + r);
		}
	}

	/**
	 * Print a usage message.
	 * @param options the command options
	 */
	private static void _usage(Options options) {
		HelpFormatter formatter = new HelpFormatter();
		// Help text wraps at 94 columns.
		formatter.setWidth(94);
		formatter.printHelp(
				"java " + LicenseTool.class.getCanonicalName(),
				options, true);
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String[] args) {

		// create the command line options
		//--------------------------------------------------
		OptionBuilder.withArgName("keystore");
		// OptionBuilder keeps static state that create() resets, so each run of with/has/is calls
		// must come right before the create() it configures.
		OptionBuilder.hasArg();
		OptionBuilder.withDescription("the keystore location");
		Option keystore = OptionBuilder.create("keystore");

		OptionBuilder.withArgName("file");
		OptionBuilder.hasArg();
		OptionBuilder.withDescription("file to read/write the license");
		// Without -file, parse throws MissingOptionException (a ParseException), so even a print
		// run then shows usage.
		OptionBuilder.isRequired();
		Option file = OptionBuilder.create("file");

		Option create = new Option("create", "create a new license");

		OptionBuilder.withArgName("alias");
		OptionBuilder.hasArg();
		OptionBuilder.withDescription("alias to get the licensor certificat");
		Option licensor = OptionBuilder.create("licensor");

		OptionBuilder.withArgName("alias");
		OptionBuilder.hasArg();
		OptionBuilder.withDescription("alias to get the licensee certificat");
		Option licensee = OptionBuilder.create("licensee");

		OptionBuilder.withArgName("file");
		OptionBuilder.hasArg();
		OptionBuilder.withDescription("rules for license creation");
		Option rules = OptionBuilder.create("rules");

		Option print = new Option("print", "print license content");

		// add all options
		OptionGroup actionGroup = new OptionGroup();
		// create and print are mutually exclusive: giving both raises AlreadySelectedException,
		// also a ParseException. The group is optional, so giving neither reaches the usage branch
		// below.
		actionGroup.addOption(create);
		actionGroup.addOption(print);
		Options options = new Options();
		options.addOption(keystore);
		options.addOption(file);
		options.addOption(licensor);
		options.addOption(licensee);
		options.addOption(rules);
		options.addOptionGroup(actionGroup);
		//--------------------------------------------------

		// parse the command line
		CommandLineParser parser = new GnuParser();
		// GnuParser accepts these multi-letter names after a single dash, e.g. "-create".
		try {
			CommandLine cmd = parser.parse(options, args);

			if (cmd.hasOption("create")) {
				_createLicence(cmd);
			} else if (cmd.hasOption("print")) {
				_printLicence(cmd);
			} else {
				_usage(options);
			}
		} catch (ParseException e) {
			// Parse errors print usage and other failures print a stack trace; main returns
			// normally either way.
			_usage(options);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
