package selsator.concreteEntities;

import selsator.AbstractSelsatorPolicy;

/** An object of a policy, with access to its attributes. */
public class CSelsatorObject extends CSelsatorConcreteEntity
{
	public CSelsatorObject(String name, AbstractSelsatorPolicy policy)
	{
		super(name, policy);
	}
}
