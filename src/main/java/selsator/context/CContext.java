package selsator.context;

import java.util.HashMap;
import java.util.Map;

import selsator.parsers.ParseException;

/**
 * A named condition under which abstract rules apply. The default context always holds; a user
 * defined context holds in an organization where it is defined as "true".
 */
public class CContext
{
	private String name, type;
	private Map<String, Boolean> definitions = new HashMap<String, Boolean>();

	public CContext(String name, String type)
	{
		this.name = name;
		this.type = type;
	}

	public String GetName()
	{
		return name;
	}

	public String GetType()
	{
		return type;
	}

	/**
	 * Defines the context in an organization, replacing the definition it had there.
	 * 
	 * @param definition "true" or "false"
	 */
	public void SetContextDefinition(String org, String definition) throws ParseException
	{
		String d = definition.trim();
		if (!d.equals("true") && !d.equals("false"))
			throw new ParseException("Context \"" + name + "\": definition \"" + definition
					+ "\" is neither \"true\" nor \"false\"");
		definitions.put(org, Boolean.valueOf(d));
	}

	public void DeleteContextDefinition(String org)
	{
		definitions.remove(org);
	}

	/** Whether the context holds in the organization. */
	public boolean Holds(String org)
	{
		return type.equals(CSelsatorContextManager.DEFAULT_CONTEXT_TYPE)
				|| Boolean.TRUE.equals(definitions.get(org));
	}
}
