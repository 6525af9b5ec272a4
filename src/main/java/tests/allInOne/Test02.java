/*
 * Round-trips an XML records file through the repository as a compound object. Alice reads step00
 * from disk, checks it in and grants both users full access. Bob checks it out, converts it to a
 * JDOM tree, saves the tree, edits one name through XPath, saves it again, converts it back and
 * checks it in. Alice then checks out Bob's versions, saves them and prints her view.
 */
package tests.allInOne;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Text;
import org.jdom.xpath.XPath;

import severe.data.CompoundLocalObject;
import severe.data.VersionID;
import severe.data.View;
import severe.security.GroupID;
import severe.security.InvalidSessionException;
import severe.security.SessionID;
import severe.security.UserID;
import severe.tools.xml.XMLwithJDOM;

public class Test02 extends Common {
  private static void _run() {
    try {
      String sep = System.getProperty("file.separator");
      // Built the same way as the default config path, e.g. "./tests/allInOne/medical-Test02-". It
      // is relative to the working directory and ignores any command-line argument.
      String path = "."+sep+Test02.class.getPackage().getName().replace('.', sep.charAt(0))+sep;
      String filename = path+"medical-Test02-";
      
      GroupID groupeA = _skapi.createGroup("groupe A");
      UserID uidAlice = _skapi.createUser("Alice", groupeA);
      GroupID groupeB = _skapi.createGroup("groupe B");
      UserID uidBob = _skapi.createUser("Bob", groupeB);

      SessionID alice = _skapi.openSession(uidAlice);
      SessionID bob = _skapi.openSession(uidBob);      
      
      // Each user loads a null license together with the class name
      // `severe.security.accessControl.ACLBasedPDP` instead of a rule file.
      _skapi.loadLicense(alice, null, "severe.security.accessControl.ACLBasedPDP");
      _skapi.loadLicense(bob, null, "severe.security.accessControl.ACLBasedPDP");

      System.out.print("*** lecture du fichier \""+filename+"step00.xml\"... ");
      CompoundLocalObject cloxml00 = XMLwithJDOM.readFromXML(filename+"step00.xml");
      System.out.println("Ok");
      // Checking in a compound object returns an array of version ids, and `grantFullAccess` and
      // `checkoutList` take the whole array.
      VersionID[] vidxml00 = _skapi.checkin(alice, cloxml00);
      // Alice grants access to herself as well as to Bob.
      _skapi.grantFullAccess(vidxml00, uidAlice);
      _skapi.grantFullAccess(vidxml00, uidBob);

      // The result is cast to `CompoundLocalObject`; any other type throws `ClassCastException`,
      // which the generic catch prints.
      CompoundLocalObject cloxml01a = (CompoundLocalObject) _skapi.checkoutList(bob, vidxml00);
      System.out.print("*** CLO -> JDOM... ");
      Document jdomxml01 = XMLwithJDOM.JDOMfromCLO(cloxml01a);
      System.out.println("Ok");
      System.out.print("*** écriture du fichier \""+filename+"step01a.xml\"... ");
      XMLwithJDOM.writeJDOMtoXML(jdomxml01, filename+"step01a.xml");
      System.out.println("Ok");
      System.out.print("*** requête XPath... ");
      // Selects the name element of the record whose id is 'pfranck'. With no match, `node` is
      // null and the next line throws, which ends the run in the generic catch.
      Element node = (Element) XPath.selectSingleNode(jdomxml01, "/files/record[@id='pfranck']/name");
      System.out.println("Ok");
      // Assumes the first child of the element is a `Text` node; any other child type fails the
      // cast.
      Text text = (Text) node.getContent(0);
      text.setText("Patricia Franck");
      System.out.print("*** écriture du fichier \""+filename+"step01b.xml\"... ");
      // step01a holds the tree before the edit and step01b holds it after, so the two files can be
      // compared.
      XMLwithJDOM.writeJDOMtoXML(jdomxml01, filename+"step01b.xml");
      System.out.println("Ok");
      System.out.print("*** JDOM -> CLO... ");
      CompoundLocalObject cloxml01b = XMLwithJDOM.JDOMtoCLO(jdomxml01);
      System.out.println("Ok");
      VersionID[] vidxml01 = _skapi.checkin(bob, cloxml01b);

      // Alice checks out the versions Bob just created, so step02a shows the content that the
      // repository returns after Bob's checkin.
      CompoundLocalObject cloxml02a = (CompoundLocalObject) _skapi.checkoutList(alice, vidxml01);
      System.out.print("*** CLO -> JDOM... ");
      Document jdomxml02 = XMLwithJDOM.JDOMfromCLO(cloxml02a);
      System.out.println("Ok");
      System.out.print("*** écriture du fichier \""+filename+"step02a.xml\"... ");
      XMLwithJDOM.writeJDOMtoXML(jdomxml02, filename+"step02a.xml");
      System.out.println("Ok");

      System.out.println();
      System.out.println("--- user alice ---");
      View vue = _skapi.buildView(alice);
      System.out.println(vue);
      System.out.println("---");
      
      _skapi.closeSession(alice);
      _skapi.closeSession(bob);
    
    } catch (InvalidSessionException e) {
      e.printStackTrace();
    } catch (severe.security.SecurityException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * `_initServer` must run first so that `_skapi` exists for `_run`.
   */
  public static void main(String[] args) {
    _initServer(args);
    _run();
    System.out.println("\n--- Bye !!! ---\n");
  }

}
