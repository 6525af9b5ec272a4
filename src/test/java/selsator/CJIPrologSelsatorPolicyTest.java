package selsator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import selsator.exception.CContextTypeNotFoundException;
import selsator.exception.CSelsatorException;

public class CJIPrologSelsatorPolicyTest
{
	private AbstractSelsatorPolicy p;

	/** The policy of tests.selsator.Test04 with its subject01 and subject02 rights. */
	@Before
	public void setUp() throws Exception
	{
		p = CSelsatorCore.GetTheInstance().CreatePolicy("testPolicy");
		p.CreateOrganization("org");
		p.AddContext("foo2", "UserDefinedContext");
		p.GetContext("foo2").SetContextDefinition("org", "false");
		p.CreateRoleAndInsertIntoOrg("role01", "org");
		p.CreateRoleAndInsertIntoOrg("role02", "org");
		p.CreateActivityAndInsertIntoOrg("activity01", "org");
		p.CreateViewAndInsertIntoOrg("view01", "org");
		p.AbstractPermission("org", "role01", "activity01", "view01", "default_context", "rule1");
		p.AbstractPermission("org", "role02", "activity01", "view01", "foo2", "rule2");
		for (String s : new String[] { "subject01", "subject02", "subject03" })
			p.AddSubject(s);
		p.Empower("org", "subject01", "role01");
		p.Empower("org", "subject02", "role02");
		p.AddAction("action01");
		p.Consider("org", "action01", "activity01");
		p.AddObject("object01");
		p.Use("org", "object01", "view01");
	}

	@After
	public void tearDown()
	{
		CSelsatorCore.Shutdown();
	}

	@Test
	public void test04PrintsItsQueries() throws Exception
	{
		CSelsatorCore.Shutdown();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			tests.selsator.Test04.main(new String[0]);
		} finally {
			System.setOut(out);
		}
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
		assertFalse(p.IsPermited("subject02", "action01", "object01"));
		p.GetContext("foo2").SetContextDefinition("org", "true");
		assertTrue(p.IsPermited("subject02", "action01", "object01"));
	}

	@Test
	public void contextErrors() throws Exception
	{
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
		assertEquals(Collections.singletonMap("level", "3"), p.GetClassMembers("Doctor"));
		assertEquals(Collections.singleton("subject01"), p.GetClassInstancesNames("Doctor"));
		assertEquals(Collections.singletonMap("ward", "B"), p.GetConcreteEntityClassMembersAndValues("subject01"));
		try {
			p.AssignConcreteEntityToClass("nobody", "Doctor");
			fail("unknown entity assigned");
		} catch (CSelsatorException e) {
		}
	}
}
