package selsator.abstractEntities;

import java.util.HashMap;
import java.util.Map;

import selsator.AbstractSelsatorPolicy;

/**
 * A named definition of which concrete entities an abstract entity holds, written in the language
 * of its kind, one text per organization.
 */
public abstract class CEntityDefinition
{
	protected String name;
	protected String abstractEntity;
	protected AbstractSelsatorPolicy policy;
	protected Map<String, String> definitions = new HashMap<String, String>();

	public CEntityDefinition(String name, String abstractEntity, AbstractSelsatorPolicy policy)
	{
		this.name = name;
		this.abstractEntity = abstractEntity;
		this.policy = policy;
	}

	/** Sets the definition text of an organization, replacing the one it had. */
	public void SetDefinition(String org, String definition) throws Exception
	{
		definitions.put(org, definition);
	}

	public void DeleteDefinition(String org)
	{
		definitions.remove(org);
	}
}
