package selsator.securityRules;

import selsator.context.CContext;

/** A concrete permission to administer the policy. */
public class CAdorbacConcretePermission extends CConcretePermission
{
	public CAdorbacConcretePermission(String org, CContext context)
	{
		super(org, context);
	}
}
