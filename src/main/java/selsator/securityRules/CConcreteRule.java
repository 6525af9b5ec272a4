package selsator.securityRules;

import java.util.Calendar;

import selsator.context.CContext;

/**
 * An abstract rule applied to one subject, action and object. It is active when the context of its
 * abstract rule holds in the rule's organization.
 */
public abstract class CConcreteRule
{
	private String org;
	private CContext context;

	public CConcreteRule(String org, CContext context)
	{
		this.org = org;
		this.context = context;
	}

	/** Whether the rule is active now. */
	public boolean IsActive()
	{
		return IsActive(Calendar.getInstance());
	}

	public boolean IsActive(Calendar date)
	{
		return context.Holds(org);
	}
}
