/*
 * Applies role definitions to subjects of the class "person". setUp creates organization hospital,
 * role adult, and class person whose member age defaults to "0". It then adds alice, bob and carol
 * with ages 34, 12 and 19. Apply creates definition "adults" for role adult with the given type
 * and sets its hospital text. It then applies all role definitions and collects every subject's
 * role assignments as "subject/role@organization". Collecting them in a TreeSet gives a fixed,
 * sorted toString.
 */
package selsator.abstractEntities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import selsator.AbstractSelsatorPolicy;
import selsator.CSelsatorCore;
import selsator.concreteEntities.CConcreteEntityAssignement;
import selsator.exception.CSelsatorException;

/** Role definitions applied to subjects whose class "person" gives them an age. */
public class CEntityDefinitionTest
{
	private AbstractSelsatorPolicy p;

	@Before
	public void setUp() throws Exception
	{
		p = CSelsatorCore.GetTheInstance().CreatePolicy("definitions");
		p.CreateOrganization("hospital");
		p.CreateRoleAndInsertIntoOrg("adult", "hospital");
		p.CreateClass("person");
		p.AddClassMember("person", "age", "0");
		// Ages are stored as strings and read by the BeanShell definition as reals through
		// GetAttributeAsReal.
		String[][] people = { { "alice", "34" }, { "bob", "12" }, { "carol", "19" } };
		for (String[] s : people) {
			p.AddSubject(s[0]);
			p.AssignConcreteEntityToClass(s[0], "person");
			p.SetClassInstanceMemberValue(s[0], "age", s[1]);
		}
	}

	@After
	public void tearDown()
	{
		CSelsatorCore.Shutdown();
	}

	/** The subjects empowered in "adult" after applying a definition of the given type. */
	private Set<String> Apply(String type, String definition) throws Exception
	{
		p.CreateEntityDefinition("adults", "adult", type);
		p.SetEntityDefDefinition("adults", "hospital", definition);
		p.ApplyRoleDefinitions();
		Set<String> adults = new TreeSet<String>();
		for (String s : p.GetSubjects())
			for (CConcreteEntityAssignement a : p.GetRolesForSubject(s))
				adults.add(a.GetConcreteEntity() + "/" + a.GetAbstractEntity() + "@" + a.GetOrganization());
		return adults;
	}

	@Test
	public void beanShellSelectsByAttribute() throws Exception
	{
		// 34 > 18 and 19 > 18 hold while 12 > 18 does not, so only alice and carol are empowered.
		assertEquals("[alice/adult@hospital, carol/adult@hospital]",
				Apply("BeanShell Role", "subject.GetAttributeAsReal(\"age\") > 18").toString());
	}

	@Test
	public void provaRunsOnThePolicyEngine() throws Exception
	{
		// The Prova goal holds for bob alone among the subjects; dave is not a subject, so he
		// cannot appear.
		assertEquals("[bob/adult@hospital]", Apply("Prova Role", "member(Subject, [bob, dave])").toString());
	}

	@Test
	public void syntaxErrorReportsItsInformationLines() throws Exception
	{
		try {
			Apply("BeanShell Role", "subject.GetAttributeAsReal(\"age\") >");
			fail("applied a definition with a syntax error");
		} catch (CSelsatorException e) {
			assertEquals(1, e.GetInformation().size());
			String line = e.GetInformation().get(0);
			assertTrue(line, line.startsWith("Role definition adults in hospital: ") && line.contains("line 1"));
		}
	}

	@Test
	public void deletedOrganizationDefinitionNoLongerApplies() throws Exception
	{
		p.CreateEntityDefinition("adults", "adult", "BeanShell Role");
		p.SetEntityDefDefinition("adults", "hospital", "true");
		// The hospital text is removed before applying, so alice receives no role even though the
		// text was "true".
		p.DeleteEntityDefinitionDefinition("adults", "hospital");
		p.ApplyRoleDefinitions();
		assertEquals(0, p.GetRolesForSubject("alice").size());
	}
}
