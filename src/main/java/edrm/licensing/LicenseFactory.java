/*
 * Builds, signs, writes and reads back license files as XML. toJDOM turns a license into a
 * "license" element holding the Base64 DER certificates of licensor and licensee plus the rules.
 * exportLicense signs the compact serialization of that document with the credential's private key
 * and appends the Base64 signature as a "signature" child. importLicence removes that child,
 * serializes the rest the same way, and verifies the signature with the licensor certificate
 * before building the license. Signing and checking both go through _signedBytes, so the two byte
 * sequences match.
 */
package edrm.licensing;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.security.auth.x500.X500PrivateCredential;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import com.sun.security.auth.callback.TextCallbackHandler;

/**
 * Keystore access, console login and the signed XML form of a license: the licensor and
 * licensee certificates, the rules, and a signature of all three made with the licensor's key.
 */
public class LicenseFactory {

    public static final String tag = "license";

    public static KeyStore loadKeyStore(String file, String password) throws Exception {
        // KeyStore.getInstance(File, char[]) detects the keystore type from the file, and the same
        // password unlocks it.
        return KeyStore.getInstance(new File(file), password.toCharArray());
    }

    /** @return the certificate stored under the alias, null for an unknown alias */
    public static X509Certificate getCertificate(KeyStore ks, String alias) throws Exception {
        return (X509Certificate) ks.getCertificate(alias);
    }

    /** Console login through the "mykeystore" entry of the JAAS configuration. */
    public static X500PrivateCredential getPrivateCredential() throws LoginException {
        LoginContext lc = new LoginContext("mykeystore", new TextCallbackHandler());
        lc.login();
        // Takes the first X500PrivateCredential the login put into the subject; if there is none,
        // next() throws NoSuchElementException.
        return lc.getSubject().getPrivateCredentials(X500PrivateCredential.class).iterator().next();
    }

    public static Document toJDOM(License lic) {
        Element result = new Element(tag);
        result.addContent(_certToJDOM("licensor", lic.getLicensor().getCertificat()));
        result.addContent(_certToJDOM("licensee", lic.getLicensee().getCertificat()));
        result.addContent(RuleFactory.toJDOM(lic.getRules()));
        return new Document(result);
    }

    /** Writes the license signed with the private key of the credential. */
    public static void exportLicense(License lic, X500PrivateCredential pc, String file)
            throws Exception {
        Document doc = toJDOM(lic);
        // Uses the algorithm that signed the credential's own certificate, for example
        // SHA256withRSA, so it fits that key pair.
        Signature sig = Signature.getInstance(pc.getCertificate().getSigAlgName());
        sig.initSign(pc.getPrivateKey());
        // Signs before the signature element exists, so the bytes cover only licensor, licensee
        // and rules.
        sig.update(_signedBytes(doc));
        doc.getRootElement().addContent(
                new Element("signature").setText(Base64.getEncoder().encodeToString(sig.sign())));
        OutputStream os = new FileOutputStream(file);
        new XMLOutputter(Format.getPrettyFormat()).output(doc, os);
        os.close();
    }

    /**
     * Reads a license back. It is refused unless its licensor signed it and it was issued to the
     * certificate of the credential.
     */
    public static License importLicence(String file, X500PrivateCredential pc) throws Exception {
        Document doc = new SAXBuilder().build(new File(file));
        Element root = doc.getRootElement();
        Element signature = root.getChild("signature");
        if (signature == null) {
            throw new SignatureException("license " + file + " is not signed");
        }
        // Removing the signature first makes the bytes from _signedBytes match the ones signed in
        // exportLicense.
        root.removeContent(signature);
        X509Certificate licensor = _certFromJDOM(root.getChild("licensor"));
        X509Certificate licensee = _certFromJDOM(root.getChild("licensee"));

        byte[] signed = _signedBytes(doc);
        Signature sig = Signature.getInstance(licensor.getSigAlgName());
        // The public key comes from the licensor certificate read from this same file.
        sig.initVerify(licensor);
        sig.update(signed);
        if (!sig.verify(Base64.getDecoder().decode(signature.getTextTrim()))) {
            throw new SignatureException("license " + file + " is not signed by its licensor");
        }
        // Certificate equality compares encoded forms, so the licensee entry must be exactly the
        // credential's certificate.
        if (!licensee.equals(pc.getCertificate())) {
            throw new CertificateException("license " + file + " is issued to "
                    + licensee.getSubjectX500Principal().getName());
        }
        License result = new LicenseImpl(new LicensorImpl(licensor), new LicenseeImpl(licensee));
        // the rules are read from the signed text alone
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // Parses the very bytes that passed verification with a namespace-aware DOM builder, and
        // hands the DOM document to RuleFactory.parseDOM.
        result.setRules(RuleFactory.parseDOM(
                factory.newDocumentBuilder().parse(new ByteArrayInputStream(signed))));
        return result;
    }

    private static byte[] _signedBytes(Document doc) throws Exception {
        // The compact format normalizes text whitespace, so indentation from the pretty-printed
        // file drops out when it is read and serialized here again; UTF-8 fixes the byte encoding
        // on both sides.
        return new XMLOutputter(Format.getCompactFormat()).outputString(doc).getBytes("UTF-8");
    }

    private static Element _certToJDOM(String name, X509Certificate cert) {
        Element result = new Element(name);
        try {
            // A null certificate yields an empty element.
            if (cert != null) {
                result.setText(Base64.getEncoder().encodeToString(cert.getEncoded()));
            }
        } catch (CertificateEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        return result;
    }

    private static X509Certificate _certFromJDOM(Element elt) throws Exception {
        // Reverses _certToJDOM: the Base64 text is decoded to DER bytes and then parsed as an
        // X.509 certificate.
        byte[] der = Base64.getDecoder().decode(elt.getTextTrim());
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(der));
    }
}
