package selsator.concreteEntities;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import selsator.AbstractSelsatorPolicy;
import selsator.exception.CSelsatorException;

/**
 * This class simplifies access to concrete entities attributes values
 *
 */
public class CSelsatorConcreteEntity
{
	protected String name;
	protected AbstractSelsatorPolicy policy;

	/**
	 * Constructor
	 * @param name
	 * @param policy
	 */
	public CSelsatorConcreteEntity(String name, AbstractSelsatorPolicy policy)
	{
		this.name = name;
		this.policy = policy;
	}

	/**
	 * Gets the name of the concrete entity
	 * @return
	 */
	public String GetName()
	{
		return name;
	}

	/**
	 * Gets the specified attribute as a string.
	 * @param attribute
	 * @return an empty string if the attribute does not exist
	 */
	public String GetAttributeAsString(String attribute)
	{
		// The empty default covers a CSelsatorException. The finally step also maps a missing
		// attribute (null) to "".
		String value = "";

		try
		{
			value = policy.GetConcreteEntityClassMembersAndValues(name).get(attribute);
		}
		catch(CSelsatorException e)
		{
		}
		finally
		{
			if(value == null)
				value = "";
		}

		return value;
	}

	/**
	 * Gets the specified attribute as a real.
	 * @param attribute
	 * @return 0.0 if the attribute was not found
	 */
	public double GetAttributeAsReal(String attribute)
	{
		double value = 0.0D;

		try
		{
			// A missing attribute reads as "0", giving 0.0, while "2.5" gives 2.5. A value that is
			// not a number throws NumberFormatException, which is not caught here.
			String valueStr = policy.GetConcreteEntityClassMembersAndValues(name).get(attribute);
			if(valueStr == null)
				valueStr = "0";

			value = Double.parseDouble(valueStr);
		}
		catch(CSelsatorException e)
		{
		}

		return value;
	}

	/**
	 * Returns the list of roles for which the current entity is defined as
	 * a subject.
	 * @return
	 */
	public Vector<CConcreteEntityAssignement> GetAssignedRoles()
	{
		// An empty vector is returned when the policy throws CSelsatorException. The getters below
		// behave the same way.
		Vector<CConcreteEntityAssignement> assignments = new Vector<CConcreteEntityAssignement>();

		try
		{
			assignments = policy.GetRolesForSubject(name);
		}
		catch(CSelsatorException e)
		{
		}

		return assignments;
	}

	/**
	 * Returns the list of activities for which the current entity is defined as
	 * an action.
	 * @return
	 */
	public Vector<CConcreteEntityAssignement> GetAssignedActivities()
	{
		Vector<CConcreteEntityAssignement> activities = new Vector<CConcreteEntityAssignement>();

		try
		{
			activities = policy.GetActivitiesForAction(name);
		}
		catch(CSelsatorException e)
		{
		}

		return activities;
	}

	/**
	 * Returns the list of views for which the current entity is defined as
	 * an object.
	 * @return
	 */
	public Vector<CConcreteEntityAssignement> GetAssignedViews()
	{
		Vector<CConcreteEntityAssignement> views = new Vector<CConcreteEntityAssignement>();

		try
		{
			views = policy.GetViewsForObject(name);
		}
		catch(CSelsatorException e)
		{
		}

		return views;
	}

	/**
	 * Returns the set of all the classes to which the current concrete entitiy is assigned
	 * @return
	 */
	public Set<String> GetAssignedClasses()
	{
		Set<String> classes = new HashSet<String>();

		try
		{
			classes = policy.GetConcreteEntityClasses(name);
		}
		catch(CSelsatorException e)
		{
		}

		return classes;
	}

	/**
	 * Gets the attributes and values of the concrete entity.
	 * @return
	 */
	public Map<String, String> GetClassMembersAndValues() throws CSelsatorException
	{
		// Unlike the getters above, this lets CSelsatorException reach the caller.
		return policy.GetConcreteEntityClassMembersAndValues(name);
	}
}
