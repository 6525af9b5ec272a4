/*
 * Holds two rule names and two organization names, set once by the constructor and read back
 * through the getters; nothing here compares, stores or applies priorities.
 */
package selsator.securityRules;

/** The first rule, of the first organization, takes precedence over the second. */
public class CRulePriority
{
	private String firstRule, secondRule, firstOrganization, secondOrganization;

	/**
	 * Arguments come as rule, rule, then organization, organization, so passing them in pairs per
	 * rule swaps names silently.
	 */
	public CRulePriority(String firstRule, String secondRule, String firstOrganization, String secondOrganization)
	{
		this.firstRule = firstRule;
		this.secondRule = secondRule;
		this.firstOrganization = firstOrganization;
		this.secondOrganization = secondOrganization;
	}

	public String GetFirstRule()
	{
		return firstRule;
	}

	public String GetSecondRule()
	{
		return secondRule;
	}

	public String GetFirstOrganization()
	{
		return firstOrganization;
	}

	public String GetSecondOrganization()
	{
		return secondOrganization;
	}
}
