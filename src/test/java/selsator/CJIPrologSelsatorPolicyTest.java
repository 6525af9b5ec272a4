/*
 * Exercises the Prolog-backed policy through its public API. setUp builds one organization, org,
 * with two roles, one activity and one view. rule1 permits role01 in default_context, and rule2
 * permits role02 in foo2, whose definition in org is "false". subject01 holds role01, subject02
 * holds role02 and subject03 holds none, so at first only subject01 may do action01 on object01.
 * Each test changes one part and checks the decision through IsPermited, IsProhibited or
 * IsObliged, or a raw Prolog goal through Holds. tearDown shuts down the core singleton after each
 * test.
 */
package selsator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import selsator.exception.CContextTypeNotFoundException;
import selsator.exception.CSelsatorException;
import selsator.exception.CViolatedConstraintException;
import selsator.securityRules.CAbstractRule;

public class CJIPrologSelsatorPolicyTest
{
	private AbstractSelsatorPolicy p;

	/** The policy of tests.selsator.Test04 with its subject01 and subject02 rights. */
	@Before
	public void setUp() throws Exception
	{
		// The policy comes from the CSelsatorCore singleton that tearDown shuts down after every
		// test.
		p = CSelsatorCore.GetTheInstance().CreatePolicy("testPolicy");
		p.CreateOrganization("org");
		p.AddContext("foo2", "UserDefinedContext");
		// With foo2 false in org, rule2 grants nothing to subject02 until the context is
		// redefined.
		p.GetContext("foo2").SetContextDefinition("org", "false");
		p.CreateRoleAndInsertIntoOrg("role01", "org");
		p.CreateRoleAndInsertIntoOrg("role02", "org");
		p.CreateActivityAndInsertIntoOrg("activity01", "org");
		p.CreateViewAndInsertIntoOrg("view01", "org");
		p.AbstractPermission("org", "role01", "activity01", "view01", "default_context", "rule1");
		p.AbstractPermission("org", "role02", "activity01", "view01", "foo2", "rule2");
		// subject03 is added but never empowered here; several tests rely on it having no role.
		for (String s : new String[] { "subject01", "subject02", "subject03" })
			p.AddSubject(s);
		p.Empower("org", "subject01", "role01");
		p.Empower("org", "subject02", "role02");
		p.AddAction("action01");
		p.Consider("org", "action01", "activity01");
		p.AddObject("object01");
		p.Use("org", "object01", "view01");
	}

	/** Whether a goal holds in the policy's Prolog base. */
	private boolean Holds(String goal) throws CSelsatorException
	{
		// The cast works only when the core's policies are CJIPrologSelsatorPolicy; otherwise it
		// throws ClassCastException.
		return ((CJIPrologSelsatorPolicy) p).IsProvable(goal);
	}

	@After
	public void tearDown()
	{
		CSelsatorCore.Shutdown();
	}

	@Test
	public void test04PrintsItsQueries() throws Exception
	{
		// The core setUp used is shut down before Test04.main runs, and System.out is swapped so
		// its output can be compared.
		CSelsatorCore.Shutdown();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			tests.selsator.Test04.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// Line separators are normalised so the expected text holds on any platform.
		assertEquals("ctx2: name=foo2 type=UserDefinedContext\n"
				+ "IsPermited(subject01,action01,object01) -> true\n"
				+ "IsPermited(subject02,action02,object02) -> false\n",
				printed.toString().replace(System.lineSeparator(), "\n"));
	}

	@Test
	public void subjectInNoRoleIsNotPermitted() throws Exception
	{
		assertTrue(p.IsPermited("subject01", "action01", "object01"));
		assertFalse(p.IsPermited("subject03", "action01", "object01"));
	}

	@Test
	public void contextRedefinedTrueGivesPermission() throws Exception
	{
		// Denied while foo2 is false in org; redefining it as "true" lets rule2 grant the same
		// request.
		assertFalse(p.IsPermited("subject02", "action01", "object01"));
		p.GetContext("foo2").SetContextDefinition("org", "true");
		assertTrue(p.IsPermited("subject02", "action01", "object01"));
	}

	@Test
	public void contextErrors() throws Exception
	{
		// An unknown context type raises CContextTypeNotFoundException, and deleting
		// default_context raises a CSelsatorException. The final check shows the refused calls
		// left rule1 working.
		try {
			p.AddContext("foo3", "NoSuchContextType");
			fail("unknown context type accepted");
		} catch (CContextTypeNotFoundException e) {
		}
		try {
			p.DeleteContext("default_context");
			fail("default context deleted");
		} catch (CSelsatorException e) {
		}
		assertTrue(p.IsPermited("subject01", "action01", "object01"));
	}

