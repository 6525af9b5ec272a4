package selsator.abstractEntities;

import selsator.AbstractSelsatorPolicy;

/** An entity definition written for BeanShell. */
public class CBeanShellEntityDefinition extends CEntityDefinition
{
	public CBeanShellEntityDefinition(String name, String abstractEntity, AbstractSelsatorPolicy policy)
	{
		super(name, abstractEntity, policy);
	}
}
