package selsator.concreteEntities;

import selsator.AbstractSelsatorPolicy;

/** A subject of a policy, with access to its attributes. */
public class CSelsatorSubject extends CSelsatorConcreteEntity
{
	public CSelsatorSubject(String name, AbstractSelsatorPolicy policy)
	{
		super(name, policy);
	}
}