	@Test
	public void concreteEntityClassesAndInstances() throws Exception
	{
		p.CreateClass("Doctor");
		p.AddClassMember("Doctor", "level", "3");
		p.AssignConcreteEntityToClass("subject01", "Doctor");
		p.SetClassInstanceMemberValue("subject01", "ward", "B");
		// Class members hold the class-level defaults, while an instance's member map holds only
		// values set on that instance: ward appears, and level does not.
		assertEquals(Collections.singletonMap("level", "3"), p.GetClassMembers("Doctor"));
		assertEquals(Collections.singleton("subject01"), p.GetClassInstancesNames("Doctor"));
		assertEquals(Collections.singletonMap("ward", "B"), p.GetConcreteEntityClassMembersAndValues("subject01"));
		// Surgeon derives from Doctor; defining level 5 on it makes GetClassMembers("Surgeon") a
		// single-entry map with 5, not Doctor's 3.
		p.CreateClass("Surgeon", "Doctor");
		p.AddClassMember("Surgeon", "level", "5");
		assertEquals(Collections.singletonMap("level", "5"), p.GetClassMembers("Surgeon"));
		try {
			// nobody was never added as a subject, so assignment to a class is refused.
			p.AssignConcreteEntityToClass("nobody", "Doctor");
			fail("unknown entity assigned");
		} catch (CSelsatorException e) {
		}
	}

	@Test
	public void deletedEntitiesNoLongerGrant() throws Exception
	{
		// subject03 gets role01 first, so deleting subject01 shows that only the deleted subject
		// loses the permission.
		p.Empower("org", "subject03", "role01");
		p.DeleteSubject("subject01");
		assertFalse(p.IsPermited("subject01", "action01", "object01"));
		assertTrue(p.IsPermited("subject03", "action01", "object01"));
		p.DeleteObject("object01");
		assertFalse(p.IsPermited("subject03", "action01", "object01"));
		p.DeleteAction("action01");
		// Lookups for deleted names return empty sets rather than throwing.
		assertTrue(p.GetActivitiesForAction("action01").isEmpty() && p.GetViewsForObject("object01").isEmpty());
		assertFalse(p.GetSubjects().contains("subject01") || p.GetObjects().contains("object01"));
	}

	@Test
	public void revokedAssignmentsNoLongerGrant() throws Exception
	{
		// Each of the three links is needed: removing the role, the action-to-activity link or the
		// object-to-view link alone denies. Each is restored before the next is removed, so only
		// one is missing at a time.
		p.UnEmpower("org", "subject01", "role01");
		assertFalse(p.IsPermited("subject01", "action01", "object01"));
		p.Empower("org", "subject01", "role01");
		p.UnConsider("org", "action01", "activity01");
		assertFalse(p.IsPermited("subject01", "action01", "object01"));
		p.Consider("org", "action01", "activity01");
		p.UnUse("org", "object01", "view01");
		assertFalse(p.IsPermited("subject01", "action01", "object01"));
	}

	@Test
	public void deletedRulesAreGone() throws Exception
	{
		p.AbstractProhibition("org", "role01", "activity01", "view01", "default_context", "rule3");
		p.AbstractObligation("org", "role01", "activity01", "view01", "default_context", "foo2", "rule4");
		assertTrue(p.IsProhibited("subject01", "action01", "object01") && p.IsObliged("subject01", "action01", "object01"));
		p.DeleteAbstractPermission("rule1", "org", "role01", "activity01", "view01", "default_context");
		// Rules can be deleted by their fields or by the rule object; the only prohibition is
		// fetched and removed as an object.
		p.DeleteAbstractProhibition(p.GetAbstractProhibitions().iterator().next());
		p.DeleteAbstractObligation("rule4", "org", "role01", "activity01", "view01", "default_context", "foo2");
		assertEquals("rule2", p.GetAbstractPermissions().iterator().next().GetName());
		assertTrue(p.GetAbstractProhibitions().isEmpty() && p.GetAbstractObligations().isEmpty());
		// rule2, the only permission left, is for role02, so subject01 gets no decision of any
		// kind.
		assertFalse(p.IsPermited("subject01", "action01", "object01") || p.IsProhibited("subject01", "action01", "object01")
				|| p.IsObliged("subject01", "action01", "object01"));
	}

