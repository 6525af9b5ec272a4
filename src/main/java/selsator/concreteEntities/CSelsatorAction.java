package selsator.concreteEntities;

import selsator.AbstractSelsatorPolicy;

/** An action of a policy, with access to its attributes. */
public class CSelsatorAction extends CSelsatorConcreteEntity
{
	public CSelsatorAction(String name, AbstractSelsatorPolicy policy)
	{
		super(name, policy);
	}
}
