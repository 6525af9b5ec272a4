package selsator.abstractEntities;

import bsh.EvalError;
import bsh.Interpreter;

import selsator.AbstractSelsatorPolicy;
import selsator.concreteEntities.CSelsatorConcreteEntity;
import selsator.exception.CSelsatorException;

/**
 * A definition written as a BeanShell boolean expression, evaluated for each entity with the entity
 * in scope as "subject", "action" or "object", e.g. subject.GetAttributeAsReal("age") > 18
 */
public class CBeanShellEntityDefinition extends CEntityDefinition
{
	public CBeanShellEntityDefinition(String name, String abstractEntity, AbstractSelsatorPolicy policy)
	{
		super(name, abstractEntity, policy);
	}

	@Override
	public boolean Selects(String org, CSelsatorConcreteEntity entity) throws CSelsatorException
	{
		Object result;
		try {
			Interpreter bsh = new Interpreter();
			bsh.set(EntityKind(entity), entity);
			result = bsh.eval(definitions.get(org));
		} catch (EvalError e) {
			throw new CSelsatorException(e.getMessage());
		}
		if (!(result instanceof Boolean))
			throw new CSelsatorException("the definition gives " + result + ", not a boolean");
		return (Boolean) result;
	}
}