	@Test
	public void modifiedRulesDecide() throws Exception
	{
		assertTrue(p.IsPermited("subject01", "action01", "object01"));
		CAbstractRule rule1 = p.GetAbstractPermissions().stream().filter(r -> r.GetName().equals("rule1")).findFirst().get();
		// rule1 is rewritten to role02, and the call returns true. subject01 then loses the
		// permission and subject02 gains it, since the new rule's context is default_context.
		assertTrue(p.ModifyAbstractPermission(rule1,
				new CAbstractRule("rule1", "org", "role02", "activity01", "view01", "default_context", null)));
		assertFalse(p.IsPermited("subject01", "action01", "object01"));
		assertTrue(p.IsPermited("subject02", "action01", "object01"));
		p.AbstractObligation("org", "role01", "activity01", "view01", "default_context", "foo2", "rule3");
		CAbstractRule rule3 = new CAbstractRule("rule3", "org", "role02", "activity01", "view01", "default_context", "foo2");
		// The only obligation is the one just added; the set equality below relies on
		// CAbstractRule equality with the replacement.
		assertTrue(p.ModifyAbstractObligation(p.GetAbstractObligations().iterator().next(), rule3));
		assertEquals(Collections.singleton(rule3), p.GetAbstractObligations());
		assertTrue(p.IsObliged("subject02", "action01", "object01"));
	}

	@Test
	public void deletedContextTakesItsRulesAndLicenses() throws Exception
	{
		// A license tied to foo2. Deleting foo2 removes it along with rule2, leaving rule1 as the
		// single permission, and GetContext then returns null.
		p.AddAdorbacLicense("license_view", "license1", "org", "role02", "activity01", "view01", "foo2");
		p.DeleteContext("foo2");
		assertNull(p.GetContext("foo2"));
		assertEquals("rule1", p.GetAbstractPermissions().iterator().next().GetName());
		assertEquals(1, p.GetAbstractPermissions().size());
		assertTrue(p.GetAdorbacAbstractPermissions().isEmpty());
	}

	@Test
	public void separationConstraintsJoinEntitiesOfOneType() throws Exception
	{
		p.CreateActivityAndInsertIntoOrg("activity02", "org");
		p.CreateViewAndInsertIntoOrg("view02", "org");
		p.AddRoleSeparationConstraint("role01", "role02", "org", "org");
		p.AddActivitySeparationConstraint("activity01", "activity02", "org", "org");
		p.AddViewSeparationConstraint("view01", "view02", "org", "org");
		// The role constraint is removed here so that, once subject01 also holds role02, re-adding
		// it triggers the conflict check.
		p.DeleteRoleSeparationConstraint("role01", "role02", "org", "org");
		p.AddContextSeparationConstraint("default_context", "foo2", "org", "org");
		// The context constraint shows in the Prolog base as a separatedContext fact.
		assertTrue(Holds("separatedContext(org, org, default_context, foo2)"));
		try {
			// Entities of different kinds cannot be separated; the message ends with "do not have
			// the same type".
			p.AddRoleSeparationConstraint("role01", "view01", "org", "org");
			fail("role and view separated");
		} catch (CSelsatorException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith("do not have the same type"));
		}
		p.Empower("org", "subject01", "role02");
		try {
			// The conflict is reported as a CViolatedConstraintException whose information lists
			// the subject that holds both roles.
			p.AddRoleSeparationConstraint("role01", "role02", "org", "org");
			fail("subject01 in both roles");
		} catch (CViolatedConstraintException e) {
			assertEquals(Arrays.asList("subject01"), e.GetInformation());
		}
	}

	@Test
	public void organizationHierarchyLinksAndUnlinks() throws Exception
	{
		p.CreateSubOrganization("ward", Arrays.asList("org"));
		assertTrue(Holds("subOrganization(ward, org)"));
		p.DeleteOrganizationHierarchy("ward", "org");
		assertFalse(Holds("subOrganization(ward, org)"));
		// Quoted because, in Prolog, an unquoted name starting with an upper-case letter would be
		// a variable, not the root organization's atom.
		assertTrue(Holds("subOrganization(ward, 'AdSelsaTor')"));
	}

	@Test
	public void rolesAreListed() throws Exception
	{
		assertEquals(new HashSet<String>(Arrays.asList("role01", "role02")), p.GetRolesList(true));
	}
}
