package selsator.abstractEntities;

import selsator.CJIPrologSelsatorPolicy;
import selsator.concreteEntities.CSelsatorConcreteEntity;
import selsator.exception.CSelsatorException;

/**
 * A definition written as a Prolog rule body, run by the policy's Prolog engine for each entity
 * with the entity's name bound to the variable Subject, Action or Object, e.g.
 * member(Subject, [alice, carol])
 */
public class CProvaEntityDefinition extends CEntityDefinition
{
	public CProvaEntityDefinition(String name, String abstractEntity, CJIPrologSelsatorPolicy policy)
	{
		super(name, abstractEntity, policy);
	}

	@Override
	public boolean Selects(String org, CSelsatorConcreteEntity entity) throws CSelsatorException
	{
		String kind = EntityKind(entity);
		String variable = Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
		return ((CJIPrologSelsatorPolicy) policy).IsProvable(variable + " = " + entity.GetName()
				+ ", (" + definitions.get(org) + ")");
	}
}
