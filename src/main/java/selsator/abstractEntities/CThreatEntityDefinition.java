package selsator.abstractEntities;

import selsator.AbstractSelsatorPolicy;
import selsator.concreteEntities.CSelsatorConcreteEntity;
import selsator.exception.CSelsatorException;

/**
 * A threat definition: its entities belong to a dynamic organization, set up when a threat is
 * detected, so applying the policy's definitions selects nothing through it.
 */
public class CThreatEntityDefinition extends CEntityDefinition
{
	public CThreatEntityDefinition(String name, String abstractEntity, AbstractSelsatorPolicy policy)
	{
		super(name, abstractEntity, policy);
	}

	@Override
	public boolean Selects(String org, CSelsatorConcreteEntity entity) throws CSelsatorException
	{
		return false;
	}
}
