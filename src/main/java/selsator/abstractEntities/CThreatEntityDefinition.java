package selsator.abstractEntities;

import selsator.AbstractSelsatorPolicy;

/** An entity definition written for Threat. */
public class CThreatEntityDefinition extends CEntityDefinition
{
	public CThreatEntityDefinition(String name, String abstractEntity, AbstractSelsatorPolicy policy)
	{
		super(name, abstractEntity, policy);
	}
}
