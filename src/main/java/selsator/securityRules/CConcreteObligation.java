/*
 * Passes its organization and context unchanged to the CConcreteRule constructor.
 */
package selsator.securityRules;

import selsator.context.CContext;

public class CConcreteObligation extends CConcreteRule
{
	public CConcreteObligation(String org, CContext context)
	{
		super(org, context);
	}
}
