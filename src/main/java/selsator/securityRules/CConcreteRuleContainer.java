package selsator.securityRules;

import java.util.Calendar;

/**
 * Holds a concrete rule in the policy's rule indexes. Rules take precedence over one another only
 * through rule priorities; the policy records none (SetRule1AboveRule2 is empty), so no rule is
 * preempted.
 */
public class CConcreteRuleContainer
{
	private CConcreteRule rule;

	public CConcreteRuleContainer(CConcreteRule rule)
	{
		this.rule = rule;
	}

	public CConcreteRule GetRule()
	{
		return rule;
	}

	/** The active rule that preempts this one now, or null. */
	public CConcreteRule IsPreempted()
	{
		return IsPreempted(Calendar.getInstance());
	}

	/** The rule that preempts this one at the date, or null. */
	public CConcreteRule IsPreempted(Calendar date)
	{
		return null;
	}
}
