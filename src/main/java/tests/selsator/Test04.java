/*
 * Builds a Selsator policy by hand and checks two access requests that differ only in the context
 * attached to their rule. One organization gets two roles, two activities and two views. rule1
 * links role01, activity01 and view01 under default_context, and rule2 links the 02 entities under
 * foo2, whose definition is set to false. Concrete subjects, actions and objects are then mapped
 * onto those abstract entities with Empower, Consider and Use before both queries are printed.
 */
package tests.selsator;

import java.io.IOException;

import selsator.AbstractSelsatorPolicy;
import selsator.CSelsatorCore;
import selsator.context.CContext;
import selsator.exception.CSelsatorException;

public class Test04 {
  /// vérification d'un droit d'accès
  private static void _query(AbstractSelsatorPolicy p, String subject, String action, String object) throws CSelsatorException {
    System.out.println("IsPermited("+subject+","+action+","+object+") -> "+p.IsPermited(subject,action,object));
  }

  public static void main(String[] args) throws CSelsatorException, IOException {

    // GetTheInstance returns the shared core, which main closes with Shutdown once both queries
    // are printed.
    CSelsatorCore       core = CSelsatorCore.GetTheInstance();

    AbstractSelsatorPolicy   p = core.CreatePolicy("myPolicyName");

    p.CreateOrganization("SeVeRe");

    // contexte utilisateur
    p.AddContext("foo2",   "UserDefinedContext");
    CContext ctx2 = p.GetContext("foo2");
    // A failure to set the definition is only printed, and the rest of the policy is still built.
    try {
      // contexte fixé à "false" !
      ctx2.SetContextDefinition("SeVeRe", "false");
    }
    catch (Exception e){
      e.printStackTrace();
    }
    System.out.println("ctx2: name="+ctx2.GetName()+" type="+ctx2.GetType());


    p.CreateRoleAndInsertIntoOrg("role01"    , "SeVeRe");
    p.CreateRoleAndInsertIntoOrg("role02"    , "SeVeRe");
    p.CreateActivityAndInsertIntoOrg("activity01", "SeVeRe");
    p.CreateActivityAndInsertIntoOrg("activity02", "SeVeRe");
    p.CreateViewAndInsertIntoOrg("view01"    , "SeVeRe");
    p.CreateViewAndInsertIntoOrg("view02"    , "SeVeRe");

    // i++ yields the value before incrementing, so the rules are named rule1 and rule2.
    int i = 1;
    p.AbstractPermission("SeVeRe", "role01", "activity01", "view01", "default_context", "rule"+(i++)); // contexte toujours vrai
    p.AbstractPermission("SeVeRe", "role02", "activity02", "view02"     , "foo2"          , "rule"+(i++)); // contexte toujours faux

    p.AddSubject("subject01");
    p.AddSubject("subject02");
    // subject01, action01 and object01 map to the rule1 entities and the 02 names to the rule2
    // entities, so each query below exercises one rule.
    p.Empower("SeVeRe", "subject01", "role01");
    p.Empower("SeVeRe", "subject02", "role02");

    p.AddAction("action01");
    p.AddAction("action02");
    p.Consider("SeVeRe", "action01", "activity01");
    p.Consider("SeVeRe", "action02", "activity02");

    p.AddObject("object01");
    p.AddObject("object02");
    p.Use("SeVeRe", "object01", "view01");
    p.Use("SeVeRe", "object02", "view02");

    _query(p, "subject01", "action01", "object01");
    _query(p, "subject02", "action02", "object02");

    CSelsatorCore.Shutdown();
  }
}
