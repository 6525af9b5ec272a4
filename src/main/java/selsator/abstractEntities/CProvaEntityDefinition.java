package selsator.abstractEntities;

import selsator.AbstractSelsatorPolicy;

/** An entity definition written for Prova. */
public class CProvaEntityDefinition extends CEntityDefinition
{
	public CProvaEntityDefinition(String name, String abstractEntity, AbstractSelsatorPolicy policy)
	{
		super(name, abstractEntity, policy);
	}
}
