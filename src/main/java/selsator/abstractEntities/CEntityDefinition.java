package selsator.abstractEntities;

import java.util.HashMap;

import selsator.AbstractSelsatorPolicy;
import selsator.concreteEntities.CSelsatorAction;
import selsator.concreteEntities.CSelsatorConcreteEntity;
import selsator.concreteEntities.CSelsatorSubject;
import selsator.exception.CSelsatorException;

/**
 * An entity definition names an abstract entity (role, activity or view) and holds, for each
 * organization where it is given, a definition text that selects the concrete entities (subjects,
 * actions or objects) belonging to that entity. Each kind reads its text in its own language.
 */
public abstract class CEntityDefinition
{
	protected String name;
	protected String abstractEntity;
	protected AbstractSelsatorPolicy policy;

	/**
	 * Definition text by organization
	 */
	protected HashMap<String, String> definitions = new HashMap<String, String>();

	public CEntityDefinition(String name, String abstractEntity, AbstractSelsatorPolicy policy)
	{
		this.name = name;
		this.abstractEntity = abstractEntity;
		this.policy = policy;
	}

	public String GetName()
	{
		return name;
	}

	public String GetAbstractEntity()
	{
		return abstractEntity;
	}

	/**
	 * Sets (or replaces) the definition of an organization. The text is read when the definition
	 * is applied.
	 */
	public void SetDefinition(String org, String definition) throws CSelsatorException
	{
		definitions.put(org, definition);
	}

	/**
	 * @return the definition of the organization, null if it has none
	 */
	public String GetDefinition(String org)
	{
		return definitions.get(org);
	}

	/**
	 * @return the live map of definitions by organization
	 */
	public HashMap<String, String> GetDefinitions()
	{
		return definitions;
	}

	public void DeleteDefinition(String org)
	{
		definitions.remove(org);
	}

	/**
	 * Whether the definition of the organization selects the entity.
	 * 
	 * @exception CSelsatorException the definition could not be read or evaluated
	 */
	public abstract boolean Selects(String org, CSelsatorConcreteEntity entity)
		throws CSelsatorException;

	/**
	 * The name a definition gives the entity it tests: subject, action or object.
	 */
	protected static String EntityKind(CSelsatorConcreteEntity entity)
	{
		if (entity instanceof CSelsatorSubject)
			return "subject";
		if (entity instanceof CSelsatorAction)
			return "action";
		return "object";
	}
}
