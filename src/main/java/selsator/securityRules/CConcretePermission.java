/*
 * Passes the organization and context to CConcreteRule unchanged; only its type sets it apart.
 */
package selsator.securityRules;

import selsator.context.CContext;

public class CConcretePermission extends CConcreteRule
{
	public CConcretePermission(String org, CContext context)
	{
		super(org, context);
	}
}
