/*
 * Adds nothing to CConcreteRule beyond its type; the constructor forwards both arguments
 * unchanged.
 */
package selsator.securityRules;

import selsator.context.CContext;

public class CConcreteProhibition extends CConcreteRule
{
	public CConcreteProhibition(String org, CContext context)
	{
		super(org, context);
	}
}
